/*
 * Runnable that renames one file to another and then reloads the client's view for the stored
 * mode.
 */
package jp.jalrefen.chase.ssh.sftp;

import jp.jalrefen.chase.ssh.filechooser.RemoteFile;

import org.apache.log4j.Logger;

class Renamer implements Runnable {
  private static Logger logger = Logger.getLogger(Renamer.class.getName());
  private SftpClient parent;
  private int mode;
  private RemoteFile origfile, newfile;

  protected Renamer(SftpClient parent, int mode, RemoteFile origfile, RemoteFile newfile) {
    this.parent = parent;
    this.mode = mode;
    this.origfile = origfile;
    this.newfile = newfile;
  }

  public void run() {
    boolean res = origfile.renameTo(newfile);
    // A failed rename is only logged and returns before the reload.
    if (!res) {
      logger.warn("failed rename");
      return;
    }
    parent.reload(mode);
  }
}
