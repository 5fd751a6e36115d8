/*
 * Chooses a concrete importer from the file type and hands the read to it. xyz files go to
 * XYZImporter, cif files go to CIFImporter, and anything else logs a warning and returns false.
 */
package jp.jalrefen.chase.atomcoord;

import java.io.File;

import org.apache.log4j.Logger;

class Importer extends ImporterBase {

	private static Logger logger=Logger.getLogger(Importer.class.getName());
	
	protected Importer(File file, AtomCoords coords) {
		
		super(file, coords);
		this.coords=coords;
		
	}

	@Override
	public boolean importAtomCoords() {
		
		int fileType=super.getFileType();
		
		if (fileType==FILE_XYZ) {
			XYZImporter xyz=new XYZImporter(file, coords);
			return xyz.importAtomCoords();
		} else if (fileType==FILE_CIF) {
			CIFImporter cif=new CIFImporter(file, coords);
			return cif.importAtomCoords();
		} else {
			logger.warn("unsupported filetype");
			return false;
		}

	}

	/**
	 * Returns true without reading the file.
	 */
	@Override
	public boolean importCell() {
		
		boolean ret=true;
		
		
		
		return ret;
		
	}
	
}
