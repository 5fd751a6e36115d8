package jp.jalrefen.chase.filebrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/*
 * MouseListenerTree : passes a press on a file tree to the node under the pointer, which is
 * selected first unless it already is
 */
class MouseListenerTree extends MouseAdapter {

	private FileBrowserParent parent;
	private int mode;

	MouseListenerTree(FileBrowserParent parent, int mode) {
		this.parent = parent;
		this.mode = mode;
	}

	public void mousePressed(MouseEvent e) {
		JTree tree = (JTree) e.getSource();
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if (path == null) {
			return;
		}
		if (!tree.isPathSelected(path)) {
			tree.setSelectionPath(path);
		}
		((FileBrowserNode) path.getLastPathComponent()).mousePressed(e, parent, mode);
	}
}
