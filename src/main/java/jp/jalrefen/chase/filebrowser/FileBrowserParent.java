/*
 * Callback contract for a browser's owner: directory-change notices plus file actions for a given
 * pane mode.
 */
package jp.jalrefen.chase.filebrowser;

public interface FileBrowserParent {
	public static int REMOTE_PANE=0;
	public static int LOCAL_PANE=1;
	public void directoryHasChanged(FileBrowserEvent fbe);
	public void deleteSelectedFiles(int mode);
	public void rename(int mode);
	public void mkdir(int mode);
	public void bootFilePropertyViewer(int mode);
}
