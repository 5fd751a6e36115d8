/*
 * Shows one read-only table row per given file, with its name, absolute path, size, modification
 * time and whether it is a directory, all turned into strings up front.
 */
package jp.jalrefen.chase.ssh.sftp;

import java.awt.Dimension;
import java.util.Date;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import jp.jalrefen.chase.mainpanel.InternalFrameChase;
import jp.jalrefen.chase.ssh.filechooser.RemoteFile;

/*
 * FilePropertyViewer : a table of the properties of local or remote files
 */
@SuppressWarnings("serial")
public class FilePropertyViewer extends InternalFrameChase {

	private static final String[] COLUMNS = {"name", "path", "size", "last modified", "directory"};

	public FilePropertyViewer(RemoteFile[] files) {
		super("file property", true, true, true, true, new Dimension(750, 160));
		Object[][] rows = new Object[files.length][];
		for (int i = 0; i < files.length; i++) {
			RemoteFile f = files[i];
			// The time goes through Date, so it is read as milliseconds since the epoch and
			// printed in the JVM's default time zone.
			rows[i] = new Object[] {f.getName(), f.getAbsolutePath(), String.valueOf(f.length()),
					new Date(f.lastModified()).toString(), String.valueOf(f.isDirectory())};
		}
		JTable table = new JTable(rows, COLUMNS);
		// A disabled table cannot be edited or selected.
		table.setEnabled(false);
		getContentPane().add(new JScrollPane(table));
	}
}
