/*
 * Callback notified with a ProjectStateChangeEvent after a project list change.
 */
package jp.jalrefen.chase.projectbrowser.projectcreator;

public interface ProjectStateChangeListener {
    void projectStateChanged(ProjectStateChangeEvent e);
}
