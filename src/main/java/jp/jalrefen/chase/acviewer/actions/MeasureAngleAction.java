/*
 * Menu action that registers a new AngleMeasure with the scene's atom group. The TGAtom is both
 * the measure's source and the place it is registered.
 */
package jp.jalrefen.chase.acviewer.actions;

import java.awt.event.ActionEvent;

import jp.jalrefen.chase.acviewer.ACVAction;
import jp.jalrefen.chase.acviewer.MainPanel;
import jp.jalrefen.chase.acviewer.measure.AngleMeasure;
import jp.jalrefen.chase.acviewer.scenegraphelements.TGAtom;

/* MeasureAngleAction : measures the angle of the next three atoms clicked */
public class MeasureAngleAction extends ACVAction {

	public MeasureAngleAction(MainPanel parent) {
		super(parent);
	}

	public void actionPerformed(ActionEvent e) {
		TGAtom tgatom = (TGAtom) parent.getScene().getTGAtom();
		tgatom.registerMeasure(new AngleMeasure(tgatom));
	}
}
