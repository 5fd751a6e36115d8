package jp.jalrefen.chase.projectbrowser.projectdirbrowser;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/*
 * ProjectDirBrowserRenderer : shows the project directory as the tool tip
 * of a project
 */
@SuppressWarnings("serial")
class ProjectDirBrowserRenderer extends DefaultTreeCellRenderer {

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		ToolTipManager.sharedInstance().registerComponent(tree);
		setToolTipText(((ProjectDirBrowserNode) value).getProjectInfo().getProjectDirectory());
		return this;
	}
}
