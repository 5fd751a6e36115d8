package jp.jalrefen.chase.projectbrowser.projectcreator;

import jp.jalrefen.chase.projectbrowser.projectdirbrowser.ProjectDirBrowser;
import jp.jalrefen.chase.projectbrowser.projectdirbrowser.ProjectDirBrowserNode;

/*
 * NewSubProjectCreator : the new project creator for a subproject of the
 * given project
 */
public class NewSubProjectCreator extends NewProjectCreator {

	public NewSubProjectCreator(ProjectDirBrowserNode node, ProjectDirBrowser br) {
		super(node, br, true);
	}
}
