/*
 * A file-browser tree node that shows a context menu on right-click. The click's parent and mode
 * are kept in fields so the menu's listeners can call back into the right browser parent with 1
 * for local or 0 for remote. The menu is rebuilt on every right-click: a transfer item (upload for
 * local, download for remote), a separator, then rename, create dir, property and delete. Each
 * time the popup opens, the transfer item is enabled only when the parent is an SftpClient that
 * reports it is connected.
 */
package jp.jalrefen.chase.ssh.sftp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import jp.jalrefen.chase.common.MyJMenuItem;
import jp.jalrefen.chase.filebrowser.FileBrowserNode;
import jp.jalrefen.chase.filebrowser.FileBrowserParent;
import jp.jalrefen.chase.filebrowser.FileBrowserTree;

import org.apache.log4j.Logger;

public class SftpNode extends FileBrowserNode
{
	private static Logger logger = Logger.getLogger(FileBrowserTree.class.getName());

	// ノードに上位オブジェクト (FileBrowserParent) の参照を持たせ、
	// メニュー選択時に操作を呼び出せるようにする。
	private FileBrowserParent parent;

	// 1: local, 0: remote
	private int mode = 0;

	// use on popupMenu shown
	private MyJMenuItem transfer;
	
	public SftpNode()
	{
		super();
	}
	
	public SftpNode(Object userObject)
	{
		super(userObject);
	}

	public SftpNode(Object userObject, boolean allowChildren)
	{
		super(userObject, allowChildren);
	}

	public void mousePressed(MouseEvent e, FileBrowserParent parent, int mode)
	{ 
		// Only the right button (BUTTON3) opens the menu; other clicks are ignored. parent and
		// mode are saved first because the item listeners read these fields when clicked.
		if(e.getButton() == MouseEvent.BUTTON3)
		{
			this.parent = parent;
			this.mode = mode;
			showMenu(e);
		}
	}

	private void showMenu(MouseEvent e)
	{
		JPopupMenu popup = new JPopupMenu();
		
		MyJMenuItem[] items = null;
		// Any mode other than 1 gets the remote items.
		if(mode == 1)
			items = getLocalItems();
		else
			items = getRemoteItems();
		
		String transfer_mode = "download";
		if(mode == 1)
			transfer_mode = "upload";
		
		// upload or download
		transfer = new MyJMenuItem(transfer_mode);
		popup.add(transfer);
		
		popup.addSeparator();
		
		for(int i = 0; i < items.length; i++)
		{
			popup.add(items[i]);
		}

		popup.addPopupMenuListener(new PopupMenuListener()
		{
			public void popupMenuWillBecomeVisible(PopupMenuEvent e)
			{
				// Re-checked each time the popup opens; only an SftpClient parent can transfer.
				transfer.setEnabled(parent instanceof SftpClient && ((SftpClient)parent).isConnected());
			}
			
			public void popupMenuCanceled(PopupMenuEvent e) {}
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}
		});

		popup.show(e.getComponent(), e.getX(), e.getY());
		
		//
		// Clicks
		//

		transfer.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The item is enabled only when the parent is an SftpClient, so the cast is
					// reached only in that case.
					if(mode == 1)
						((SftpClient)parent).uploadFiles();
					else if(mode == 0)
						((SftpClient)parent).downloadFiles();
				}
			});
		
	}
	
	private MyJMenuItem[] getLocalItems()
	{
		MyJMenuItem locdel = new MyJMenuItem("delete", KeyEvent.VK_D);
		MyJMenuItem locchfname = new MyJMenuItem("rename", KeyEvent.VK_C);
		MyJMenuItem locmkdir = new MyJMenuItem("create new dir", KeyEvent.VK_N);
		MyJMenuItem locprops = new MyJMenuItem("property", KeyEvent.VK_P);
		// Shown in this order: rename, create dir, property, delete.
		MyJMenuItem[] ret = {locchfname, locmkdir, locprops, locdel};
		
		locdel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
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
	
	private MyJMenuItem[] getRemoteItems()
	{
			MyJMenuItem remdel = new MyJMenuItem("delete", KeyEvent.VK_D);
			MyJMenuItem remchfname = new MyJMenuItem("rename", KeyEvent.VK_C);
			MyJMenuItem remmkdir = new MyJMenuItem("create new dir", KeyEvent.VK_N);
			MyJMenuItem remprops = new MyJMenuItem("property", KeyEvent.VK_P);
			// Same order as the local items, each passing 0 for the remote tree.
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

}
