package jp.jalrefen.chase.projectbrowser.projectcreator;

import javax.swing.JOptionPane;

import jp.jalrefen.chase.mainpanel.Desktop;
import jp.jalrefen.chase.projectbrowser.ProjectInfo;
import jp.jalrefen.chase.projectbrowser.projectdirbrowser.ProjectDirBrowser;
import jp.jalrefen.chase.projectbrowser.projectdirbrowser.ProjectDirBrowserNode;

/*
 * ProjectRemover : takes the selected project out of the tree after asking;
 * its files stay on disk
 */
public class ProjectRemover extends AbstractProjectStateChanger {

	private String title;
	private ProjectDirBrowserNode node;
	private ProjectDirBrowser br;

	public ProjectRemover(String title, ProjectDirBrowserNode node, ProjectDirBrowser br) {
		this.title = title;
		this.node = node;
		this.br = br;
	}

	public void manipulateProjectState() {
		int ret = JOptionPane.showInternalConfirmDialog(Desktop.getDesktop(), "remove " + node
				+ " from the list? (its files stay on disk)", title, JOptionPane.YES_NO_OPTION);
		if (ret != JOptionPane.YES_OPTION) {
			return;
		}
		ProjectInfo parent = ((ProjectDirBrowserNode) node.getParent()).getProjectInfo();
		br.removeCurrentNode();
		parent.removeSubProjectInfo(node.getProjectInfo());
		fire(new ProjectStateChangeEvent(this));
	}
}
