/*
 * Holds one undo/redo entry: either an atom with its list index and a REPLACE, REMOVE or ADD mode,
 * or a cell. atom_or_cell records which constructor was used, and isCell lets UndoRedo.doIt pick
 * the atom or the cell branch.
 */
package jp.jalrefen.chase.atomcoord;

/**
 *
 * entry of undo/redo stack.
 * 
 */
class UndoRedoObject {

	static int REPLACE = 0;

	static int REMOVE  = 1;

	static int ADD     = 2;

	static int ATOM    = 10;

	static int CELL    = 11;

	private Atom atom;

	private Cell cell;

	private int index;

	/**
	 * A cell entry keeps mode REPLACE and index 0; doIt reads neither for cells.
	 */
	private int mode = REPLACE;

	private int atom_or_cell = ATOM;

	protected UndoRedoObject(Atom atom, int index, int mode) {

		this.atom = atom;
		this.index = index;
		this.mode = mode;

	}

	protected UndoRedoObject(Cell cell) {

		this.cell = cell;
		this.atom_or_cell = CELL;

	}

	boolean isCell() {
		return atom_or_cell == CELL;
	}

	Cell getCell() {
		return cell;
	}

	Atom getAtom() {
		return atom;
	}

	int getIndex() {
		return index;
	}

	int getMode() {
		return mode;
	}

	/**
	 * An unknown mode prints as an empty string, and a cell entry prints its atom as null.
	 */
	public String toString() {
		String smode = "";
		if (mode == REPLACE) {
			smode = "REPLACE";
		} else if (mode == REMOVE) {
			smode = "REMOVE";
		} else if (mode == ADD) {
			smode = "ADD";
		}
		return "atom: " + atom + " index: " + index + " mode: " + smode;
	}

}
