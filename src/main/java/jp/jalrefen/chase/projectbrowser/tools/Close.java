/*
 * Closes the project browser that owns a project: both hooks fetch the parent ProjectBrowser from
 * the ProjectInfo and dispose it, and do nothing when no parent is set.
 */
package jp.jalrefen.chase.projectbrowser.tools;

import jp.jalrefen.chase.projectbrowser.ProjectBrowser;
import jp.jalrefen.chase.projectbrowser.ProjectInfo;
import jp.jalrefen.chase.projectbrowser.ProjectManipulator;

import org.apache.log4j.Logger;

public class Close extends ProjectManipulator{

	private Logger logger = Logger.getLogger(Close.class.getName());

	public Close(ProjectInfo projectInfo){
		super(projectInfo);
	}

	@Override
	public void initializeProject() {
		ProjectBrowser br = projectInfo.getParent();
		if( br != null ){
			br.dispose();
			br = null;
		}
	}

	@Override
	public void init() {
		// Same disposal as initializeProject, so either hook alone closes the window.
		ProjectBrowser br = projectInfo.getParent();
		if( br != null ){
			br.dispose();
			br = null;
		}
	}

}
