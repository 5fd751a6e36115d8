/*
 * Shared state for exporters: the target file, the coordinates and their atom list, fetched once
 * in the constructor. File types are recognised by the end of the lower-cased, trimmed path.
 */
package jp.jalrefen.chase.atomcoord;

import java.io.File;

abstract class ExporterBase implements ExporterInterface {

	protected File file;
	
	protected AtomCoords coords;
	
	protected AtomList list;
	
	protected ExporterBase(File file, AtomCoords coords) {
		
		this.file=file;
		this.coords=coords;
		
		list=coords.getAtomList();
		
	}
	
	public int getFileType() {
		
		// Matching is on the path ending only, so "OUT.XYZ" gives FILE_XYZ; unlike the importer,
		// it does not check that the file exists.
		if (file.getPath().trim().toLowerCase().endsWith("xyz")) {
			return FILE_XYZ;
		}
		
		if (file.getPath().trim().toLowerCase().endsWith("cif")) {
			return FILE_CIF;
		}
		
		return FILE_INVALID;
		
	}
	
}
