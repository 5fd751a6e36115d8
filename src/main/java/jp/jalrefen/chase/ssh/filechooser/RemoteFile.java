package jp.jalrefen.chase.ssh.filechooser;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.util.Vector;

import org.apache.log4j.Logger;

/*
 * RemoteFile : a file on the host of an sftp channel, or a plain local file when the channel is
 * null. Remote paths are made absolute when created: a leading $HOME is the sftp home, a relative
 * path is taken from the channel's current directory.
 */
@SuppressWarnings("serial")
public class RemoteFile extends File {

	private static Logger logger = Logger.getLogger(RemoteFile.class.getName());

	private transient ChannelSftp c;

	public RemoteFile(String path) {
		super(path);
	}

	public RemoteFile(String parent, String child) {
		super(parent, child);
	}

	public RemoteFile(String path, ChannelSftp c) {
		super(resolve(path, c));
		this.c = c;
	}

	public RemoteFile(String parent, String child, ChannelSftp c) {
		super(resolve(parent, c), child);
		this.c = c;
	}

	private static String resolve(String path, ChannelSftp c) {
		if (c == null) {
			return path;
		}
		try {
			if (path.startsWith("$HOME")) {
				return c.getHome() + path.substring(5);
			}
			if (!path.startsWith("/")) {
				return c.pwd() + "/" + path;
			}
		} catch (SftpException e) {
			logger.error("failed to resolve remote path: " + path);
		}
		return path;
	}

	public ChannelSftp getChannelSftp() {
		return c;
	}

	public String getSeparator() {
		return c == null ? File.separator : "/";
	}

	/** null when the file does not exist */
	private SftpATTRS stat() {
		try {
			return c.stat(getPath());
		} catch (SftpException e) {
			return null;
		}
	}

	public boolean exists() {
		return c == null ? super.exists() : stat() != null;
	}

	public boolean isDirectory() {
		if (c == null) {
			return super.isDirectory();
		}
		SftpATTRS attrs = stat();
		return attrs != null && attrs.isDir();
	}

	public long lastModified() {
		if (c == null) {
			return super.lastModified();
		}
		SftpATTRS attrs = stat();
		return attrs == null ? 0L : attrs.getMTime() * 1000L;
	}

	public long length() {
		if (c == null) {
			return super.length();
		}
		SftpATTRS attrs = stat();
		return attrs == null ? 0L : attrs.getSize();
	}

	public File getParentFile() {
		String parent = getParent();
		return parent == null ? null : new RemoteFile(parent, c);
	}

	/** a RemoteFile[] without "." and ".."; null when this is no directory */
	public File[] listFiles() {
		Vector names = new Vector();
		if (c == null) {
			String[] list = list();
			if (list == null) {
				return null;
			}
			for (int i = 0; i < list.length; i++) {
				names.add(list[i]);
			}
		} else {
			if (!isDirectory()) {
				return null;
			}
			try {
				Vector entries = c.ls(getPath());
				for (int i = 0; i < entries.size(); i++) {
					String name = ((ChannelSftp.LsEntry) entries.get(i)).getFilename();
					if (!name.equals(".") && !name.equals("..")) {
						names.add(name);
					}
				}
			} catch (SftpException e) {
				logger.error("failed to list: " + getPath());
				return null;
			}
		}
		RemoteFile[] ret = new RemoteFile[names.size()];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = new RemoteFile(getPath(), (String) names.get(i), c);
		}
		return ret;
	}

	public boolean mkdir() {
		if (c == null) {
			return super.mkdir();
		}
		try {
			c.mkdir(getPath());
			return true;
		} catch (SftpException e) {
			return false;
		}
	}

	public boolean mkdirs() {
		if (c == null) {
			return super.mkdirs();
		}
		if (exists()) {
			return false;
		}
		File parent = getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		return mkdir();
	}

	public boolean delete() {
		if (c == null) {
			return super.delete();
		}
		try {
			if (isDirectory()) {
				c.rmdir(getPath());
			} else {
				c.rm(getPath());
			}
			return true;
		} catch (SftpException e) {
			return false;
		}
	}

	public boolean renameTo(File dest) {
		if (c == null) {
			return super.renameTo(dest);
		}
		try {
			c.rename(getPath(), dest.getPath());
			return true;
		} catch (SftpException e) {
			return false;
		}
	}

	/** the local roots */
	public static File[] listRoots() {
		File[] roots = File.listRoots();
		RemoteFile[] ret = new RemoteFile[roots.length];
		for (int i = 0; i < roots.length; i++) {
			ret[i] = new RemoteFile(roots[i].getPath());
		}
		return ret;
	}
}
