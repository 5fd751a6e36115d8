package jp.jalrefen.chase.projectbrowser.projectdirbrowser;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.apache.log4j.Logger;

/*
 * MyTreeModelListener : logs the changes of the project tree
 */
class MyTreeModelListener implements TreeModelListener {

	private static Logger logger = Logger.getLogger(MyTreeModelListener.class.getName());

	public void treeNodesChanged(TreeModelEvent e) {
		logger.debug("nodes changed: " + e);
	}

	public void treeNodesInserted(TreeModelEvent e) {
		logger.debug("nodes inserted: " + e);
	}

	public void treeNodesRemoved(TreeModelEvent e) {
		logger.debug("nodes removed: " + e);
	}

	public void treeStructureChanged(TreeModelEvent e) {
		logger.debug("structure changed: " + e);
	}
}
