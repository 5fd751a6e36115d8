/*
 * Menu action that registers a new DihedralMeasure with the scene's atom group. The same TGAtom
 * serves as the measure's source and as the object that receives it.
 */
package jp.jalrefen.chase.acviewer.actions;

import java.awt.event.ActionEvent;

import jp.jalrefen.chase.acviewer.ACVAction;
import jp.jalrefen.chase.acviewer.MainPanel;
import jp.jalrefen.chase.acviewer.measure.DihedralMeasure;
import jp.jalrefen.chase.acviewer.scenegraphelements.TGAtom;

/* MeasureDihedralAction : measures the dihedral angle of the next four atoms clicked */
public class MeasureDihedralAction extends ACVAction {

	public MeasureDihedralAction(MainPanel parent) {
		super(parent);
	}

	public void actionPerformed(ActionEvent e) {
		TGAtom tgatom = (TGAtom) parent.getScene().getTGAtom();
		tgatom.registerMeasure(new DihedralMeasure(tgatom));
	}
}
