package jp.jalrefen.chase.acviewer.mouselistener;

import com.sun.j3d.utils.behaviors.mouse.MouseRotate;

/*
 * MyMouseRotate : the rotate behaviour of the viewer; init() makes the next drag start afresh
 */
public class MyMouseRotate extends MouseRotate {

	public void init() {
		reset = true;
	}
}
