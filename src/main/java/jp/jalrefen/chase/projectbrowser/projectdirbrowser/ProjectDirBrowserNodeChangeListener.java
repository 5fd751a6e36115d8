/*
 * Callback invoked with a ProjectDirBrowserNodeChangeEvent when a browser node is selected.
 */
package jp.jalrefen.chase.projectbrowser.projectdirbrowser;

public interface ProjectDirBrowserNodeChangeListener {
    void nodeSelected(ProjectDirBrowserNodeChangeEvent e);
}
