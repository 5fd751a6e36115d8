/*
 * Holds one SSH session and its SFTP channel for a host, and runs transfers against that channel.
 * connect must succeed before the other operations act: each one checks the channel field and only
 * logs a message when it is null. Downloads and uploads each start a new thread that gets the
 * shared channel and the listener list, so they return at once and report completion through
 * SftpListener callbacks. cd, lcd and ls run on the caller's thread.
 */
package jp.jalrefen.chase.ssh.sftp;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.util.Vector;

import jp.jalrefen.chase.ssh.SessionCreator;
import jp.jalrefen.chase.ssh.filechooser.RemoteFile;
import jp.jalrefen.chase.ssh.hosts.HostInfo;

import org.apache.log4j.Logger;

public class Sftp {

    private static Logger logger = Logger.getLogger(Sftp.class.getName());

    private HostInfo host;
    private ChannelSftp c;
    private Session session;
    private Channel channel;
    /**
     * Passed by reference to each Download and Upload, so a listener added while a Download runs
     * is still notified when it finishes.
     */
    private Vector listeners;

    public Sftp(HostInfo host) {
	listeners = new Vector();
	this.host = host;
    }

    public void addSftpListener(SftpListener sl) {
	listeners.add(sl);
    }
    
    /**
     * Any failure is logged and the session dropped; c is left unassigned when the failure comes
     * before the cast, so later calls report not connected.
     */
    public void connect() {
	try {
	    session = SessionCreator.getSession(host,
						5000
						);
	    // JSch treats 0 as no read timeout, so a long idle transfer does not time the session out.
	    session.setTimeout(0);
	    channel = session.openChannel("sftp");
            channel.connect();
	    c = (ChannelSftp) channel;
	    logger.info("sftp connection to host: " + host.getName());
	    logger.debug("current directory: " + c.pwd());
	} catch (Exception exc)	{
	    logger.error("failed connection");
	    disconnect();
	}
    }
    /**
     * Disconnecting the session also closes the channel opened on it.
     */
    public void disconnect() {
	if (session != null && session.isConnected()) {
	    session.disconnect();
	}
    }
    public Session getSession() {
	return session;
    }
    public Channel getChannel() {
	return channel;
    }
    public void lcd(String lcdpath) {
	if (c == null) {
	    logger.info("not connected.");
	    return;
	}
	try {
	    c.lcd(lcdpath) ;
	    logger.debug("changed local directory to: " + lcdpath);
	} catch (SftpException se) {
	    logger.error("failed to change local directory");
	}
    }
    public void lcd(File file) {
	if (c == null) {
	    logger.info("not connected.");
	    return;
	}
	String lcdpath = file.getAbsolutePath();
	try {
	    c.lcd(lcdpath);
            logger.debug("changed local directory to: " + lcdpath);
	} catch (SftpException se) {
	    logger.error("failed to change local directory");
	}
    }
    public void cd(String cdpath) {
	if (c == null) {
	    logger.info("not connected");
	    return;
	}
	try {
	    c.cd(cdpath);
	    logger.debug("changed remote directory to: " + cdpath);
	} catch (SftpException se) {
	    logger.error("failed to change remote directory");
	}
    }
    public void download(RemoteFile[] files, RemoteFile dir, boolean recursive) {
	if (c == null) {
	    logger.info("not connected.");
	    return;
	}
	// The target is created before the thread starts, so the transfer begins with its directory
	// already present.
	dir.mkdirs();
	(new Thread(new Download(files, 
				 dir, 
				 c, 
				 listeners,
				 recursive
				 ))).start();	
    }
    public void download(RemoteFile[] files, RemoteFile dir) {
	if (c == null) {
	    logger.info("not connected.");
	    return;
	}
	dir.mkdirs();
	(new Thread(new Download(files, 
				 dir, 
				 c, 
				 listeners
				 ))).start();	
	
    }
    public void upload(RemoteFile[] files, RemoteFile dir, boolean recursive) {
	if (c == null) {
	    logger.info("not connected.");
	    return;
	}
	dir.mkdirs();
	(new Thread(new Upload(files, 
			       dir, 
			       c, 
			       listeners,
			       recursive
			       ))).start();
	// This pwd is logged right after the thread starts, not after the upload completes.
	try {
	    logger.debug("wd: " + c.pwd());
	} catch (SftpException se) {
	    logger.error("failed to get the remote directory");
	}
    }
    public void upload(RemoteFile[] files, RemoteFile dir) {
	if (c == null) {
	    logger.info("not connected.");
	    return;
	}
	dir.mkdirs();
	(new Thread(new Upload(files, 
			       dir, 
			       c, 
			       listeners
			       ))).start();
	try {
	    logger.debug("wd: " + c.pwd());
	} catch (SftpException se) {
	    logger.error("failed to get the remote directory");
	}
    }
    public void ls(File dir) {
	if (c == null){
	    logger.info("not connected.");
	    return;
	}
	// Lists '.', the channel's current remote directory, logging one line per entry.
	String path = ".";
	try {
	    java.util.Vector lsvec = c.ls(path);
	    
	    if (lsvec != null) {
		for (int i = 0; i < lsvec.size(); i++ ) {
		    logger.debug((String)lsvec.get(i));
		}
	    }
	} catch (SftpException se) {
	    logger.error("failed to perform the \"ls\" command");
	}
    }
    public ChannelSftp getChannelSftp() {
	return c;
    }
    /**
     * Exercises RemoteFile on the live channel, logging a file, its parent and its listing; it
     * does nothing before connect.
     */
    public void test() {
	if (c != null) {
	    RemoteFile remote = new RemoteFile("", c);
	    logger.debug("rem. file: " + remote);
	    RemoteFile parent = (RemoteFile)remote.getParentFile();
	    logger.debug("parent of rem: " + parent);

	    remote.exists();
	    parent.exists();

	    RemoteFile[] files = (RemoteFile[])remote.listFiles();
	    if (files != null) {
		logger.debug("list of files");
		for (int i = 0; i < files.length; i++) {
		    logger.debug(files[i]);
		}
	    }
	}
    }
}
