/*
 * Places black text at position p with an OrientedShape3D that turns about the point (0.1, 0, 0)
 * so the text keeps facing the viewer.
 */
package jp.jalrefen.chase.acviewer.scenegraphelements;

import com.sun.j3d.utils.geometry.Text2D;

import java.awt.Font;

import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

/**
 * Provides 2D letters on screen.
 * 
 * 
 */
class Word extends TransformGroup {
    protected Word(String word, double[] p, Font font) {
	createWord(word, p, font);
    }

    private void createWord(String word, double[] p, Font font) {
	// Font name, size and style are copied from the given Font into Text2D; only its geometry and
	// appearance are used.
	Text2D t2D = new Text2D(word, new Color3f(0.0f, 0.0f, 0.0f), font
		.getName(), font.getSize(), font.getStyle());
	Transform3D t3d = new Transform3D();
	t3d.set(new Vector3d(p));
	setTransform(t3d); // Position text at p
	OrientedShape3D oshape = new OrientedShape3D(t2D.getGeometry(),
		t2D.getAppearance(), OrientedShape3D.ROTATE_ABOUT_POINT,
		new Point3f(0.1f, 0.0f, 0.0f));
	addChild(oshape);
    }
}
