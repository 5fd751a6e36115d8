/*
 * A project-browser tab for one PHASE project: init lays out, top to bottom, the project's name,
 * its directory and a button that passes that directory to the root frame's menu bar to open it.
 * The constructor adds nothing, so the panel stays empty until init runs.
 */
package jp.jalrefen.chase.plugins.projectmanipulator.phase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.jalrefen.chase.main.Main;
import jp.jalrefen.chase.projectbrowser.ProjectInfo;
import jp.jalrefen.chase.projectbrowser.ProjectManipulator;

/*
 * PhaseProjectManipulator : the PHASE tab of the project browser; shows the
 * project's directory and opens it in the PHASE frame
 */
@SuppressWarnings("serial")
public class PhaseProjectManipulator extends ProjectManipulator {

	public PhaseProjectManipulator(ProjectInfo projectInfo) {
		super(projectInfo);
	}

	public void init() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(new JLabel("project: " + projectInfo.getProjectName()));
		panel.add(new JLabel("directory: " + projectInfo.getProjectDirectory()));
		JButton open = new JButton("open in PHASE");
		open.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// projectInfo is read when the button is pressed, and Main.getRootFrame must
				// already hold the frame that Main.main created.
				Main.getRootFrame().getMenuBarChase().open_project(projectInfo.getProjectDirectory());
			}
		});
		panel.add(open);
		add(panel);
	}

	/**
	 * Does nothing here; the abstract base requires the method.
	 */
	public void initializeProject() {
	}
}
