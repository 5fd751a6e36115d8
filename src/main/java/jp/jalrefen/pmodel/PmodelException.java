/*
 * Signals that makeLattice got space group number 0 from a CIF file.
 */
package jp.jalrefen.pmodel;

public class PmodelException extends Exception {
	
}
