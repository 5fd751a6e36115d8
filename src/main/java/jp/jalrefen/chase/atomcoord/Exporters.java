/*
 * Public contract for writing atomic coordinates or cells to a file given either as a path or as a
 * File.
 */
package jp.jalrefen.chase.atomcoord;

import java.io.File;

public interface Exporters {
	
	public static final int COORDINATES=0;
	public static final int CELL=1;
	
	public boolean exportAtomicCoordinatesTo(String filePath);
	public boolean exportAtomicCoordinatesTo(File file);
	
	public boolean exportCellTo(String filePath);
	public boolean exportCellTo(File file);
	
}
