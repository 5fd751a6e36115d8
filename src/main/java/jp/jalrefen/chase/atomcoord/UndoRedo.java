/*
 * Keeps the undo and redo history for an AtomList and for the cell held by the list's parent. Each
 * recorded entry is pushed onto undoStack with a count of 1 in undoCount, and any new entry clears
 * the redo history. undo pops one count, applies that many entries through doIt, and pushes each
 * returned inverse entry onto redoStack; redo does the mirror image. setUndoCount merges recent
 * counts so that several entries undo as one step. Each count stack must stay in step with its
 * entry stack, so all four stacks are changed together.
 */
package jp.jalrefen.chase.atomcoord;

import java.util.Stack;

import org.apache.log4j.Logger;

/**
 * perform undo/redo.
 * 
 */
public class UndoRedo {

    private Logger logger = Logger.getLogger(UndoRedo.class.getName());

    /**
     * The list that doIt edits; its parent holds the cell that cell entries restore.
     */
    private AtomList list;

    private Stack undoStack = new Stack();

    private Stack redoStack = new Stack();

    /**
     * Holds how many entries each undo step pops: every entry pushes 1, setUndoCount merges them.
     */
    private Stack undoCount = new Stack();

    /**
     * Mirror of undoCount: undo pushes the number of entries it moved, so the next redo moves the
     * same group back.
     */
    private Stack redoCount = new Stack();

    public UndoRedo(AtomList list) {
        this.list = list;
    }

    /**
     * Replaces all four stacks together, so no count outlives the entries it describes.
     */
    protected void init() {
        undoStack = new Stack();
        redoStack = new Stack();
        undoCount = new Stack();
        redoCount = new Stack();
    }

    /**
     * Stores atom.getCopy() rather than the atom itself. A null atom stays null, and doIt then
     * treats the entry as removal of whatever sits at index. Clearing the redo side is needed
     * because redo entries describe states from before this new edit.
     */
    protected void addEntry(Atom atom, int index, int mode) {
        Atom copy = null;
        if (atom != null) {
            copy = atom.getCopy();
        }
        UndoRedoObject uro = new UndoRedoObject(copy, index, mode);
        undoStack.push(uro);
        undoCount.push(new Integer(1));
        redoStack.clear();
        redoCount.clear();
        logger.debug("pushed: " + uro);
    }

    /**
     * A null cell is stored as is; doIt hands such an entry back unchanged, so undoing it changes
     * nothing.
     */
    protected void addEntry(Cell cell) {
        Cell copy = null;
        if (cell != null) {
            copy = cell.getCopy();
        }
        UndoRedoObject uro = new UndoRedoObject(copy);
        undoStack.push(uro);
        undoCount.push(new Integer(1));
        redoStack.clear();
        redoCount.clear();
    }

    /**
     * Call this after adding the entries it groups, so one undo pops them all: the steps holding
     * the last count entries are merged into one.
     */
    protected void setUndoCount(int count) {
        // Counts are popped and summed until they cover at least count entries. Example: undoCount
        // [1,1,1] with setUndoCount(2) pops 1 and 1, pushes 2 and leaves [1,2]. On an empty count
        // stack it pushes 0, so the next undo moves no entries.
        int n = 0;
        while (n < count && !undoCount.empty()) {
            n += ((Integer) undoCount.pop()).intValue();
        }
        undoCount.push(new Integer(n));
    }

    /**
     * Calls undo until no entries remain, which rewinds to the state before the first recorded
     * entry; it returns false only when there was nothing to undo.
     */
    protected boolean undoFirstEntry() {
        if(undoStack.empty()) {
            logger.info("undo stack empty.");
            return false;
        }
        while(!undoStack.empty()) {
            undo();
        }
        return true;
    }

