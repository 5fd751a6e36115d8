package jp.jalrefen.chase.acviewer;

import java.awt.GraphicsConfiguration;

import javax.media.j3d.Canvas3D;

/* ChaseCanvas3D : the Java 3D canvas of the viewer */
@SuppressWarnings("serial")
public class ChaseCanvas3D extends Canvas3D {

	public ChaseCanvas3D(GraphicsConfiguration config) {
		super(config);
	}
}
