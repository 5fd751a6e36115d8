/*
 * Accepts directories, so the chooser can open them, and names ending in .xyz or .cif in any
 * letter case.
 */
package jp.jalrefen.chase.common;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/*
 * AtomConfigFilter : atomic configuration files (.xyz, .cif)
 */
public class AtomConfigFilter extends FileFilter {

	public boolean accept(File f) {
		String name = f.getName().toLowerCase();
		return f.isDirectory() || name.endsWith(".xyz") || name.endsWith(".cif");
	}

	public String getDescription() {
		return "atomic configuration (*.xyz, *.cif)";
	}
}
