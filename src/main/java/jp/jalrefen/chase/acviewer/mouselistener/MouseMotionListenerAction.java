package jp.jalrefen.chase.acviewer.mouselistener;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.media.j3d.Transform3D;
import javax.media.j3d.View;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import jp.jalrefen.chase.acviewer.MainPanel;

/*
 * MouseMotionListenerAction : what one mouse button does on the canvas, from press through drag to
 * release
 */
public abstract class MouseMotionListenerAction {

	protected MainPanel parent;

	public MouseMotionListenerAction(MainPanel parent) {
		this.parent = parent;
	}

	abstract void init(MouseEvent e);

	abstract void processMouseDrag(MouseEvent e);

	abstract void finalize(MouseEvent e);

	abstract void processMouseMove(MouseEvent e);

	/**
	 * Half the width of the view in the plane z = 0 (1.0 for the nominal view): the distance of
	 * the view platform times tan(field of view / 2).
	 */
	public static double getScreenScale(MainPanel parent) {
		Transform3D t3d = new Transform3D();
		parent.getUniverse().getViewingPlatform().getViewPlatformTransform().getTransform(t3d);
		Vector3d eye = new Vector3d();
		t3d.get(eye);
		View view = parent.getUniverse().getViewer().getView();
		return eye.z * Math.tan(view.getFieldOfView() / 2.0);
	}

	/**
	 * The point under the mouse in the plane z = 0 of the view: x to the right, y downwards, x
	 * from -scale at the left edge to +scale at the right edge (y in the same units).
	 */
	public static Point3d getCoordsFromMousePos(MainPanel parent, MouseEvent e) {
		Dimension size = parent.getCanvas().getSize();
		double scale = getScreenScale(parent);
		return new Point3d((2.0 * e.getX() - size.width) / size.width * scale,
				(2.0 * e.getY() - size.height) / size.width * scale, 0.0);
	}

	/** the same point, used for the outline drawn in front of the view platform */
	static Point3d getCoordsFromMousePosPlat(MainPanel parent, MouseEvent e) {
		return getCoordsFromMousePos(parent, e);
	}
}
