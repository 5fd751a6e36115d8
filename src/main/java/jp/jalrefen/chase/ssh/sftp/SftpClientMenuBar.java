/*
 * Menu bar of the SFTP client window, with a File menu holding local and remote submenus, a host
 * selector and a Tools menu. Every item only forwards to the parent client, with mode 1 for the
 * local tree and 0 for the remote one, so the same client methods serve both trees. The local and
 * remote submenus hold the same four actions and differ only in the mode they pass.
 */
package jp.jalrefen.chase.ssh.sftp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuBar;

import jp.jalrefen.chase.common.MyJMenu;
import jp.jalrefen.chase.common.MyJMenuItem;
import jp.jalrefen.chase.ssh.hosts.HostConfigurator;
import jp.jalrefen.chase.ssh.hosts.HostSelectorMenu;
import jp.jalrefen.chase.ssh.terminal.Terminal;

import org.apache.log4j.Logger;

class SftpClientMenuBar extends JMenuBar
{
	private static Logger logger = Logger.getLogger(SftpClientMenuBar.class.getName());
	/**
	 * The client window every menu action calls into.
	 */
	private SftpClient parent;
	
	protected SftpClientMenuBar(SftpClient parent)
	{
		super();
		this.parent = parent;
		createMenu();
	}
	
	private void createMenu()
	{
		add(fileMenu());
		// The host selector is given the client window and its own label and mnemonic.
		add(new HostSelectorMenu(parent, "hosts", KeyEvent.VK_H));
		add(toolMenu());
	}
		
	private MyJMenu fileMenu()
	{
		MyJMenu file = new MyJMenu("File", KeyEvent.VK_F, false);
		
		MyJMenu local = new MyJMenu("local", KeyEvent.VK_L);
			MyJMenuItem[] localitems = getLocalItems();
			for(int i = 0; i < localitems.length; i++)
			{
				local.add(localitems[i]);
			}
		
		MyJMenu remote = new MyJMenu("remote", KeyEvent.VK_R, false);
			MyJMenuItem[] remoteitems = getRemoteItems();
			for(int i = 0; i < remoteitems.length; i++)
			{
				remote.add(remoteitems[i]);
			}
		
		MyJMenuItem exit = new MyJMenuItem("exit", KeyEvent.VK_X);

		//
		// add & listen
		//
		
		file.add(local);
		// The remote submenu holds the same actions as the local one, and exit closes this window
		// only.
		file.add(remote);
		file.add(exit);

		exit.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// dispose on the client also disconnects its session.
					parent.dispose();
				}
			});
		
		return file;
	}
	
	// mode: 1 = local
	private MyJMenuItem[] getLocalItems()
	{
			MyJMenuItem locdel = new MyJMenuItem("delete", KeyEvent.VK_D);
			MyJMenuItem locchfname = new MyJMenuItem("rename", KeyEvent.VK_C);
			MyJMenuItem locmkdir = new MyJMenuItem("create new dir", KeyEvent.VK_N);
			MyJMenuItem locprops = new MyJMenuItem("property", KeyEvent.VK_P);
			// The submenu shows the items in this order, rename, create, property and delete, not
			// the order they were made in.
			MyJMenuItem[] ret = {locchfname, locmkdir, locprops, locdel};
			
			locdel.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// 1 selects the local tree in the client.
						parent.deleteSelectedFiles(1);
					}
				});

			locchfname.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						parent.rename(1);
					}
				});
			
			locmkdir.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						parent.mkdir(1);
					}
				});

			locprops.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						parent.bootFilePropertyViewer(1);
					}
				});

			return ret;
	}
	
	// mode: 0 = remote
	private MyJMenuItem[] getRemoteItems()
	{
			MyJMenuItem remdel = new MyJMenuItem("delete", KeyEvent.VK_D);
			MyJMenuItem remchfname = new MyJMenuItem("rename", KeyEvent.VK_C);
			MyJMenuItem remmkdir = new MyJMenuItem("create new dir", KeyEvent.VK_N);
			MyJMenuItem remprops = new MyJMenuItem("property", KeyEvent.VK_P);
			// Same order as the local items; every listener below passes 0 to act on the remote
			// tree.
			MyJMenuItem[] ret = {remchfname, remmkdir, remprops, remdel};
			
			remdel.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						parent.deleteSelectedFiles(0);
					}
				});

			remchfname.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						parent.rename(0);
					}
				});
			
			remmkdir.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						parent.mkdir(0);
					}
				});
			
			remprops.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						parent.bootFilePropertyViewer(0);
					}
				});
			
			return ret;
	}

	private MyJMenu toolMenu()
	{
		MyJMenu tool = new MyJMenu("Tools", KeyEvent.VK_C, false);
		MyJMenuItem host = new MyJMenuItem("host configurator", KeyEvent.VK_H);
		MyJMenuItem term = new MyJMenuItem("terminal", KeyEvent.VK_P);
		
		//
		// add & listen
		//
		
		tool.add(host);
		tool.add(term);

		host.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Opens a host configurator that is not tied to this window.
					new HostConfigurator();
				}
			});
		
		term.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The terminal uses this client's host info, which stays null until a host is
					// given to the constructor, connect or setHostInfo.
					new Terminal(parent.getHostInfo());
				}
			});

		return tool;
	}
	
}
