package jp.jalrefen.chase.acviewer.scenegraphelements;

import java.awt.event.InputEvent;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

/*
 * DynamicallyEditableTG : a scene element (an atom) that is dragged through a transparent copy,
 * the buffer, before its new place is written back
 */
public abstract class DynamicallyEditableTG extends SceneGraphElement implements DynamicallyEditable {

	protected BranchGroup buffer;
	protected TransformGroup transformBuffer;

	public BranchGroup getBuffer() {
		return buffer;
	}

	public TransformGroup getTransformBuffer() {
		return transformBuffer;
	}

	public void dynamicallyEditInitialize(TransformGroup tg) {
		if (intermediateStateNecessary()) attach(buffer, tg);
	}

	public void dynamicallyEditIntermediateState(Transform3D trans, TransformGroup canvas, InputEvent e) {
		if (!intermediateStateNecessary()) return;
		move(transformBuffer, trans);
		postIntermediateState(trans, canvas, e);
	}

	public void dynamicallyEditFinalize(TransformGroup canvas) {
		if (buffer != null) buffer.detach();
	}

	protected abstract boolean intermediateStateNecessary();

	protected abstract void postIntermediateState(Transform3D diff, TransformGroup parent, InputEvent event);

	/** puts the buffer (once) under the group being edited */
	static void attach(BranchGroup buffer, TransformGroup tg) {
		buffer.detach();
		tg.addChild(buffer);
	}

	/** applies diff on top of the transform of tb */
	static void move(TransformGroup tb, Transform3D diff) {
		Transform3D now = new Transform3D();
		tb.getTransform(now);
		Transform3D moved = new Transform3D(diff);
		moved.mul(now);
		tb.setTransform(moved);
	}
}
