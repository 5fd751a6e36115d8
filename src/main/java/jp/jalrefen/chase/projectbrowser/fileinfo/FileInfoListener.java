/*
 * Callback that FileInfo calls on each listener when a name or path is set.
 */
package jp.jalrefen.chase.projectbrowser.fileinfo;

public interface FileInfoListener {
    public void fileInfoChanged(FileInfoEvent fie);    
}
