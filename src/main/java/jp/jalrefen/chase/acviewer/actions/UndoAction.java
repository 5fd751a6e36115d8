package jp.jalrefen.chase.acviewer.actions;

import java.awt.event.ActionEvent;

import jp.jalrefen.chase.acviewer.ACVAction;
import jp.jalrefen.chase.acviewer.MainPanel;
import jp.jalrefen.chase.atomcoord.AtomCoords;

/* UndoAction : takes back the last edit of the atoms (a move, shift or deletion) */
public class UndoAction extends ACVAction {

	public UndoAction(MainPanel parent) {
		super(parent);
	}

	public void actionPerformed(ActionEvent e) {
		AtomCoords coords = parent.getCD().getAtomCoords();
		if (coords.getAtomList().undo()) parent.getCD().setCoords(coords);
	}
}
