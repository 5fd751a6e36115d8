/*
 * Asks the current frame's atom list to redo. Only when that returns true are the same coordinates
 * handed back to setCoords.
 */
package jp.jalrefen.chase.acviewer.actions;

import java.awt.event.ActionEvent;

import jp.jalrefen.chase.acviewer.ACVAction;
import jp.jalrefen.chase.acviewer.MainPanel;
import jp.jalrefen.chase.atomcoord.AtomCoords;

/* RedoAction : does again the last edit taken back */
public class RedoAction extends ACVAction {

	public RedoAction(MainPanel parent) {
		super(parent);
	}

	public void actionPerformed(ActionEvent e) {
		AtomCoords coords = parent.getCD().getAtomCoords();
		if (coords.getAtomList().redo()) parent.getCD().setCoords(coords);
	}
}
