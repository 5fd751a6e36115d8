/*
 * A two-pane SFTP client window, with the local file tree on top and the remote tree below, plus
 * upload, download and close buttons. connect opens an Sftp session for a host, registers this
 * window as its listener and points the remote tree at the session's channel. Menu and popup
 * actions call back here with a mode, 1 for the local tree and 0 for the remote one. The mode
 * picks the tree whose selection is read and which tree is reloaded afterwards. When a
 * transfer-finished event arrives, the tree the files went to is reloaded, and directory changes
 * in either tree are passed on to the session as cd or lcd.
 */
package jp.jalrefen.chase.ssh.sftp;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.SftpException;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import jp.jalrefen.chase.filebrowser.FileBrowserEvent;
import jp.jalrefen.chase.filebrowser.FileBrowserParent;
import jp.jalrefen.chase.filebrowser.FileBrowserTree;
import jp.jalrefen.chase.mainpanel.Desktop;
import jp.jalrefen.chase.mainpanel.InternalFrameChase;
import jp.jalrefen.chase.settings.GlobalProperties;
import jp.jalrefen.chase.settings.PropertiesManager;
import jp.jalrefen.chase.ssh.SshClient;
import jp.jalrefen.chase.ssh.filechooser.RemoteFile;
import jp.jalrefen.chase.ssh.hosts.HostConnector;
import jp.jalrefen.chase.ssh.hosts.HostInfo;

import org.apache.log4j.Logger;

