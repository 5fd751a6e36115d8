/*
 * Sends each press, drag, release and move to the MouseMotionListenerAction the manager picks for
 * that event. Clicks, enter and exit events are ignored. The action is looked up again for every
 * event, so a press and its release reach the same action only if the manager maps both events to
 * it.
 */
package jp.jalrefen.chase.acviewer.mouselistener;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import jp.jalrefen.chase.acviewer.MainPanel;

/*
 * ACVMouseMotionListener : hands the mouse events of the canvas to the action of the button used
 */
public class ACVMouseMotionListener implements MouseListener, MouseMotionListener {

	private MouseMotionListenerManager manager;

	public ACVMouseMotionListener(MainPanel parent) {
		manager = new MouseMotionListenerManager(parent);
	}

	public void mousePressed(MouseEvent e) {
		// When the manager returns no action, the event is dropped silently.
		MouseMotionListenerAction action = manager.getAction(e);
		if (action != null) action.init(e);
	}

	public void mouseDragged(MouseEvent e) {
		MouseMotionListenerAction action = manager.getAction(e);
		if (action != null) action.processMouseDrag(e);
	}

	public void mouseReleased(MouseEvent e) {
		MouseMotionListenerAction action = manager.getAction(e);
		// This finalize is the action's own one-argument method, not Object.finalize.
		if (action != null) action.finalize(e);
	}

	public void mouseMoved(MouseEvent e) {
		MouseMotionListenerAction action = manager.getAction(e);
		if (action != null) action.processMouseMove(e);
	}

	public void mouseClicked(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}
}
