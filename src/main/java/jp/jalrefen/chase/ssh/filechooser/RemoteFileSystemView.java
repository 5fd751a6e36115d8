/*
 * Adapts Swing's FileSystemView so a file chooser can browse either the local disk or a remote
 * tree reached through an SFTP channel. Every override checks the isRemote flag set at
 * construction. When it is false the override defers to the superclass; when it is true it builds
 * RemoteFile objects that share the same ChannelSftp and answers platform questions such as
 * drives, floppies and hidden files with fixed values. The remote tree has the single root "/",
 * and both the default and the home directory come from the channel's current working directory.
 * The channel is only used here, never opened or closed.
 */
package jp.jalrefen.chase.ssh.filechooser;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.SftpException;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileSystemView;

import org.apache.log4j.Logger;

/**
 * RemoteFileSystemView provides a set of APIs which operate on Remote file systems.
 * Local files are handled by the default FileSystemView behaviour,
 * for remote files RemoteFile is used inside the methods.
 */
public class RemoteFileSystemView extends FileSystemView {

  private static Logger logger = Logger.getLogger(RemoteFileSystemView.class.getName());

  /**
   * Selects local or remote behaviour for every override; only the constructors assign it.
   */
  private boolean isRemote = false;
  /**
   * SFTP channel handed to every RemoteFile built here; only the ChannelSftp constructor sets it,
   * so it stays null otherwise.
   */
  private ChannelSftp c;
  /**
   * Separator used by createNewFolder; it starts as the local platform separator and becomes "/"
   * for remote views.
   */
  private String FS = System.getProperty("file.separator");
  
  /**
   * empty constructor.
   */
  public RemoteFileSystemView() {
    
  }
  
  /**
   * isRemote indicates whether this FSView is for remote or not.
   * @param isRemote
   *  - indicates that this FSView works for a local machine (false) or
   *    a remote machine(true)
   */
  public RemoteFileSystemView(boolean isRemote) {
    this.isRemote = isRemote;
    // Remote paths are joined with "/" whatever the local platform is, so a Windows client still
    // builds "dir/NewFolder" for the server.
    if (isRemote) {
      FS = "/";
    }
  }
  
  /**
   * this constructor decides by the connection whether the files are remote or local:
   * a non-null connection means remote files.
   * @param c
   */
  public RemoteFileSystemView(ChannelSftp c) {
    this.c = c;
    // A null channel leaves the view in local mode, so this one constructor serves both cases.
    if(c != null) {
      isRemote = true;
      FS = "/";
    }
  }
  
  /**
   * In remote mode the typed path is taken as it is and RemoteFile resolves it through the
   * channel.
   */
  public File createFileObject(String path) {
    logger.debug("createFileObject");
    File retValue = null;
    if (!isRemote) {
      retValue = super.createFileObject(path);
    } else {
      logger.debug("path: " + path);
      retValue = new RemoteFile(path,c);
    }
    return(retValue);
  }

  /**
   * The directory is re-wrapped as a RemoteFile so the listing goes through the channel even when
   * dir is a plain File; useFileHiding has no effect remotely.
   */
  public File[] getFiles(File dir, boolean useFileHiding) {
    File[] retValue;
    if (!isRemote) {
      retValue = super.getFiles(dir, useFileHiding);
    } else {
      logger.debug("getFiles: " + dir.getAbsolutePath());
      RemoteFile rfile = new RemoteFile(dir.getAbsolutePath(),c);
      retValue = rfile.listFiles();
    }
    return(retValue);
  }
  
  public File getChild(File parent, String fileName) {
    logger.debug("getChild");
    File retValue;
    if (!isRemote) {
      retValue = super.getChild(parent, fileName);
    } else {
      // The child is built from the parent's absolute path plus the name by RemoteFile's
      // two-argument constructor, the same way createFileObject(File, String) does it.
      retValue = new RemoteFile(parent.getAbsolutePath(), fileName, c);
    }
    return(retValue);
  }
  
  public File createFileObject(File dir, String filename) {
    logger.debug("createFileObject");
    File retValue;
    if (!isRemote) {
      retValue = super.createFileObject(dir, filename);
    } else {
      retValue = new RemoteFile(dir.getAbsolutePath(), filename, c);
    }
    return(retValue);
  }
  
  public Boolean isTraversable(File f) {
    Boolean retValue;
    if (!isRemote) {
      retValue = super.isTraversable(f);
    } else {
      // A remote entry counts as traversable only when RemoteFile reports a directory, which
      // requires a lookup over the channel.
      RemoteFile rfile = new RemoteFile(f.getAbsolutePath(), c);
      retValue = new Boolean(rfile.isDirectory());
    }
    return(retValue);
  }
  
  public boolean isRoot(File f) {
    logger.debug("isRoot");
    boolean retValue;
    if (!isRemote) {
      retValue = super.isRoot(f);
    } else {
      String fs = f.getAbsolutePath();
      // A plain string comparison, so only the exact path "/" is a root; "/home" or "//" are not.
      retValue = fs.equals("/");
    }
    return(retValue);
  }
  
  public boolean isFloppyDrive(File dir) {
    boolean retValue;
    if (!isRemote) {
      retValue = super.isFloppyDrive(dir);
    } else {
      retValue = false;
    }
    return(retValue);
  }
  
  public boolean isHiddenFile(File f) {
    boolean retValue;
    if (!isRemote) {
      retValue = super.isHiddenFile(f);
    } else {
      retValue = false;
    }
    return(retValue);
  }
  
