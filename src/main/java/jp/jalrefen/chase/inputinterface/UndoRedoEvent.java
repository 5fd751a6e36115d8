package jp.jalrefen.chase.inputinterface;

import java.util.EventObject;

/* UndoRedoEvent : an undo or a redo step of an InputInterface was made or taken back */
@SuppressWarnings("serial")
public class UndoRedoEvent extends EventObject {

	/** canUndo and canRedo tell whether a further undo or redo can be done; no listener reads them */
	public UndoRedoEvent(Object source, boolean canUndo, boolean canRedo) {
		super(source);
	}
}
