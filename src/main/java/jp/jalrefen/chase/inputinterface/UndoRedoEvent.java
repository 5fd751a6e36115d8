package jp.jalrefen.chase.inputinterface;

import java.util.EventObject;

/* UndoRedoEvent : whether an undo or a redo can be done now */
@SuppressWarnings("serial")
public class UndoRedoEvent extends EventObject {

	private boolean canUndo;

	private boolean canRedo;

	public UndoRedoEvent(Object source, boolean canUndo, boolean canRedo) {
		super(source);
		this.canUndo = canUndo;
		this.canRedo = canRedo;
	}

	public boolean canUndo() {
		return canUndo;
	}

	public boolean canRedo() {
		return canRedo;
	}
}
