/*
 * Shared state for importers: the source file, the target coordinates and their atom list.
 * getFileType decides which concrete importer is used.
 */
package jp.jalrefen.chase.atomcoord;

import java.io.File;

abstract class ImporterBase implements ImporterInterface {
	
	protected File file;
	
	protected AtomCoords coords;
	
	protected AtomList list;
	
	protected ImporterBase(File file, AtomCoords coords) {
		
		this.file=file;
		this.coords=coords;
		
		list=coords.getAtomList();
		
	}
	
	public int getFileType() {
		
		// A file that is missing or unreadable is reported as FILE_INVALID before its extension is
		// looked at.
		if (!file.exists()) return FILE_INVALID;
		
		if (!file.canRead()) return FILE_INVALID;
		
		if (file.getPath().trim().toLowerCase().endsWith("xyz")) {
			return FILE_XYZ;
		}
		
		if (file.getPath().trim().toLowerCase().endsWith("cif")) {
			return FILE_CIF;
		}
		
		return FILE_INVALID;

	}
	
}
