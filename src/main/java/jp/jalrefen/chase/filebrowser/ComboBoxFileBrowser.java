/*
 * Shows the current tree root and each of its ancestor directories as combo items, topmost
 * ancestor first and root last. Picking an item makes that path the tree's new root and rebuilds
 * the list from it.
 */
package jp.jalrefen.chase.filebrowser;

import com.jcraft.jsch.ChannelSftp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;

import jp.jalrefen.chase.ssh.filechooser.RemoteFile;

import org.apache.log4j.Logger;

class ComboBoxFileBrowser extends JComboBox{
	private static Logger logger = Logger.getLogger(ComboBoxFileBrowser.class.getName());
	private RemoteFile root;
	private FileBrowserTree tree;
	private ChannelSftp c;

	protected ComboBoxFileBrowser(FileBrowserTree tree, ChannelSftp c) {
		this.tree = tree;
		this.c=c;
		createCombo();
	}


	/**
	 * The selected item is a path string; it is wrapped in a RemoteFile on the shared channel
	 * before the tree is re-rooted.
	 */
	private void addListener() {
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tree.setNewRoot(new RemoteFile((String) getSelectedItem(),c));
				createCombo();
			}
		});
	}		

	private void createCombo() {
		removeAllItems();
		root=tree.getCurrentRoot();
		if (root == null)
			return;
		
		// getParents returns the root first and then each ancestor, so the list is nearest-first.
		RemoteFile[] parents=getParents(root);
		String[] itemStrings=null;
		if (parents != null && parents.length!=0) {
			itemStrings=new String[parents.length];
			for (int i=0;i<parents.length;i++) {
				logger.debug("parent no. "+i+" is "+parents[i]);
				itemStrings[i]=parents[i].getAbsolutePath();
			}
			
			// Items are added in reverse: if getParentFile gives /a and then null for /a/b, the
			// items are /a, /a/b.
			for (int i=itemStrings.length-1;i>=0;i--) {
				logger.debug("adding item no. "+i+", elem "+itemStrings[i]);
				addItem(itemStrings[i]);
			}
		}
		// Selects the last item, which is the current root.
		setSelectedIndex(getItemCount()-1);
		addListener();
		// Hiding and showing the box makes Swing redisplay the rebuilt list.
		setVisible(false);
		setVisible(true);
		revalidate();
	}

	private RemoteFile[] getParents(RemoteFile base) {
		String dirSeparator=new String(base.getAbsolutePath());
		RemoteFile parent=base;
		Vector fileVector=new Vector();
		int parentCount=0;
		fileVector.addElement(parent);
		// At most 99 parent lookups are made, so the result holds at most 100 entries.
		while (++parentCount < 100 && (parent=(RemoteFile)parent.getParentFile()) != null) {
			logger.debug("parentdir: "+parent);
			fileVector.addElement(parent);
		}
		logger.debug("num. parents: "+parentCount);
		
		RemoteFile[] retFile=new RemoteFile[fileVector.size()];
		for (int i=0;i<fileVector.size();i++) retFile[i]=(RemoteFile)fileVector.get(i);
		return retFile;
	}
	
}