  public boolean isFileSystemRoot(File dir) {
    logger.debug("isFileSystemRoot");    
    boolean retValue;
    if (!isRemote) {
      retValue = super.isFileSystemRoot(dir);
    } else {
      // Remote file-system roots are the same as roots, so both questions depend on the "/" test
      // in isRoot.
      retValue = isRoot(dir);
    }
    return(retValue);
  }
  
  public boolean isFileSystem(File f) {
    logger.debug("isFileSystem");
    boolean retValue;
    if (!isRemote) {
      retValue = super.isFileSystem(f);
    } else {
      retValue = true;
    }
    return(retValue);
  }
  
  public boolean isDrive(File dir) {
    logger.debug("isDrive");
    boolean retValue;
    if (!isRemote) {
      retValue = super.isDrive(dir);
    } else {
      retValue = false;
    }
    return(retValue);
  }
  
  public boolean isComputerNode(File dir) {
    boolean retValue;
    if (!isRemote) {
      retValue = super.isComputerNode(dir);
    } else {
      retValue = true;
    }
    return(retValue);
  }
  
  protected File createFileSystemRoot(File f) {
    logger.debug("createFileSystemRoot");
    File retValue;
    if (!isRemote) {
      retValue = super.createFileSystemRoot(f);
    } else {
      // The argument is ignored; the remote side always has the single root "/".
      retValue = new RemoteFile("/", c);
    }
    return(retValue);
  }
  
  public File createNewFolder(File containingDir) throws IOException {
    // The folder name is fixed, e.g. containing dir "/home/u" gives "/home/u/NewFolder" remotely;
    // the File is returned whatever mkdir's boolean result is.
    String filestring = containingDir.getAbsolutePath() + FS + "NewFolder";
    File file;
    if (!isRemote) {
      file = new File(filestring);
      file.mkdir();
    } else {
      file = new RemoteFile(filestring,c);
      file.mkdir();
    }
    return(file);
  }
  
  public File getParentDirectory(File dir) {
    logger.debug("getParentDirectory");
    File retValue;
    if (!isRemote) {
      retValue = super.getParentDirectory(dir);
    } else {
      logger.debug("dir: " + dir);
      // A null directory maps to the remote root, so moving up from nothing lands on "/";
      // otherwise RemoteFile computes the parent.
      if(dir == null) {
        retValue = new RemoteFile("/", c);  
      } else { 
        RemoteFile rfile = new RemoteFile(dir.getAbsolutePath(), c);
        retValue = rfile.getParentFile();
      }
    }
    return(retValue);
  }
  
  public String getSystemDisplayName(File f) {
    String retValue;
    if (!isRemote) {
      retValue = super.getSystemDisplayName(f);
    } else {
      // Remote entries are shown by their last path component only.
      retValue = f.getName();
    }
    return(retValue);
  }

  public Icon getSystemIcon(File f) {
    // The icon path is built from the chase.home property on every call; a failed read is
    // swallowed and leaves image null.
    String folicon = System.getProperty("chase.home") + System.getProperty("file.separator") + 
      "lib" + System.getProperty("file.separator") + "resource" + System.getProperty("file.separator") + "folder_white.png";
    BufferedImage image = null;
    try {
      image = ImageIO.read(new File(folicon));
    } catch (IOException ioe) {
    
    }
    ImageIcon ic = null;
    if (image != null) {
      ic = new ImageIcon(image);
    }

    logger.debug("got image icon ...");
    
    // The superclass icon is looked up in both modes and replaced only for remote views whose
    // image loaded, so every remote entry, file or folder, shows the same icon.
    Icon retValue = super.getSystemIcon(f);
    if (isRemote && ic != null) {
      retValue = ic;
    }
    return(retValue);
  }
  
  public String getSystemTypeDescription(File f) {
    String retValue;
    if(!isRemote) {
      retValue = super.getSystemTypeDescription(f);
    } else {
      retValue = null;
    }
    return(retValue);
  }
  
  public String toString() {
    String retValue = super.toString();
    return(retValue);
  }
  
  public boolean isParent(File folder, File file) {
    boolean retValue;
    if (!isRemote) {
      retValue = super.isParent(folder, file);
    } else {
      retValue = false;
    }
    return(retValue);
  }
  
  public int hashCode() {
    int retValue = super.hashCode();
    return(retValue);
  }
  
  public File getDefaultDirectory() {
    logger.debug("getDefaultDirectory");
    File retValue;
    if (!isRemote) {
      retValue = super.getDefaultDirectory();
    } else {
      String curdir = "";
      try {
        // If pwd throws, the error is logged and a RemoteFile is still built from the initial
        // value instead of propagating the failure.
        curdir = c.pwd();
      } catch (SftpException se) {
        logger.error("failed to get the remote directory");
      }
      logger.debug("curdir: " + curdir);
      retValue = new RemoteFile(curdir, c);
    }
    return(retValue);
  }
  
  public File getHomeDirectory() {
    logger.debug("getHomeDirectory");
    File retValue;
    if (!isRemote) {
      retValue = super.getHomeDirectory();
    } else {
      String curdir = "";
      try {
        // Same lookup as getDefaultDirectory: the remote home is the channel's working directory,
        // not a separate home path.
        curdir = c.pwd();
      } catch (SftpException se) {
        logger.error("failed to get the remote directory");
      }
      logger.debug("curdir: " + curdir);
      retValue = new RemoteFile(curdir, c);
    }
    return(retValue);
  }
  
  public File[] getRoots() {
    logger.debug("getRoots");
    File[] retValue;
    if(!isRemote) {
      retValue = super.getRoots();
    } else {
      // Exactly one root is reported remotely, so the chooser's root combo shows only "/".
      retValue = new File[1];
      retValue[0] = new RemoteFile("/", c);
    }
    return(retValue);
  }
  
}
