/*
 * Keeps the ordered, shared list of HostInfo entries for configured SSH hosts, loaded from
 * ~/.chase/hosts and saved back to it. The first getHostList call parses the hosts file with
 * DataManager into an InputInterface of named blocks, writing a default localhost block first if
 * the file is missing, and then decrypts any per-host files in ~/.chase/passwords with
 * PasswordManager. save pushes the non-password properties back into that same parsed tree, then
 * writes or deletes each host's password file according to its savepass property. The parsed
 * InputInterface stays in a field so save can update existing blocks in place.
 */
package jp.jalrefen.chase.ssh.hosts;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.Vector;

import jp.jalrefen.chase.common.ConstParameters;
import jp.jalrefen.chase.common.TaggedString;
import jp.jalrefen.chase.inputinterface.DataManager;
import jp.jalrefen.chase.inputinterface.InputInterface;
import jp.jalrefen.chase.inputinterface.InputInterfaceBlock;
import jp.jalrefen.chase.inputinterface.InputInterfacePrimitiveEntry;

import org.apache.log4j.Logger;

/**
 * this is a class to hold HostInfos.
 * this class is responsible for handling the following files
 *   hosts
 *   password encrypted
 */
public class HostList extends LinkedList {
  
  private static Logger logger = Logger.getLogger(HostList.class.getName());
 
  /**
   * Single shared instance, created lazily by getHostList with no locking.
   */
  private static HostList list;
  private final String FS = ConstParameters.FS;
  private String hostsFile =  System.getProperty("user.home") + FS + ".chase" + FS + "hosts";
  /**
   * Parsed tree of the hosts file, kept so save rewrites the same structure rather than building a
   * new one.
   */
  private InputInterface inputInterface;
  private PasswordManager pass;
  
  public static HostList getHostList() {
    if (list == null) {
      list = new HostList();
    }
    return(list);
  }
  
  private HostList() {
    // A missing hosts file is replaced by one holding only localhost, so a new user starts with a
    // usable entry.
    if (!(new File(hostsFile).exists())) {
      createHostsFile();
    }
    DataManager dm = new DataManager(hostsFile,true);
    dm.setWSisDelimiter(false);
    dm.parse();
    inputInterface = dm.getInputInterface();
    inputInterface.selectRoot();
    // Each top-level tag is a host name, and each one becomes one HostInfo.
    String hosts[] = inputInterface.getTags();
    
    try {
      pass = new PasswordManager();
    } catch (Exception exc) {
      logger.error(exc);
      logger.warn("can't manage password ...");
    }
    
    boolean foundLocalhost = false;
    
    if(hosts != null && hosts.length > 0) {
      for(int j = 0; j < hosts.length; j++) {
        inputInterface.selectBlock(hosts[j], null);
        InputInterfacePrimitiveEntry entries[] = inputInterface.getAllPrimitiveEntries();
        String name = hosts[j];
        HostInfo inf = new HostInfo(name);
        foundLocalhost = name.trim().equals("localhost");
        if (entries != null && entries.length > 0) {
          for (int i = 0; i < entries.length; i++) {
            String tmp = entries[i].getName();
            String val = entries[i].getValue();
            inf.setProperty(tmp,val);
          }
        }
        // localhost is placed at the front, so index 0 is localhost when present; the other hosts
        // keep their file order.
        if (name.trim().equals("localhost")) {
          addFirst(inf);
        } else {
          addLast(inf);
        }
        // Back to the root so the next host tag is looked up at the top level, where the tags were
        // read.
        inputInterface.selectRoot();
      }
      // Password files are read only when at least one host was loaded, because they are matched
      // to hosts by name.
      try {
        readPasswordFile();
      } catch (IOException ioe) {
        logger.debug("couldn't read password files");
      }
    }
  }
  
