/*
 * Implementers get an UndoRedoEvent each time the undo or redo state changes.
 */
package jp.jalrefen.chase.inputinterface;

public interface UndoRedoListener {
    public void undoRedoStateChanged(UndoRedoEvent event);
}
