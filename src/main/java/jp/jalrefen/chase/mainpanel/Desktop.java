/*
 * Holds a single desktop pane, created on first request. Whenever a frame is shown, hidden, moved
 * or resized, it sizes itself to cover the visible area and every visible frame, so the set scroll
 * pane can reach them all. It also places new frames: cascaded from the visible corner, centered,
 * or at the left or right edge.
 */
package jp.jalrefen.chase.mainpanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;

/*
 * Desktop : the desktop pane of the main window (a singleton); it grows with
 * its internal frames so that the surrounding scroll pane can scroll to them.
 */
@SuppressWarnings("serial")
public class Desktop extends JDesktopPane implements ChaseDesktop {

	private static Desktop desktop;

	private JScrollPane scrollPane;

	/** offset between cascaded frames */
	private final int CASCADE = 25;

	private int cascadeCount = 0;

	private Desktop() {
		setSize(new Dimension(800, 600));
	}

	public static JDesktopPane getDesktop() {
		if (desktop == null) {
			desktop = new Desktop();
		}
		return desktop;
	}

	public void setScrollPane(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	/**
	 * preferred size = union of the frames' bounds and the visible area
	 */
	public void scrollBarUpdate() {
		Rectangle r = getVisibleRect();
		for (JInternalFrame fr : getAllFrames()) {
			if (fr.isVisible()) {
				r = r.union(fr.getBounds());
			}
		}
		// The preferred size counts from the origin: with an 800x600 view and a 300x200 frame at
		// (700, 500), the union gives 1000x700.
		setPreferredSize(new Dimension(r.x + r.width, r.y + r.height));
		if (scrollPane != null) {
			// Without revalidate, the scroll pane would not pick up the new preferred size.
			scrollPane.revalidate();
		}
	}

	public void componentHidden() {
		scrollBarUpdate();
	}

	public void componentShown() {
		scrollBarUpdate();
	}

	public void componentMoved() {
		scrollBarUpdate();
	}

	public void componentResized() {
		scrollBarUpdate();
	}

	public void initialLocation(Component comp) {
		Rectangle r = getVisibleRect();
		// Restarts the cascade at the visible top-left once the next offset plus half the frame
		// would pass the visible height or width.
		if (cascadeCount * CASCADE + comp.getHeight() / 2 > r.height
				|| cascadeCount * CASCADE + comp.getWidth() / 2 > r.width) {
			cascadeCount = 0;
		}
		comp.setLocation(r.x + cascadeCount * CASCADE, r.y + cascadeCount * CASCADE);
		cascadeCount++;
	}

	public void initialLocation(Component comp, int position) {
		Rectangle r = getVisibleRect();
		// Centers the frame vertically; a frame taller than the view is placed at the view's top
		// rather than above it.
		int y = r.y + Math.max(0, (r.height - comp.getHeight()) / 2);
		if (position == ChaseFrame.CENTER) {
			comp.setLocation(r.x + Math.max(0, (r.width - comp.getWidth()) / 2), y);
		} else if (position == ChaseFrame.WEST) {
			comp.setLocation(r.x, y);
		} else if (position == ChaseFrame.EAST) {
			comp.setLocation(r.x + Math.max(0, r.width - comp.getWidth()), y);
		} else {
			// Any other position value falls back to the cascade.
			initialLocation(comp);
		}
	}
}
