/*
 * Public contract for loading coordinates or a cell from a path or File, and for filling a main
 * table model plus an array of further table models.
 */
package jp.jalrefen.chase.atomcoord;

import java.io.File;

import javax.swing.table.TableModel;

public interface Importers {
	
	public boolean importAtomicCoordinatesFrom(String filePath);
	public boolean importAtomicCoordinatesFrom(File file);
	public boolean importCellFrom(String filePath);
	public boolean importCellFrom(File file);
	
	public void updateTable(TableModel tm, 
							TableModel[] tm2d);
	
}
