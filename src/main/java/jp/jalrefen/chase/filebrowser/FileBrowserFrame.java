package jp.jalrefen.chase.filebrowser;

import java.awt.Dimension;
import java.io.File;

import javax.swing.JOptionPane;

import jp.jalrefen.chase.mainpanel.Desktop;
import jp.jalrefen.chase.mainpanel.InternalFrameChase;
import jp.jalrefen.chase.ssh.filechooser.RemoteFile;
import jp.jalrefen.chase.ssh.sftp.FilePropertyViewer;

import org.apache.log4j.Logger;

/*
 * FileBrowserFrame : the File browser, a tree of the local file system whose
 * right-click menu deletes, renames, makes directories and shows properties
 */
@SuppressWarnings("serial")
public class FileBrowserFrame extends InternalFrameChase implements FileBrowserParent {

	private static Logger logger = Logger.getLogger(FileBrowserFrame.class.getName());

	private FileBrowserTree tree;

	public FileBrowserFrame() {
		super("File browser", true, true, true, true, new Dimension(400, 500));
		int os = System.getProperty("os.name").trim().toLowerCase().startsWith("windows") ? FileBrowserTree.WINDOWS
				: FileBrowserTree.UNIX;
		tree = new FileBrowserTree(os, System.getProperty("user.home"), this, LOCAL_PANE);
		tree.addFileBrowserListener(this);
		getContentPane().add(tree);
	}

	public void directoryHasChanged(FileBrowserEvent fbe) {
		RemoteFile dir = tree.getCurrentDir();
		setTitle("File browser" + (dir == null ? "" : ": " + dir.getAbsolutePath()));
	}

	public void deleteSelectedFiles(int mode) {
		RemoteFile[] files = tree.getSelectedFiles();
		if (files == null || JOptionPane.showInternalConfirmDialog(Desktop.getDesktop(),
				"deleting " + files.length + " file(s) ... proceed?") != JOptionPane.OK_OPTION) {
			return;
		}
		for (RemoteFile file : files) {
			if (!file.delete()) {
				logger.warn("failed to delete: " + file.getAbsolutePath());
			}
		}
		tree.init();
	}

	/** the right-click menu acts on the node it was opened on, which is selected */
	public void rename(int mode) {
		RemoteFile file = tree.getSelectedFiles()[0];
		String name = JOptionPane.showInternalInputDialog(Desktop.getDesktop(), "enter new file name");
		if (name != null && !file.renameTo(new File(file.getParentFile(), name))) {
			logger.warn("failed to rename: " + file.getAbsolutePath());
		}
		tree.init();
	}

	public void mkdir(int mode) {
		RemoteFile file = tree.getSelectedFiles()[0];
		String name = JOptionPane.showInternalInputDialog(Desktop.getDesktop(), "enter new directory name");
		File dir = new File(file.isDirectory() ? file : file.getParentFile(), name == null ? "" : name);
		if (name != null && !dir.mkdir()) {
			logger.warn("failed to create: " + dir.getAbsolutePath());
		}
		tree.init();
	}

	public void bootFilePropertyViewer(int mode) {
		RemoteFile[] files = tree.getSelectedFiles();
		if (files != null) {
			new FilePropertyViewer(files);
		}
	}
}
