/*
 * Chooses a concrete exporter from the file extension and hands the work to it. Only the xyz type
 * is written. Every other type, including cif, logs a warning and returns false.
 */
package jp.jalrefen.chase.atomcoord;

import java.io.File;

import org.apache.log4j.Logger;

class Exporter extends ExporterBase {

	private static Logger logger=Logger.getLogger(Exporter.class.getName());
	
	protected Exporter(File file, AtomCoords coords) {
		
		super(file, coords);
		this.coords=coords;
		
	}

	@Override
	public boolean exportAtomCoords() {
		
		int fileType=super.getFileType();
		
		if (fileType==FILE_XYZ) {
			XYZExporter xyz=new XYZExporter(file, coords);
			return xyz.exportAtomCoords();
		} else {
			logger.warn("unsupported file type");
			return false;
		}

	}
	
}
