/*
 * Holds the atoms of one AtomCoords in order. addAtom, replaceAtomAt and removeAtomAt each pass
 * the affected atom and its index to the UndoRedo object, and undo and redo hand over to it.
 * Inherited LinkedList calls such as add, set or clear make no entry.
 */
package jp.jalrefen.chase.atomcoord;

import java.util.LinkedList;
import java.util.Vector;

/*
 * AtomList : the atoms of an AtomCoords; every add, replace and remove is recorded for undo
 */
@SuppressWarnings({"serial", "rawtypes", "unchecked"})
public class AtomList extends LinkedList {

	private AtomCoords parent;

	private UndoRedo undoRedo = new UndoRedo(this);

	public AtomList(AtomCoords parent) {
		this.parent = parent;
	}

	public AtomCoords getParent() {
		return parent;
	}

	public void addAtom(Atom atom) {
		add(atom);
		// After add, the new atom sits at size() - 1.
		undoRedo.addEntry(atom, size() - 1, UndoRedoObject.ADD);
	}

	public void addAtom(String element, String[] pos, Vector aux) {
		addAtom(new Atom(element, pos, aux));
	}

	public Atom getAtomAt(int index) {
		return (Atom) get(index);
	}

	public void replaceAtomAt(int index, Atom atom) {
		Atom old = (Atom) set(index, atom);
		// The entry holds the atom that was replaced, not the new one.
		undoRedo.addEntry(old, index, UndoRedoObject.REPLACE);
	}

	public void removeAtomAt(int index) {
		Atom old = (Atom) remove(index);
		undoRedo.addEntry(old, index, UndoRedoObject.REMOVE);
	}

	public void removeAtom(Atom atom) {
		int index = indexOf(atom);
		// An atom that is not in the list is skipped and makes no entry.
		if (index >= 0) {
			removeAtomAt(index);
		}
	}

	public UndoRedo getUndoRedoObject() {
		return undoRedo;
	}

	public void setUndoCount(int count) {
		undoRedo.setUndoCount(count);
	}

	public void initializeUndoRedo() {
		undoRedo.init();
	}

	public boolean undo() {
		return undoRedo.undo();
	}

	public boolean redo() {
		return undoRedo.redo();
	}
}
