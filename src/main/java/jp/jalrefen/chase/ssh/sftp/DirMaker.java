/*
 * Runnable that creates one directory through RemoteFile.mkdir and then asks the client to reload
 * its view for the given mode.
 */
package jp.jalrefen.chase.ssh.sftp;

import jp.jalrefen.chase.ssh.filechooser.RemoteFile;

import org.apache.log4j.Logger;

class DirMaker implements Runnable {

    private static Logger logger = Logger.getLogger(DirMaker.class.getName());
    private SftpClient parent;
    private int mode;
    private RemoteFile newdir;
    protected DirMaker(SftpClient parent, int mode, RemoteFile newdir) {
	this.parent = parent;
	this.mode = mode;
	this.newdir = newdir;
	logger.debug("instantiated DirMaker");
    }
    public void run() {
	logger.info("creating new dir: " + newdir.getAbsolutePath());
	newdir.mkdir();
	// The reload follows every attempt, successful or not.
	parent.reload(mode);
    }
}
