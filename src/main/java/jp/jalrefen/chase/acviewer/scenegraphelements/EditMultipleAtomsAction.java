package jp.jalrefen.chase.acviewer.scenegraphelements;

import java.awt.event.ActionEvent;

import jp.jalrefen.chase.acviewer.ACVAction;
import jp.jalrefen.chase.acviewer.MainPanel;

/*
 * EditMultipleAtomsAction : opens the editor that shifts or deletes the selected atoms; it closes
 * with the viewer
 */
public class EditMultipleAtomsAction extends ACVAction {

	public EditMultipleAtomsAction(MainPanel parent) {
		super(parent);
	}

	public void actionPerformed(ActionEvent e) {
		parent.addDisposeOnExit(new ACVMultipleAtomEditor(parent));
	}
}
