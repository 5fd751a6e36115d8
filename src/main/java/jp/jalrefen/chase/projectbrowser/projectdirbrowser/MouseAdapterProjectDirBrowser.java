package jp.jalrefen.chase.projectbrowser.projectdirbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/*
 * MouseAdapterProjectDirBrowser : a double click on a project of the tree
 * opens it
 */
class MouseAdapterProjectDirBrowser extends MouseAdapter {

	private ProjectDirBrowser browser;

	MouseAdapterProjectDirBrowser(ProjectDirBrowser browser) {
		this.browser = browser;
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() != 2) {
			return;
		}
		TreePath path = browser.getTree().getPathForLocation(e.getX(), e.getY());
		if (path != null) {
			((ProjectDirBrowserNode) path.getLastPathComponent()).selectMe();
		}
	}
}