    protected boolean undo() {
        if(undoStack.empty()) {
            logger.info("undo stack empty.");
            return false;
        }
        // With no count recorded, a single entry is undone.
        int count = 1;
        if (!undoCount.empty()) {
            count = ((Integer) undoCount.pop()).intValue();
        }
        for (int i = 0; i < count; i++) {
            UndoRedoObject uro = (UndoRedoObject) undoStack.pop();
            // Each inverse goes onto redoStack in turn, so a group comes back in reverse order and
            // redo replays it in the original order.
            redoStack.push(doIt(undoStack, uro));
        }
        redoCount.push(new Integer(count));
        return true;
    }

    protected boolean redo() {
        if (redoStack.empty()) {
            logger.info("redo stack empty.");
            return false;
        }
        // With no count recorded, a single entry is redone.
        int count = 1;
        if (!redoCount.empty()) {
            count = ((Integer) redoCount.pop()).intValue();
        }
        for (int i = 0; i < count; i++) {
            UndoRedoObject uro = (UndoRedoObject) redoStack.pop();
            // The inverse of the inverse goes back onto the undo side, so the same group can be
            // undone again.
            undoStack.push(doIt(redoStack, uro));
        }
        undoCount.push(new Integer(count));
        return true;
    }

    /**
     * Applies one entry and returns the entry that reverses it. An ADD entry, or one with a null
     * atom, removes the atom at index and returns REMOVE. REPLACE swaps in the stored atom and
     * returns REPLACE with the old atom's copy. REMOVE reinserts the atom and returns ADD.
     */
    private UndoRedoObject doIt(Stack stack, UndoRedoObject uro) {

        // undo/redo a cell
        if (uro.isCell()) {
            Cell cell = uro.getCell();
            // the first cell ever set left no previous cell to restore
            if (cell == null) {
                return uro;
            }
            // The current cell with the same scheme is read before setCell overwrites it, so the
            // returned entry can put it back.
            Cell tmpcell = list.getParent().getCell(cell.getCellScheme());
            list.getParent().setCell(cell, false);
            return new UndoRedoObject(tmpcell);
        }
        // undo/redo an atom
        Atom atom = uro.getAtom();
        int index = uro.getIndex();
        int mode = uro.getMode();
        logger.debug("old UndoRedo: " + uro); 

        UndoRedoObject newuro;
        // Example: an ADD entry at index 3 takes out list[3] and returns REMOVE holding that atom
        // at index 3, so redo reinserts it there.
        if (atom == null || mode == UndoRedoObject.ADD) { // remove
            if (atom == null) {
                atom = (Atom) list.get(index);
            }
            list.remove(index);
            newuro = new UndoRedoObject(atom, index, UndoRedoObject.REMOVE);
            logger.debug("new UndoRedoObject: " + newuro); 
            return newuro;
        }
        // The result is ADD unless a REPLACE hits an existing index. A mode that is none of the
        // three leaves retAtom null, and doIt later treats that entry as a removal.
        int retmode = UndoRedoObject.ADD;
        Atom retAtom = null;
        if (mode == UndoRedoObject.REPLACE) { // replace
            // An index past the end makes the atom be appended, and the entry becomes ADD with the
            // recorded index.
            if (index < list.size()) {
                retAtom = ((Atom) list.get(index)).getCopy();
                list.set(index, atom);
                logger.debug("at doIt.REPLACE");
                retmode = UndoRedoObject.REPLACE;
            } else {
                retAtom = atom;
                list.addLast(atom); 
                logger.debug("at doIt.REPLACE");
            }
                
        } else if (mode == UndoRedoObject.REMOVE) { // remove
            // An index inside the list inserts the atom there and shifts later atoms up by one; an
            // index past the end appends it.
            if (index < list.size()) {
                retAtom = atom;
                list.add(index, atom); 
                logger.debug("at doIt.REMOVE");
            } else {
                retAtom = atom;
                list.addLast(atom);
                logger.debug("at doIt.REMOVE");
            }
        }        
        newuro = new UndoRedoObject(retAtom, index, retmode);
        logger.debug("new UndoRedoObject: " + newuro);
        return newuro;

    }

}
