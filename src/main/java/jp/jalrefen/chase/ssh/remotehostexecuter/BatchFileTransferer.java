/*
 * Moves a set of files between a local directory and one remote host over SFTP, following a
 * per-directory transfer scheme. init reads filetransferscheme.xml under localdir and asks
 * FileTransferSchemeManager for the element that matches the host. It falls back to a generated
 * default, caches the element's targetdir, and is rerun by setLocalDir and setHostInfo. upload()
 * and download() call the holder's preProcess, then build the file list with getFilesFromElement,
 * which also opens the connection kept in sftp and c, start the transfer and call postProcess.
 * Completion comes back through the SftpListener callbacks, which forward uploads to registered
 * listeners or close the session.
 */
package jp.jalrefen.chase.ssh.remotehostexecuter;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.Session;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import jp.jalrefen.chase.ssh.filechooser.RemoteFile;
import jp.jalrefen.chase.ssh.hosts.HostInfo;
import jp.jalrefen.chase.ssh.sftp.Sftp;
import jp.jalrefen.chase.ssh.sftp.SftpEvent;
import jp.jalrefen.chase.ssh.sftp.SftpListener;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class BatchFileTransferer implements SftpListener
{
  private static Logger logger = 
    Logger.getLogger(BatchFileTransferer.class.getName());
  
  private HostInfo hostinfo;
  
  private File xmlfile;
  
  private Document doc;
  
  private Element filetransferscheme;
  
  private ChaseFileHolder parent;
  
  private FileTransferSchemeManager manager;
  
  private String FS = System.getProperty("file.separator");
  
  /**
   * Trimmed text of the scheme's targetdir child; upload() and download() replace "$HOME" or a
   * blank value with "".
   */
  private String targetdir;
  
  private String localdir;
  
  private Sftp sftp;
  
  /**
   * Channel of the most recent connection, replaced each time upload(File) or getFilesFromElement
   * connects.
   */
  private ChannelSftp c;
  
  /**
   * Extra paths added by registerFiles and appended, unchecked, to every list getFilesFromElement
   * builds.
   */
  private Vector regfiles = new Vector();
  
  private Vector listeners = new Vector();
  
  /**
   * Constructor for BatchFileTransferer object
   */
  public BatchFileTransferer(String localdir, HostInfo hostinfo, 
    ChaseFileHolder parent)
  {
    // Fields must be set before init, because init reads localdir and hostinfo to find the scheme.
    this.localdir = localdir;
    this.hostinfo = hostinfo;
    this.parent = parent;
    init();
  }
  
  /**
   * Unlike scheme entries, these paths are not tested for existence or for an upload/download
   * flag.
   */
  public void registerFiles(String path) { regfiles.add(path); }
  
  /**
   * Forwards the event to every listener added with addSftpListener; a listener takes the session
   * over (getSession), so it is closed here only when there is none. downloadFinished below only
   * logs and closes the session, so listeners never hear of downloads.
   */
  public void uploadFinished(SftpEvent se)
  {
    logger.debug("finished upload.");
    for(int i=0; i<listeners.size(); i++) {
      ( (SftpListener) listeners.elementAt(i) ).uploadFinished(se);
    }
    if(listeners.isEmpty()) { sftp.disconnect(); }
  }
  
  public void downloadFinished(SftpEvent se)
  {
    // No listener is told of downloads, so the session is always closed here.
    logger.debug("finished download.");
    sftp.disconnect();
  }
  
  public void addSftpListener(SftpListener list)
  {
    listeners.addElement(list);
  }

  private void init() {
    this.filetransferscheme = null;
    // The scheme file always sits directly in localdir under a fixed name.
    xmlfile = new File(localdir + FS + "filetransferscheme.xml");
    if(xmlfile.exists()) {
      SAXBuilder builder = new SAXBuilder();
      doc = null;
      try{
    	// A parse failure is only logged; doc stays null and the default scheme is used below.
    	doc = builder.build(xmlfile);
      }catch(JDOMException jde) {
    	logger.error("failed to parse " + xmlfile);
      }catch(IOException ioe) {
        logger.error("failed to parse " + xmlfile);
      }
      if(doc != null) {
        // A null result, meaning no matching element, also leads to the default scheme.
        filetransferscheme = FileTransferSchemeManager.getCorrespondingElement(
    		                 doc, xmlfile, hostinfo, parent);
      }
    }
    if(filetransferscheme == null) {
      filetransferscheme = defaultFileTransferScheme();
    }
    // Assumes the chosen element has a targetdir child; without one getChild returns null and this
    // throws NullPointerException.
    targetdir =
      filetransferscheme.getChild("targetdir").getTextTrim();
  }
  
  private Element defaultFileTransferScheme() {
    Element ret = null;
    // Builds a scheme element for the current host and directory through
    // createFileTransferElement(null).
    FileTransferSchemeManager manager = new FileTransferSchemeManager(hostinfo, parent, localdir);
    ret = manager.createFileTransferElement(null);
    return ret;
  }

  /**
   * Sets the localDir attribute of the BatchFileTransferer object
   *
   * @param  localdir  The new localDir value
   */
  public void setLocalDir(String localdir)
  {
    this.localdir = localdir;
    init();
  }


  /**
   * Sets the hostInfo attribute of the BatchFileTransferer object
   *
   * @param  hostinfo  The new hostInfo value
   */
  public void setHostInfo(HostInfo hostinfo)
  {
    this.hostinfo = hostinfo;
    init();
  }

  /**
   * Gets the targetDir attribute of the BatchFileTransferer object
   *
   * @return   The targetDir value
   */
  public String getTargetDir()
  {
    return this.targetdir;
  }


  /**
   * Gets the session attribute of the BatchFileTransferer object
   *
   * @return   The session value
   */
  public Session getSession()
  {
    // Null until upload(File), upload() or download() has created a connection.
    if(this.sftp != null) { return this.sftp.getSession(); }
    return null;
  }

  /**
   * Sends one file to the stored targetdir on its own connection, without preProcess, postProcess
   * or the scheme's file list. It returns true whatever happens.
   */
  public boolean upload(File file) {
	  RemoteFile[] rfs = new RemoteFile[1];
	  rfs[0] = new RemoteFile(file.getAbsolutePath());
	  sftp = new Sftp(hostinfo);
      sftp.addSftpListener(this);
      sftp.connect();
      c = sftp.getChannelSftp();
      sftp.upload(rfs, new RemoteFile(targetdir, c));
	  return true;
  }
  
  public boolean upload()
  {
    // preProcess runs before the checks, so it is called even when this method then returns false.
    parent.preProcess(ChaseFileHolder.UPLOAD);
    if(filetransferscheme == null || hostinfo == null) { return false; }
    if( targetdir == null || targetdir.trim().equals("$HOME") ||
        targetdir.trim().length() == 0) {
      targetdir = "";
    }
    logger.debug("uploading file to " + hostinfo.getName() + ", target dir: " + 
      targetdir);
    RemoteFile[] rfs;
    // A null list means a malformed entry or nothing to send; the connection that
    // getFilesFromElement opened is closed before returning.
    if( (rfs = getFilesFromElement("upload")) == null) { sftp.disconnect(); return false; }
    // c here is the channel that getFilesFromElement has just set.
    sftp.upload(rfs, new RemoteFile(targetdir, c));
    parent.postProcess(ChaseFileHolder.UPLOAD);
    return true;
  }


  public boolean download()
  {
    parent.preProcess(ChaseFileHolder.DOWNLOAD);
    if(filetransferscheme == null || hostinfo == null) { return false; }
    if( targetdir == null || targetdir.trim().equals("$HOME") ||
        targetdir.trim().length() == 0) {
      targetdir = "";
    }
    logger.debug("downloading file to " + hostinfo.getName() + ", target dir: " + 
      targetdir);
    RemoteFile[] rfs;
    if( (rfs = getFilesFromElement("download")) == null) { sftp.disconnect(); return false; }
    // Files go into localdir, the same directory the scheme file came from.
    sftp.download(rfs, new RemoteFile(localdir), false);
    parent.postProcess(ChaseFileHolder.DOWNLOAD);
    return true;
  }


  /**
   * Gets the filesFromElement attribute of the BatchFileTransferer object
   *
   * @return       The filesFromElement value
   */
  private RemoteFile[] getFilesFromElement(String mode)
  {
    // Opens a new connection on every call, so sftp and c always refer to the transfer about to
    // start.
    List files = filetransferscheme.getChildren("file");
    int numfiles = files.size();
    sftp = new Sftp(hostinfo);
    sftp.addSftpListener(this);
    sftp.connect();
    c = sftp.getChannelSftp();
    Vector filevector = new Vector();
    ChannelSftp ctmp = null;
    // Downloads pass the live channel to every RemoteFile built below; uploads leave ctmp null and
    // pass that instead.
    if(mode.equals("download")) { ctmp = c; }
    for(int i = 0; i < numfiles; i++) {
      Element file = (Element)files.get(i);
      if(file == null) {
        logger.error("element is null!");
        // One bad entry aborts the whole list; the caller then closes the connection.
        return null;
      }
      String fname = "";
      try{
		 fname =
           file.getChild("filename").getTextTrim();
	  }catch(NullPointerException npe) {
		logger.error("parse error: " + filetransferscheme.getName());
		return null;
	  }
      boolean hasRegExp =
        new Boolean(file.getAttributeValue("hasregexp")).booleanValue();
      Vector fnamevec = new Vector();
      fnamevec.addElement(fname);
      // Patterns are matched against the remote targetdir listing for downloads and against the
      // entry's localdir listing for uploads.
      // NEWEST_ONLY gives one name, or "" if nothing matches. ALL gives every match. Any other
      // value keeps the pattern as a literal name.
      if(hasRegExp) {
        fnamevec.clear();
        String strans = file.getChild("transfer").getTextTrim();
        String srcdir = mode.equals("download") ? targetdir :
          file.getChild("localdir").getTextTrim();
        if( strans.equals("NEWEST_ONLY") ) {
          fname = getFileNameFromRegExpEntry(srcdir, fname, ctmp);
          fnamevec.addElement(fname);
        }
        else if( strans.equals("ALL") ) {
          fnamevec = getFileNamesFromRegExpEntry(srcdir, fname, ctmp);
        }
        else {
          fnamevec.addElement(fname);
        }
      }
      // Tests the last name chosen. A NEWEST_ONLY entry with no match has fname "" and is skipped.
      // Under ALL, fname still holds the pattern, so the loop below runs over the matches, which
      // may be none.
      if(fname.trim().length() != 0) {
        String filename = "";
        String fs = "";
        String dir = "";
        if(mode.equals("download")) {
          // Example: targetdir "work" gives dir "work/" and files "work/<name>".
          if(!targetdir.trim().endsWith("/")) {
            fs = "/";
          }
          dir = targetdir + fs;
        }
        else {
          String loc = file.getChild("localdir").getTextTrim();
          if(!loc.endsWith(System.getProperty("file.separator"))) {
            fs = System.getProperty("file.separator");
          }
          dir = loc + fs;
        }
        for(int j=0; j<fnamevec.size(); j++) {
          filename = dir + (String)fnamevec.elementAt(j);
          logger.debug("transfer file: " + filename);
          RemoteFile transfile = new RemoteFile(filename, ctmp);
        // The entry's <upload> or <download> child, chosen by mode, must read exactly "true" and
        // the file must exist for it to be sent.
        String tof = file.getChild(mode).getTextTrim();
          if(tof.equals("true") && transfile.exists()) {
            filevector.add(new RemoteFile(transfile.getAbsolutePath(), ctmp));
          }
        }
      }
    }
    // Registered paths are built with the same channel as the scheme entries.
    for(int i=0; i<regfiles.size(); i++) {
      filevector.add(new RemoteFile((String)regfiles.elementAt(i), ctmp));
    }
    RemoteFile[] rfs = null;
    // An empty list yields null, which upload() and download() treat as failure.
    if(filevector.size() != 0) {
      rfs = new RemoteFile[filevector.size()];
      for(int i = 0; i < rfs.length; i++) {
        rfs[i] = (RemoteFile)filevector.elementAt(i);
      }
    }
    else {
      logger.info("no file to transfer.");
    }
    return rfs;
  }


  /**
   * Gets the fileNameFromRegExpEntry attribute of the BatchFileTransferer object:
   * the name of the most recently modified file in target matching name.
   *
   * @return       The fileNameFromRegExpEntry value
   */
  private String getFileNameFromRegExpEntry(String target, String name, ChannelSftp c)
  {
    String ret = "";
    RemoteFile rf = new RemoteFile(target, c);
    RemoteFile[] rfs = (RemoteFile[]) rf.listFiles();
    if(rfs == null || rfs.length == 0) {
      return ret;
    }
    // Starting at 0 means a file whose lastModified is 0 is never picked; on equal times the first
    // listed file wins.
    long newest = 0;
    int inew = 0;
    for(int i = 0; i < rfs.length; i++) {
      // String.matches needs the whole name to match: "out.*\\.log" accepts "out1.log" but not
      // "xout1.log".
      if(rfs[i].getName().matches(name)) {
        logger.debug("caught: " + rfs[i].getName());
      }
      else {
        logger.debug(rfs[i].getName() + " does not match " + name + ".");
        continue;
      }
      long last = rfs[i].lastModified();
      if(last > newest) {
        newest = last;
        ret = rfs[i].getName();
      }
    }
    logger.debug("newest file: " + ret);
    return ret;
  }


  /**
   * Gets the fileNamesFromRegExpEntry attribute of the BatchFileTransferer object
   *
   * @return       The fileNamesFromRegExpEntry value
   */
  private Vector getFileNamesFromRegExpEntry(String target, 
    String name, ChannelSftp c)
  {
    // Keeps listing order; an empty or missing directory gives an empty vector, not null.
    Vector ret = new Vector();
    RemoteFile rf = new RemoteFile(target, c);
    RemoteFile[] rfs = (RemoteFile[]) rf.listFiles();
    if(rfs == null || rfs.length == 0) {
      return ret;
    }
    for(int i = 0; i < rfs.length; i++) {
      if(rfs[i].getName().matches(name)) {
        logger.debug("caught: " + rfs[i].getName());
      }
      else {
        logger.debug(rfs[i].getName() + " does not match " + name + ".");
        continue;
      }
      ret.addElement(rfs[i].getName());
    }
    return ret;
  }
}
