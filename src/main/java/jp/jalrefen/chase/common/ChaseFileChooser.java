/*
 * Without an ident this is a plain JFileChooser. With one, the start directory is read from global
 * properties 5 under that key. After an approved choice, the directory is written back under the
 * same key and stored.
 */
package jp.jalrefen.chase.common;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;

import javax.swing.JFileChooser;

import jp.jalrefen.chase.settings.GlobalProperties;
import jp.jalrefen.chase.settings.PropertiesManager;

/*
 * ChaseFileChooser : a file chooser which, given an ident, starts in the
 * directory last used under that ident and remembers the new one
 */
@SuppressWarnings("serial")
public class ChaseFileChooser extends JFileChooser {

	private String ident;

	public ChaseFileChooser() {
	}

	public ChaseFileChooser(String ident) {
		this.ident = ident;
		String dir = PropertiesManager.getGlobalProperties(5).getProperty(ident);
		// A stored path that is no longer a directory is ignored, and the default start directory
		// stays.
		if (dir != null && new File(dir).isDirectory()) {
			setCurrentDirectory(new File(dir));
		}
	}

	public int showDialog(Component parent, String approveButtonText) throws HeadlessException {
		int ret = super.showDialog(parent, approveButtonText);
		if (ret == APPROVE_OPTION && ident != null && getSelectedFile() != null) {
			File f = getSelectedFile();
			// A chosen directory is stored as it is, and a chosen file by its parent: choosing
			// /data/run1/a.xyz stores /data/run1.
			File dir = f.isDirectory() ? f : f.getAbsoluteFile().getParentFile();
			GlobalProperties props = PropertiesManager.getGlobalProperties(5);
			props.setProperty(ident, dir.getAbsolutePath());
			props.storeProperty();
		}
		return ret;
	}
}
