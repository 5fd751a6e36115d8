/*
 * A Runnable that copies local files into a remote directory over a ChannelSftp, then tells each
 * listener once that the upload has finished. Directories are copied by creating a directory of
 * the same name on the remote side and recursing into it, unless recursive is off. A failed file
 * is logged and the rest still go.
 */
package jp.jalrefen.chase.ssh.sftp;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.SftpException;

import java.util.Vector;

import jp.jalrefen.chase.ssh.filechooser.RemoteFile;

import org.apache.log4j.Logger;

class Upload implements Runnable
{
	private static Logger logger = Logger.getLogger(Upload.class.getName());
	private RemoteFile[] files;
	private RemoteFile dir;
	private ChannelSftp c;
	private Vector listeners;
	
	/**
	 * Defaults to true; when false, directories in the list are skipped and only plain files are
	 * sent.
	 */
	private boolean recursive = true;
	
	protected Upload(RemoteFile[] files, RemoteFile dir, ChannelSftp c, Vector listeners)
	{
		this.files = files;
		this.dir = dir;
		this.c = c;
		this.listeners = listeners;
	}

	protected Upload(RemoteFile[] files, RemoteFile dir, ChannelSftp c, Vector listeners, boolean recursive)
	{
		this.files = files;
		this.dir = dir;
		this.c = c;
		this.listeners = listeners;
		this.recursive = recursive;
	}
	
	public void run()
	{
		upload(files, dir);

		// Runs once, after the whole upload (also when files or dir is null).
		if(listeners != null)
		{
			for(int i = 0; i < listeners.size(); i++)
			{
				((SftpListener)listeners.elementAt(i)).uploadFinished(new SftpEvent(this));
			}
		}
	}
	
	/*
	** dir は必ず存在するという前提で書いているので、呼び出し側も注意
	*/
	private void upload(RemoteFile[] files, RemoteFile dir)
	{
		// With null files or dir nothing is sent, but run still notifies the listeners.
		if(files != null && dir != null)
		{
			for(int i = 0; i < files.length; i++)
			{
				String upfile = files[i].getAbsolutePath();
				if(files[i].isDirectory())
				{
					// "." and ".." are skipped so the copy does not descend into the same or the
					// parent directory.
					if(recursive && !files[i].getName().trim().equals(".") && !files[i].getName().trim().equals(".."))
					{
						// Example: uploading /home/u/docs into /srv creates /srv/docs and then
						// uploads docs' entries into it; the mkdir result is not checked before
						// recursing.
						RemoteFile newDir = new RemoteFile(dir.getAbsolutePath(), files[i].getName(), c);
						newDir.mkdir();
						
						upload((RemoteFile[])files[i].listFiles(), newDir);
					}
				}
				else
				{
					String toDir = dir.getAbsolutePath();

					try
					{
						// OVERWRITE replaces a remote file of the same name.
						int mode = ChannelSftp.OVERWRITE;
						logger.info("uploading file: " +  upfile + " to " + dir.getAbsolutePath());
						
						MyProgressMonitor monitor = new MyProgressMonitor();	// null だと進捗は表示しない
						// The destination is a directory, so the file keeps its local name there;
						// the monitor reports progress.
						c.put(upfile, toDir, monitor, mode);
						logger.info("... done");
					}
					catch(SftpException e)
					{
						// Only this file is given up; the loop goes on with the next one.
						logger.error("failed to upload: " + upfile);
					}
				}
			}
		}
	}
}
