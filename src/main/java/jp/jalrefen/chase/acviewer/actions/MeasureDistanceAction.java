/*
 * Menu action that registers a new DistanceMeasure with the scene's atom group. The same TGAtom
 * serves as the measure's source and as the object that receives it.
 */
package jp.jalrefen.chase.acviewer.actions;

import java.awt.event.ActionEvent;

import jp.jalrefen.chase.acviewer.ACVAction;
import jp.jalrefen.chase.acviewer.MainPanel;
import jp.jalrefen.chase.acviewer.measure.DistanceMeasure;
import jp.jalrefen.chase.acviewer.scenegraphelements.TGAtom;

/* MeasureDistanceAction : measures the distance between the next two atoms clicked */
public class MeasureDistanceAction extends ACVAction {

	public MeasureDistanceAction(MainPanel parent) {
		super(parent);
	}

	public void actionPerformed(ActionEvent e) {
		TGAtom tgatom = (TGAtom) parent.getScene().getTGAtom();
		tgatom.registerMeasure(new DistanceMeasure(tgatom));
	}
}
