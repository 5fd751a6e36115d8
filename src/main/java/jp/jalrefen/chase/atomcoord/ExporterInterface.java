/*
 * File-type codes and the two operations every exporter provides.
 */
package jp.jalrefen.chase.atomcoord;

interface ExporterInterface {
	
	int FILE_INVALID=0;
	int FILE_CIF=1;
	int FILE_XYZ=2;
	int FILE_PHASE=3;
	
	public boolean exportAtomCoords();
	public int getFileType();
	
}
