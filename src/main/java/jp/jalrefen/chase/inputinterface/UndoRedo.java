/*
 * Records changed entries with their block tag on an undo stack. Undo pops one, lets the entry
 * swap its own state and pushes it onto the redo stack; redo does the reverse. Each undo or redo
 * calls setState(true) on the InputInterface, and every stack change notifies the listeners.
 */
package jp.jalrefen.chase.inputinterface;

import java.util.Stack;
import java.util.Vector;

import org.apache.log4j.Logger;

/* UndoRedo : undo and redo stacks of the entry changes of an InputInterface */
public class UndoRedo {

	private static Logger logger = Logger.getLogger(UndoRedo.class.getName());

	private InputInterface input;

	/** elements are {tag, entry} */
	private Stack undoStack = new Stack();

	private Stack redoStack = new Stack();

	private Vector listeners = new Vector();

	public UndoRedo(InputInterface input) {
		this.input = input;
	}

	public void addEntry(String tag, InputInterfaceEntry entry) {
		undoStack.push(new Object[] { tag, entry });
		// A new change drops the redo history, because those steps no longer follow from the
		// present state.
		redoStack.clear();
		fireStateChanged();
	}

	public void undo() {
		move(undoStack, redoStack, true);
	}

	public void redo() {
		move(redoStack, undoStack, false);
	}

	private void move(Stack from, Stack to, boolean undo) {
		if (from.empty()) {
			logger.info("nothing to " + (undo ? "undo." : "redo."));
			return;
		}
		// The same step object moves between the stacks, so the entry is undone and redone in
		// place.
		Object[] step = (Object[]) from.pop();
		InputInterfaceEntry entry = (InputInterfaceEntry) step[1];
		logger.debug((undo ? "undo: " : "redo: ") + step[0] + " " + entry.getName());
		if (undo)
			entry.undo();
		else
			entry.redo();
		to.push(step);
		input.setState(true);
		fireStateChanged();
	}

	public void clear() {
		undoStack.clear();
		redoStack.clear();
		fireStateChanged();
	}

	public void addUndoRedoListener(UndoRedoListener listener) {
		listeners.addElement(listener);
	}

	private void fireStateChanged() {
		UndoRedoEvent event = new UndoRedoEvent(input, !undoStack.empty(), !redoStack.empty());
		for (int i = 0; i < listeners.size(); i++)
			((UndoRedoListener) listeners.elementAt(i)).undoRedoStateChanged(event);
	}
}
