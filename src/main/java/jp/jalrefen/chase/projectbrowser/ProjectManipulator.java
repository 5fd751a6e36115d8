package jp.jalrefen.chase.projectbrowser;

import java.awt.GridLayout;
import java.net.URL;

import javax.swing.JPanel;

import jp.jalrefen.chase.main.PluginLoader;

/*
 * ProjectManipulator : a panel of the project browser working on one project
 */
@SuppressWarnings("serial")
public abstract class ProjectManipulator extends JPanel {

	protected ProjectInfo projectInfo;

	public ProjectManipulator(ProjectInfo projectInfo) {
		super(new GridLayout());
		this.projectInfo = projectInfo;
	}

	public abstract void init();

	public abstract void initializeProject();

	/**
	 * the tabs named in the tab spec of the project's type, or null when
	 * the type has no spec
	 */
	public static ProjectManipulator createProjectManipulator(ProjectInfo info) {
		final URL spec = new PluginLoader().getResource("jp/jalrefen/chase/projectbrowser/spec/"
				+ info.getProjectType() + ".xml");
		if (spec == null) {
			return null;
		}
		return new ProjectManipulator(info) {
			public void init() {
				add(new TabbedProjectManipulator(spec, projectInfo));
			}

			public void initializeProject() {
			}
		};
	}
}