  private void createHostsFile() {
    try {
      PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(hostsFile)));
      // Uses the same brace-block syntax the parser reads; if ~/.chase does not exist, FileWriter
      // throws and only a warning is logged.
      writer.println("localhost{");
      writer.println("    address=127.0.0.1");
      writer.println("    username=" + System.getProperty("user.name"));
      writer.println("    bindir=" + System.getProperty("chase.home") + System.getProperty("file.separator") + "bin");
      writer.println("    basedir=" + System.getProperty("user.home"));
      writer.println("}");
      writer.close();
    } catch (IOException ioe) {
      logger.warn("failed to create 'hosts' file");
    }
  }
  
  // the 'i' is 0 base here
  public HostInfo getHostInfo(int i){
    // An out-of-range index is caught and yields null after a warning instead of throwing, so
    // callers must check for null.
    try {
      HostInfo info = (HostInfo)get(i);
      return(info);     
    } catch (Exception e) {
      logger.warn("failed to get HostInfo at: " + i);
      return(null);
    }
  }
  
  protected void debug() {
    for(int i = 0; i < size(); i++) {
      logger.debug("for HostInfo " + i);
      getHostInfo(i).debug();
    }
  }
  
  // saves the host properties to the hosts file.
  //  1. if the password save is enabled, the name/password is saved to a password file.
  //  2. if the password save is disabled, the present password file is removed if any.
  protected void save() {
    // The first pass updates the hosts tree: each named host's existing block has its entries
    // overwritten or added, otherwise a new block is created; the "password" tag is skipped in
    // both branches so it is not written to the hosts file.
    int nhosts = size();
    inputInterface.selectRoot();
    for (int i = 0; i < nhosts; i++) {
      HostInfo info = getHostInfo(i);
      TaggedString[] props = info.getHostProperties();
      String name = info.getName();
      boolean savepass = false;
      // Hosts with a blank name have no block to write into and are skipped.
      if (name == null || name.trim().length() == 0) {
        continue;
      }
      if(inputInterface.selectBlock(name,null)) {
        for (int j = 0; j < props.length; j++) {
          String tag = props[j].getTag();
          if ((tag == null) || (tag.trim().length() == 0) || tag.trim().equals("password")) {
            continue;
          }
          String val = props[j].getValue();
          InputInterfacePrimitiveEntry entry = inputInterface.getPrimitiveEntry(tag);
          // A blank entry name is treated as the tag being absent from this block, so a new
          // trimmed entry is added through replaceEntry.
          if (entry.getName().trim().length() != 0) {
            entry.setValue(val);
          } else {
            entry = new InputInterfacePrimitiveEntry(tag.trim(),val.trim(),"");
            inputInterface.replaceEntry(entry);
          }
          logger.debug("entry: " + tag + " val: " + val);
        }
      } else {
        // A host that is not yet in the file gets a new block, and each of its non-password
        // properties becomes an entry in it.
        inputInterface.addBlock(new InputInterfaceBlock(name), true);
        for (int j = 0; j < props.length; j++) {
          String tag = props[j].getTag();
          if ((tag == null) || (tag.trim().length() == 0) || tag.trim().equals("password")) {
            continue;
          }
          String val = props[j].getValue();
          InputInterfacePrimitiveEntry entry = new InputInterfacePrimitiveEntry(tag.trim(),val.trim(), "");
          logger.debug("entry: " + tag + " val: " + val);
          inputInterface.replaceEntry(entry);
        }
      }
      inputInterface.selectRoot();
    }
    // The whole tree is written at once after all hosts are merged, so hosts dropped from the list
    // but still present in the tree remain in the file.
    inputInterface.saveTo(new File(hostsFile));
    
    // save passwords
    Vector passVector = new Vector();  // should express a string data
    // Hosts without savepass=true are collected so that their password file is deleted, and
    // turning the option off removes a stored password.
    Vector rempassVector = new Vector(); // vector to remove the passwords.
    for (int i = 0; i < nhosts; i++) {
      HostInfo info = getHostInfo(i);
      String ssavepass = info.getProperty("savepass");
      boolean savepass = false;
      // The comparison ignores case, so "TRUE" counts, while null or "yes" do not.
      if (ssavepass != null && ssavepass.equalsIgnoreCase("true")) {
        savepass = true;
      }
      if (savepass) {
        String name = info.getName();
        String passString = info.getPasswordString();
        passVector.addElement(new TaggedString(name,passString));
      } else {
        String name = info.getName();
        rempassVector.addElement(name);
      }
    }
    
    if (passVector.size() >= 1) {
      try {
        writePasswordFile(passVector);
      } catch (IOException ioe) {
        logger.error("failed to save encrypted passwords to disk");
      }
    }
    
    if (rempassVector.size() >= 1) {
      String passwordDir = System.getProperty("user.home") + FS + ".chase" + FS + "passwords";        
      for(int ii = 0; ii < rempassVector.size(); ii++) {
        // Deleting a file that is not there just returns false, so hosts that never had a password
        // file pass through harmlessly.
        new File(passwordDir + FS + (String)rempassVector.elementAt(ii)).delete();
      }
    }
  }
  
  // password file is '~/.chase/passwords/<hostname>' and its content is the encrypted password
  protected void writePasswordFile(Vector passVector) throws IOException {
    try {
      // A fresh PasswordManager is built for each save; if the cipher is unavailable nothing is
      // written and no exception reaches the caller.
      pass = new PasswordManager();
    } catch(Exception exc) {
      logger.error("failed to create password manager");
      return;
    }
    
    
    String passwordDir = System.getProperty("user.home") + FS + ".chase" + FS + "passwords";
    // Only the last directory level is created; an existing directory leaves mkdir returning
    // false, which is ignored.
    new File(passwordDir).mkdir();
    
    // write files for passwords
    for (int i = 0; i < passVector.size(); i++) {
      TaggedString data = (TaggedString)passVector.get(i);
      String name = data.getTag().trim();
      // Both the name and the password are trimmed, so leading or trailing spaces in a password
      // are not stored.
      String passwd = data.getValue().trim();
      byte[] passb = null;
      try {
        passb = pass.getEncryptedPassword(passwd);
      } catch (Exception exc) {
        logger.error("failed to encrypt password");
        // An encryption failure skips only this host, and the others are still written.
        continue;
      }
      if (passb != null) {
        // write file to the 'passwords' directory.
        BufferedOutputStream bostream = new BufferedOutputStream(new FileOutputStream(passwordDir + FS + name));
        // The file named after the host holds the raw cipher bytes; the finally block closes the
        // stream even when the write fails.
        try {
          bostream.write(passb,0,passb.length);
          bostream.flush();
        } finally {
          bostream.close();
        }
      }
    }
  }
  
  /**
   * Each file in ~/.chase/passwords is matched to hosts by its file name; a host whose trimmed
   * name equals it gets the decrypted password and setSavePassword(true).
   */
  protected void readPasswordFile() throws IOException {
    File passwdDir = new File(System.getProperty("user.home") + FS + ".chase" + FS + "passwords");
    if (!passwdDir.exists()) {
      return;
    }
    File[] passwdFiles = passwdDir.listFiles();
    try {
      pass = new PasswordManager();
    } catch (Exception exc) { 
      logger.error(exc);
      logger.warn("can't manage password ...");
      return;
    }
    
    for (int i = 0; i < passwdFiles.length; i++) {
      String name = passwdFiles[i].getName();
      BufferedInputStream bistream = new BufferedInputStream(new FileInputStream(passwdDir.getAbsolutePath() + FS + name));
      byte[] pas;
      try {
        // The whole file is read in one read call sized by available().
        pas = new byte[bistream.available()];
        bistream.read(pas);
      } finally {
        bistream.close();
      }
        
      String planepass = "";
      
      try {
        planepass = pass.getPlanePassword(pas);
        logger.debug("got plain password for: " + name);
      } catch (Exception exc) {
        logger.debug("couldn't get plain password...");
        // A file that fails to decrypt, for instance one written under a different user name and
        // so a different key, is skipped.
        continue;
      }
      
      // A file whose name matches no host is decrypted but then ignored.
      for (int j = 0; j < size(); j++) {
        HostInfo info = getHostInfo(j);
        if (info.getName().trim().equals(name)) {
          info.setPasswordString(planepass);
          info.setSavePassword(true);
        }
      }
    }
  }
}