public class SftpClient extends InternalFrameChase implements SshClient, SftpListener,
																															FileBrowserParent
{
	private static Logger logger = Logger.getLogger(SftpClient.class.getName());

	private FileBrowserTree local;
	private FileBrowserTree remote;

	private HostInfo hostinfo;
	private Sftp sftp;

	/**
	 * Becomes true only at the end of a successful connect; SftpNode reads it to decide whether
	 * its transfer item is enabled.
	 */
	private boolean isConnected = false;
	
	/**
	 * Global settings; deleteSelectedFiles reads the sftp_client_ask_delfile key from them.
	 */
	private GlobalProperties gp = PropertiesManager.getGlobalProperties(0);
	
	/**
	 * Channel of the current session, shared with the remote tree and used by sftpTest.
	 */
	private ChannelSftp c;

	public SftpClient()
	{
		super("sftp client", true, true, true, true, new Dimension(500, 500));
		init();
	}
	
	/**
	 * The GUI is built before connecting because connect writes into the remote tree's border,
	 * channel and root directory.
	 */
	public SftpClient(HostInfo hostinfo)
	{
		super("sftp client", true, true, true, true, new Dimension(500, 500));
		this.hostinfo = hostinfo;
		init();
		connect(hostinfo);
	}
	
	/**
	 * Always returns 0, the remote mode.
	 */
	public int getMode()
	{
		int ret = 0;
		return ret;
	}
		
	// mode: 1 = local, 0 = remote
	public void uploadFinished(SftpEvent se)
	{
		// Uploads land on the server, so the remote tree (mode 0) is reloaded; downloadFinished
		// reloads the local tree (mode 1) for the same reason.
		reload(0);
	}
	
	public void downloadFinished(SftpEvent se)
	{
		reload(1);
	}

////////////////////////////////////////////////////////////////////////////////////////
//      sftp methods
////////////////////////////////////////////////////////////////////////////////////////

	public void connect(HostInfo host)
	{
		hostinfo = host;
		logger.debug("connecting to host: " + host.getName());
		// Any earlier session is closed first, so reconnecting to another host from the host menu
		// does not leave the old one open.
		disconnect();
		sftp = new Sftp(host);
		// Registered before connecting so this window gets the upload and download finished
		// callbacks.
		sftp.addSftpListener(this);
		sftp.connect();
		// A null channel means the connection failed; returning here leaves isConnected false and
		// the remote tree still showing "(not connected)".
		if(sftp.getChannelSftp() == null)
		{
			logger.error("failed to connect to host: " + host.getName());
			return;
		}
		((TitledBorder)remote.getBorder()).setTitle("connected to host: " + host.getName());
		
		c = sftp.getChannelSftp();
		// The remote tree lists and acts on files through this same channel.
		remote.setChannelSftp(c);
		String initDir = new String();
		try
		{
			// The remote tree starts at the server's working directory; if pwd fails, the error is
			// logged and the tree is initialised anyway.
			initDir = sftp.getChannelSftp().pwd();
		}
		catch(SftpException se)
		{
			logger.error("failed to get the remote directory");
		}
		remote.init(initDir);
		
		setSize(this.getSize().width, this.getSize().height);
		isConnected = true;
	}
	
	public void disconnect()
	{
		if(sftp != null)
			sftp.disconnect();
	}

	public void setHostInfo(HostInfo hostinfo)
	{
		this.hostinfo = hostinfo;
	}
	
	public HostInfo getHostInfo()
	{ return hostinfo; }

	public Sftp getSftp()
	{ return sftp; }

////////////////////////////////////////////////////////////////////////////////////////
//      filebrowser listener
////////////////////////////////////////////////////////////////////////////////////////

	public void directoryHasChanged(FileBrowserEvent fbe)
	{
		// The event source tells which tree changed, so one handler serves both.
		FileBrowserTree tmp = (FileBrowserTree)fbe.getSource();	// local or remote
		boolean isremote = tmp.isRemote();

		RemoteFile cur = tmp.getCurrentDir();
		
		String curdir = new String();
		// With no current directory, the first filesystem root is used instead.
		if(cur != null)
			curdir = cur.getAbsolutePath();
		else
			curdir = RemoteFile.listRoots()[0].getAbsolutePath();

		// The session's remote (cd) and local (lcd) working directories follow what the user is
		// browsing; before connecting, nothing happens.
		if(isremote)
		{
			logger.debug("remote directory has changed to " + curdir);
			if(sftp != null)
			{
				sftp.cd(curdir);
			}
		}
		else
		{
			logger.debug("local directory has changed to " + curdir);
			if(sftp != null)
			{
				sftp.lcd(curdir);
			}
		}
	}

////////////////////////////////////////////////////////////////////////////////////////
//      menu actions
////////////////////////////////////////////////////////////////////////////////////////
	
	public void bootFilePropertyViewer(int mode)
	{
		RemoteFile[] selectedFiles = getSelectedFiles(mode);
		if(selectedFiles != null)
		{
			new FilePropertyViewer(selectedFiles);
		}
	}
	
	public void deleteSelectedFiles(int mode)
	{
		boolean warn = true;
		// Confirmation is on by default; only a value that is "false" after trimming turns it off,
		// so a missing key or any other value keeps the dialog.
		String ask = gp.getProperty("sftp_client_ask_delfile");
		if(ask != null)
		{
			logger.debug("ask: " + ask);
			if(ask.trim().equals("false"))
			{
				warn = false;
				logger.debug("deleteing file without warning");
			}
			else
				logger.debug("warn");
		}
		else
			logger.debug("sftp_client_ask_deflfile not set, using default");
		
		
		RemoteFile[] selectedFiles = getSelectedFiles(mode);
		if(selectedFiles != null)
		{
			// res starts at 0, which equals JOptionPane.OK_OPTION, so skipping the dialog means
			// proceed; No, Cancel or closing the dialog give other values and delete nothing.
			int res = 0;
			if(warn)
			{
				String message = "deleting " + selectedFiles.length + " file(s) ... proceed?";
				res = JOptionPane.showInternalConfirmDialog(Desktop.getDesktop(), message);
			}

			if(res == JOptionPane.OK_OPTION)
			{
				for(int i = 0; i < selectedFiles.length; i++)
				{
					logger.info("deleteing file: " + selectedFiles[i].getAbsolutePath());
					boolean b = selectedFiles[i].delete();
					if(!b)
						logger.warn("failed to delete: " + selectedFiles[i].getAbsolutePath());
				}
			}
		}
		// The tree is reloaded whether or not anything was deleted.
		reload(mode);
	}
	
	public void mkdir(int mode)
	{
		logger.debug("running....");
		
		// The first selected entry decides where the new directory goes; see getNewFile.
		RemoteFile file = getSelectedFile(mode);
		String message = "enter new directory name";
		RemoteFile newdir = getNewFile(message, file, "newdir");
		if(newdir == null)
		{
			logger.info("canceled.");
			return;
		}
		
		DirMaker dm = new DirMaker(this, mode, newdir);
		// The work runs on its own thread so the Swing event thread is not blocked.
		new Thread(dm).start();
	}
	
	public void rename(int mode)
	{
		RemoteFile file = getSelectedFile(mode);
		logger.debug("mode: " + mode + " filename: " + file.getAbsolutePath());
		String message = "enter new file name";
		// Passing the parent directory and the current name as the initial text makes the result a
		// sibling: /home/u/a.txt edited to b.txt gives /home/u/b.txt.
		RemoteFile renameTo = getNewFile(message, (RemoteFile)file.getParentFile(), file.getName());
		if(renameTo == null)
		{
			logger.info("canceled.");
			return;
		}
		
		Renamer rn = new Renamer(this, mode, file, renameTo);
		new Thread(rn).start();
	}
	
	public boolean isConnected()
	{ return isConnected; }
	
	/**
	 * Asks for a name and builds the target path, returning null on cancel. If file is a
	 * directory, the name goes inside it, otherwise beside it: with /home/u/a.txt and name "x",
	 * the result is /home/u/x.
	 */
	private RemoteFile getNewFile(String message, RemoteFile file, String init)
	{
		logger.debug("getting file name....");
		String name = (String)JOptionPane.showInternalInputDialog(Desktop.getDesktop(), message,
				UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null,
				null, init);
		logger.debug("got file name: " + name);
		if(name == null)
			return null;
		
		RemoteFile parent = null;
		if(!file.isDirectory())
			parent = (RemoteFile)file.getParentFile();
		else
		{
			// A new RemoteFile is made on the directory's own path and channel.
			parent = new RemoteFile(file.getAbsolutePath(), file.getChannelSftp());
		}
		
		String newfile = "";
		// The separator comes from the file itself, so local and remote paths each use their own
		// style.
		String fs = file.getSeparator();
		if(parent != null)
		{
			newfile = parent.getAbsolutePath() + fs;
			newfile = newfile + name;
		}
		return new RemoteFile(newfile, file.getChannelSftp());
	}
	
	protected void reload(int mode)
	{
		// Mode 1 reloads the local tree, 0 the remote one; any other value does nothing.
		if(mode == 1)
			local.init();
		else if(mode == 0)
			remote.init();
	}

	/**
	 * Returns null for a mode other than 0 or 1, after logging.
	 */
	private RemoteFile[] getSelectedFiles(int mode)
	{
		RemoteFile[] selectedFiles = null;
		if(mode == 1)
		{
			selectedFiles= local.getSelectedFiles();
		}
		else if(mode == 0)
		{
			selectedFiles= remote.getSelectedFiles();
		}
		else
		{
			logger.error("bug ...");
			return null;
		}
		return selectedFiles;
	}
	
	// ひそかに(?) 先頭のファイルを返す
	// 主に file menu が選択された時など、ファイルを 1 つだけ指定するときに使う
	private RemoteFile getSelectedFile(int mode)
	{
		return getSelectedFiles(mode)[0];
	}
	
////////////////////////////////////////////////////////////////////////////////////////
//      create gui, buttons etc
////////////////////////////////////////////////////////////////////////////////////////

	private void init()
	{
		// The menu bar forwards every item to this window.
		setJMenuBar(new SftpClientMenuBar(this));
		new HostConnector(this);
		
		JPanel p = createBrowsersAndButtons();
		getContentPane().add(p);
	}

	private JPanel createBrowsersAndButtons()
	{
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		
		JPanel pane = createBrowsers();
		JPanel buttons = createButtons();
		
		p.add(pane);
		p.add(buttons);
		
		return p;
	}

	private JPanel createBrowsers()
	{
		int os = 0;
		// os is 0 on Windows and 1 elsewhere and is passed to the local tree; the remote tree is
		// always given 1.
		if(!System.getProperty("os.name").trim().toLowerCase().startsWith("windows"))
		{
			os = 1;
		}

		local = new FileBrowserTree(os, System.getProperty("user.home"), this, 1);
		local.setBorder(new TitledBorder("local"));
		local.addFileBrowserListener(this);

		// The remote tree starts at "." under a "(not connected)" title until connect sets its
		// channel, root and title.
		remote = new FileBrowserTree(1, ".", this, true, 0);
		remote.setBorder(new TitledBorder("(not connected)"));
		remote.setRemote(true);
		remote.addFileBrowserListener(this);
		
		JSplitPane split0 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, local, remote);
		// The local pane gets 43% of any extra height, the remote pane the rest.
		split0.setResizeWeight(0.43);

		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

		p.add(split0);

		return p;
	}
	
	private JPanel createButtons()
	{
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		
		JButton upload = new JButton("upload");
		JButton download = new JButton("download");
		
		p.add(upload);
		p.add(download);

		JButton test = new JButton("test");
		test.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					sftpTest();
				}
			});
		
		upload.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					uploadFiles();
				}
			});

		download.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					downloadFiles();
				}
			});
		
		JButton close = new JButton("close");
		p.add(close);
		close.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					dispose();
				}
			});

		return p;
	}

