/*
 * Single-method contract for objects that carry out a project state change.
 */
package jp.jalrefen.chase.projectbrowser.projectcreator;

public interface ProjectStateChanger {
    void manipulateProjectState();
}
