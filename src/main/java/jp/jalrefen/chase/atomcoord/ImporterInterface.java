/*
 * File-type codes and the operations every importer provides.
 */
package jp.jalrefen.chase.atomcoord;

interface ImporterInterface {
	
	int FILE_INVALID=0;
	int FILE_CIF=1;
	int FILE_XYZ=2;
	int FILE_PHASE=3;
	
	public boolean importAtomCoords();
	public boolean importCell();
	public int getFileType();
	
}
