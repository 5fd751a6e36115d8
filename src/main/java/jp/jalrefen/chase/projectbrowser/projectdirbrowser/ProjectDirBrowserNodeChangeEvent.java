/*
 * Carries the ProjectDirBrowserNode that was selected; getSource returns it as an Object, for the
 * receiver to cast.
 */
package jp.jalrefen.chase.projectbrowser.projectdirbrowser;

public class ProjectDirBrowserNodeChangeEvent {
    private ProjectDirBrowserNode e;
    public ProjectDirBrowserNodeChangeEvent(ProjectDirBrowserNode e) {
        this.e = e;
    }

    public Object getSource() {
        return e;
    }
}
