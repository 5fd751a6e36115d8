/*
 * Gives bonds the drag lifecycle of atoms by reusing DynamicallyEditableTG's static attach and
 * move on this class's buffer and transformBuffer. Subclasses must set both fields.
 */
package jp.jalrefen.chase.acviewer.scenegraphelements;

import java.awt.event.InputEvent;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

/*
 * DynamicallyEditableBG : a scene element (a bond) whose transparent copy moves with the dragged
 * atoms
 */
public abstract class DynamicallyEditableBG extends SceneGraphElementBG implements DynamicallyEditable {

	protected BranchGroup buffer;
	protected TransformGroup transformBuffer;

	public BranchGroup getBuffer() {
		return buffer;
	}

	public TransformGroup getTransformBuffer() {
		return transformBuffer;
	}

	public void dynamicallyEditInitialize(TransformGroup tg) {
		// Attaching and moving happen only when intermediateStateNecessary is true.
		if (intermediateStateNecessary()) DynamicallyEditableTG.attach(buffer, tg);
	}

	public void dynamicallyEditIntermediateState(Transform3D trans, TransformGroup canvas, InputEvent e) {
		// Unlike DynamicallyEditableTG there is no post step, and the canvas and event are unused.
		if (intermediateStateNecessary()) DynamicallyEditableTG.move(transformBuffer, trans);
	}

	public void dynamicallyEditFinalize(TransformGroup canvas) {
		// Detaches any non-null buffer whether or not an intermediate state was shown.
		if (buffer != null) buffer.detach();
	}

	protected abstract boolean intermediateStateNecessary();
}
