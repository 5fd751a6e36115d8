/*
 * Carries the ProjectStateChanger that changed the project list and, optionally, a project name
 * for the listener to select afterwards; that name is null when not given.
 */
package jp.jalrefen.chase.projectbrowser.projectcreator;

public class ProjectStateChangeEvent {
    private ProjectStateChanger psc;
    private String selectMe;

    public ProjectStateChangeEvent(ProjectStateChanger psc) {
        this.psc = psc;
    }

    public ProjectStateChangeEvent(ProjectStateChanger psc, String selectMe) {
        this.psc = psc;
        this.selectMe = selectMe;
    }

    public Object getSource() {
        return psc;
    }

    public String select() {
        return selectMe;
    }
}
