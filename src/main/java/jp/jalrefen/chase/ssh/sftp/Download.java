/*
 * Copies remote files into a target directory on its own thread, recursing into subdirectories
 * unless told not to. When the walk ends it notifies each registered SftpListener through
 * downloadFinished. The recursive download method recreates each subdirectory under the target and
 * fetches plain files through the shared ChannelSftp.
 */
package jp.jalrefen.chase.ssh.sftp;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.SftpException;

import java.util.Vector;

import jp.jalrefen.chase.ssh.filechooser.RemoteFile;

import org.apache.log4j.Logger;

class Download implements Runnable {
    
    private static Logger logger = Logger.getLogger(Download.class.getName());
    private RemoteFile[] files;
    private RemoteFile dir;
    private ChannelSftp c;
    private Vector listeners;
    /**
     * Defaults to true, so the four-argument constructor downloads whole trees; false skips every
     * directory entry.
     */
    private boolean recursive = true;
    protected Download(RemoteFile[] files, RemoteFile dir, ChannelSftp c, 
		       Vector listeners) {
	this.files = files;
	this.dir = dir;
	this. c = c;
	this.listeners = listeners;
    }
    protected Download(RemoteFile[] files, RemoteFile dir, ChannelSftp c, 
		       Vector listeners, boolean recursive) {
	this.files = files;
	this.dir = dir;
	this. c = c;
	this.listeners = listeners;
	this.recursive = recursive;
    }
    public void run() {
	download(files, dir);
	// Listeners are told once, after the whole download, even when files or dir is null, in
	// which case nothing was transferred.
	if (listeners != null) {
	    for (int i = 0; i < listeners.size(); i++) {
		((SftpListener)listeners.elementAt(i)).
		    downloadFinished(new SftpEvent(this));
	    }
	}
    }
    private void download(RemoteFile[] files, RemoteFile dir) {
	if (files != null && dir != null) {
	    for (int i = 0; i < files.length; i++) {
		String downfile = files[i].getAbsolutePath();
		// Example: files {a.txt, sub} into /tmp/x fetches a.txt into /tmp/x, creates /tmp/x/sub
		// and repeats the walk with sub's children there.
		if (files[i].isDirectory()) {
		    // Skipping . and .. keeps a listing's self and parent entries from making the walk
		    // loop or climb upward.
		    if (recursive &&
                            !files[i].getName().trim().equals(".") &&
			!files[i].getName().trim().equals("..")) {
			RemoteFile newDir = new RemoteFile(dir.getAbsolutePath(),
							   files[i].getName()
							   );
			newDir.mkdir();
			download((RemoteFile[])files[i].listFiles(), newDir);
		    }
		} else {                
                    String toDir = dir.getAbsolutePath();
                    try {
                        // 0 is ChannelSftp.OVERWRITE, so an existing file of the same name at the
                        // destination is replaced.
                        int mode = 0;
                        logger.info("downloading file: " + downfile
                                    + " to " + dir.getAbsolutePath());
                        MyProgressMonitor monitor = new MyProgressMonitor();
                        c.get(downfile, toDir, monitor, mode);
                        logger.info("... done");
                    } catch (SftpException se) {
                        logger.error("failed to download: " +
                                           downfile);
                    }
                }                
            }
	}	
    }
}
