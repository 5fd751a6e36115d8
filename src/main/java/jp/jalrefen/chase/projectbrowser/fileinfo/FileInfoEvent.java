/*
 * Carries the FileInfo that changed to a FileInfoListener callback.
 */
package jp.jalrefen.chase.projectbrowser.fileinfo;

public class FileInfoEvent {
    
    private FileInfo info;
    
    public FileInfoEvent(FileInfo info) {
        this.info = info;
    }
    
    public FileInfo getFileInfo() {
        return info;
    }
    
}
