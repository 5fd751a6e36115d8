package jp.jalrefen.chase.acviewer.mouselistener;

import java.awt.event.MouseEvent;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import jp.jalrefen.chase.acviewer.MainPanel;
import jp.jalrefen.chase.acviewer.scenegraphelements.DynamicallyEditable;
import jp.jalrefen.chase.acviewer.scenegraphelements.TGAtom;

/*
 * RightClickAction : a right drag moves the selected atoms (their transparent copies follow the
 * mouse; on release the new places go to the coordinates as one undo step). With no atom selected
 * the view itself is moved by the translate behaviour.
 */
public class RightClickAction extends MouseMotionListenerAction {

	private DynamicallyEditable[] elements;
	private Point3d last;

	public RightClickAction(MainPanel parent) {
		super(parent);
	}

	private TGAtom getTGAtom() {
		return (TGAtom) parent.getScene().getTGAtom();
	}

	void init(MouseEvent e) {
		TGAtom tgatom = getTGAtom();
		elements = null;
		if (tgatom.getSelectedAtomCount() == 0) return;
		elements = tgatom.getDynamicallyEditableElements();
		last = getCoordsFromMousePos(parent, e);
		for (int i = 0; i < elements.length; i++) elements[i].dynamicallyEditInitialize(tgatom);
	}

	void processMouseDrag(MouseEvent e) {
		if (elements == null) return;
		TGAtom tgatom = getTGAtom();
		Point3d now = getCoordsFromMousePos(parent, e);
		// the mouse step in the view (y up), turned into the frame of the atoms
		Vector3d step = new Vector3d(now.x - last.x, last.y - now.y, 0.0);
		last = now;
		Transform3D toAtoms = new Transform3D();
		tgatom.getTransform(toAtoms);
		toAtoms.invert();
		toAtoms.transform(step);
		Transform3D diff = new Transform3D();
		diff.set(step);
		for (int i = 0; i < elements.length; i++) elements[i].dynamicallyEditIntermediateState(diff, tgatom, e);
	}

	void finalize(MouseEvent e) {
		if (elements == null) return;
		TGAtom tgatom = getTGAtom();
		int moved = tgatom.getSelectedAtomCount();
		for (int i = 0; i < elements.length; i++) elements[i].dynamicallyEditFinalize(tgatom);
		elements = null;
		parent.getCD().getAtomCoords().getAtomList().setUndoCount(moved);
		parent.getCD().update();
	}

	void processMouseMove(MouseEvent e) {}
}
