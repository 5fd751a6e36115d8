package jp.jalrefen.chase.acviewer.scenegraphelements;

import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.picking.behaviors.PickMouseBehavior;

import java.awt.event.MouseEvent;

import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Node;

/*
 * AtomPicker : a plain left click on an atom selects it or takes it out of the selection
 */
public class AtomPicker extends PickMouseBehavior {

	private TGAtom parent;

	public AtomPicker(Canvas3D canvas, BranchGroup root, Bounds bounds) {
		super(canvas, root, bounds);
		setSchedulingBounds(bounds);
	}

	public void setParent(TGAtom parent) {
		this.parent = parent;
	}

	/** the nearest atom under the pointer; bonds, labels and the dragged copies are passed over */
	public void updateScene(int x, int y) {
		if (mevent.getModifiersEx() != MouseEvent.BUTTON1_DOWN_MASK) return;
		pickCanvas.setShapeLocation(x, y);
		PickResult[] results = pickCanvas.pickAllSorted();
		if (results == null) return;
		for (int i = 0; i < results.length; i++) {
			Node node = results[i].getNode(PickResult.PRIMITIVE);
			if (node instanceof Atom && !((Atom) node).isTemp()) {
				((Atom) node).getAtomObject().toggleSelected();
				return;
			}
		}
	}
}