////////////////////////////////////////////////////////////////////////////////////////
//      test
////////////////////////////////////////////////////////////////////////////////////////
	
	private void sftpTest()
	{
		// The test needs an open channel; it creates the entered directory path on the server with
		// mkdirs.
		if(c != null)
		{
			String result = JOptionPane.showInputDialog("enter dir.");
			if((result == null) || (result.trim().length() == 0))
				return;
			RemoteFile file = new RemoteFile(result, c);
			file.mkdirs();
		}
		else
			logger.error("must be connected to perform test.");
	}
	
////////////////////////////////////////////////////////////////////////////////////////
//      upload local files or download remote files
////////////////////////////////////////////////////////////////////////////////////////

	public void dispose()
	{
		// The session is closed before the frame goes away, whether it closes by button, menu or
		// the frame itself.
		disconnect();
		super.dispose();
	}
	
	/**
	 * Sends the selected local files into the remote tree's current directory; without a session
	 * it only logs. The remote reload comes later through uploadFinished.
	 */
	protected void uploadFiles()
	{
		RemoteFile[] localFiles = local.getSelectedFiles();

		if(localFiles != null)
		{
			for(int i = 0; i < localFiles.length; i++)
			{
				logger.debug("selected file: " + localFiles[i].getAbsolutePath());
			}
		}
		
		if(sftp == null)
		{
			logger.info("not connected");
			return;
		}
		else
		{
			sftp.upload(localFiles, remote.getCurrentDir());
		}
	}
	
	/**
	 * Mirror of uploadFiles: the selected remote files go into the local tree's current directory,
	 * and the local tree is reloaded through downloadFinished.
	 */
	protected void downloadFiles()
	{
		RemoteFile[] remoteFiles = remote.getSelectedFiles();
		
		if(remoteFiles != null)
		{
			for(int i = 0; i < remoteFiles.length; i++)
			{
				logger.debug("selected file: " + remoteFiles[i].getAbsolutePath());
			}
		}
		
		if(sftp == null)
		{
			logger.info("not connected");
			return;
		}
		else
		{
			sftp.download(remoteFiles, local.getCurrentDir());
		}
	}
	
	private void test()
	{
		RemoteFile local = new RemoteFile(System.getProperty("user.home"));
		RemoteFile[] locals = (RemoteFile[])local.listFiles();
		if(locals != null)
		{
			for(int i = 0; i < locals.length; i++)
			{
				logger.debug("user.home: " + locals[i].getAbsolutePath());
			}
		}
		
		if(sftp != null)
		{
			sftp.test();
		}
		else
		{
			logger.info("not connected");
		}
	}
	
}
