/*
 * Internal frame that puts itself on the shared desktop as soon as it is built. Every constructor
 * ends in init, which registers the given internal-frame listener and forwards each hide, show,
 * move and resize to the desktop's matching no-argument method. It then adds the frame to
 * Desktop.getDesktop(), asks the desktop for an initial location, shows the frame and selects it.
 * So a frame is already visible when its constructor returns, and subclasses that want to start
 * hidden must call setVisible(false) afterwards. getDesktop casts the shared desktop to Desktop,
 * so that object must be a Desktop.
 */
package jp.jalrefen.chase.mainpanel;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;

/*
 * InternalFrameChase : an internal frame of the desktop; it adds itself to
 * the desktop and shows itself when constructed.
 */
@SuppressWarnings("serial")
public class InternalFrameChase extends JInternalFrame implements ChaseFrame {

	public InternalFrameChase(String title, boolean resizable, boolean closable,
			boolean maximizable, boolean iconifiable) {
		super(title, resizable, closable, maximizable, iconifiable);
		// The default InternalFrameAdapterChase is used here; InternalHeavyFrameChase goes through
		// the package constructor to pass its own adapter.
		init(new InternalFrameAdapterChase());
	}

	public InternalFrameChase(String title, boolean resizable, boolean closable,
			boolean maximizable, boolean iconifiable, Dimension size) {
		super(title, resizable, closable, maximizable, iconifiable);
		// The size is set before init, so the frame already has it when it is added, placed and
		// shown.
		setSize(size);
		init(new InternalFrameAdapterChase());
	}

	/** for InternalHeavyFrameChase, which registers its own adapter */
	InternalFrameChase(String title, boolean resizable, boolean closable,
			boolean maximizable, boolean iconifiable, InternalFrameAdapter adapter) {
		super(title, resizable, closable, maximizable, iconifiable);
		init(adapter);
	}

	private void init(InternalFrameAdapter adapter) {
		// Only this one internal-frame listener is added, so the adapter chosen by the constructor
		// alone receives activation events.
		addInternalFrameListener(adapter);
		addComponentListener(new ComponentAdapter() {
			public void componentHidden(ComponentEvent e) {
				getDesktop().componentHidden();
			}
			public void componentShown(ComponentEvent e) {
				getDesktop().componentShown();
			}
			public void componentMoved(ComponentEvent e) {
				getDesktop().componentMoved();
			}
			public void componentResized(ComponentEvent e) {
				getDesktop().componentResized();
			}
		});
		Desktop.getDesktop().add(this);
		getDesktop().initialLocation(this);
		setVisible(true);
		// If a listener vetoes the selection, the veto is swallowed and the frame stays visible
		// but unselected, without failing construction.
		try {
			setSelected(true);
		} catch (PropertyVetoException e) {
		}
	}

	public ChaseDesktop getDesktop() {
		return (Desktop) Desktop.getDesktop();
	}

	public void selected() {
		selected(false);
	}

	/**
	 * With brandnew true the frame is placed again by the desktop. In every case the desktop
	 * scrolls so the frame's bounds are in view, and its scroll bars are refreshed.
	 */
	public void selected(boolean brandnew) {
		if (brandnew) {
			getDesktop().initialLocation(this);
		}
		Desktop.getDesktop().scrollRectToVisible(getBounds());
		((Desktop) Desktop.getDesktop()).scrollBarUpdate();
	}

	public void unselect() {
	}

	/**
	 * False here; InternalHeavyFrameChase overrides it to return true.
	 */
	public boolean isHeavyWeight() {
		return false;
	}

	public void saveState() {
	}
}
