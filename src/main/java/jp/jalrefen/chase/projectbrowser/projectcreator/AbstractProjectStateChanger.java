package jp.jalrefen.chase.projectbrowser.projectcreator;

import java.util.Vector;

import javax.swing.SwingUtilities;

/*
 * AbstractProjectStateChanger : a project state changer that starts its work
 * once its creator has added the listeners, and tells them the outcome
 */
abstract class AbstractProjectStateChanger implements ProjectStateChanger {

	private Vector<ProjectStateChangeListener> listeners = new Vector<ProjectStateChangeListener>();

	AbstractProjectStateChanger() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				manipulateProjectState();
			}
		});
	}

	public void addProjectStateChangeListener(ProjectStateChangeListener l) {
		listeners.add(l);
	}

	protected void fire(ProjectStateChangeEvent e) {
		for (ProjectStateChangeListener l : listeners) {
			l.projectStateChanged(e);
		}
	}
}
