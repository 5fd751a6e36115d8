package jp.jalrefen.chase.acviewer;

import java.awt.GraphicsConfiguration;
import java.awt.event.MouseEvent;

import javax.media.j3d.Canvas3D;

/*
 * ChaseCanvas3D : the Java 3D canvas of the viewer. Its mouse events answer isMetaDown() for the
 * right button and isAltDown() for the middle one, as before Java 9: the translate and zoom
 * behaviours of Java 3D 1.5 tell the buttons apart that way.
 */
@SuppressWarnings("serial")
public class ChaseCanvas3D extends Canvas3D {

	public ChaseCanvas3D(GraphicsConfiguration config) {
		super(config);
	}

	protected void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(new ButtonMouseEvent(e));
	}

	protected void processMouseMotionEvent(MouseEvent e) {
		super.processMouseMotionEvent(new ButtonMouseEvent(e));
	}

	private static class ButtonMouseEvent extends MouseEvent {

		ButtonMouseEvent(MouseEvent e) {
			super(e.getComponent(), e.getID(), e.getWhen(), e.getModifiersEx(), e.getX(), e.getY(),
					e.getXOnScreen(), e.getYOnScreen(), e.getClickCount(), e.isPopupTrigger(), e.getButton());
		}

		public boolean isMetaDown() {
			return super.isMetaDown() || (getModifiersEx() & BUTTON3_DOWN_MASK) != 0 || getButton() == BUTTON3;
		}

		public boolean isAltDown() {
			return super.isAltDown() || (getModifiersEx() & BUTTON2_DOWN_MASK) != 0 || getButton() == BUTTON2;
		}
	}
}
