package jp.jalrefen.chase.mainpanel;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import jp.jalrefen.chase.settings.GlobalProperties;
import jp.jalrefen.chase.settings.PropertiesManager;

import org.apache.log4j.Logger;

/*
 * Frame adapter for InternalHeavyFrameChase: on deactivation the frame is
 * captured as an image and its heavyweight panels are hidden, on activation
 * they are shown again.
 */
class InternalHeavyFrameAdapterChase extends InternalFrameAdapter {

	/** logger */
	private static Logger logger = Logger.getLogger(InternalHeavyFrameAdapterChase.class.getName());

	/**
	 * Content pane components saved at the last deactivation. activate shows the AWT Panels among
	 * them again.
	 */
	private Component[] buff;

	private InternalHeavyFrameChase fr;

	/**
	 * Stays null if Robot creation fails. deactivate then captures nothing and only logs an error.
	 */
	private Robot robot;

	private GlobalProperties props;

	private boolean allow_light_overlay_heavy;

	/** Constructor.*/
	protected InternalHeavyFrameAdapterChase() {

		props = PropertiesManager.getGlobalProperties(0);

		try {
			robot = new Robot();
		} catch (AWTException ex) {
			logger.error("failed to create Robot");
		}

		// Only a missing value or "false" in any case disables this handling. Any other value,
		// such as "no", enables it.
		String overlayValue = props.getProperty("allow_light_overlay_heavy");

		if (overlayValue == null) {
			allow_light_overlay_heavy = false;
		} else if (overlayValue.equalsIgnoreCase("false")) {
			allow_light_overlay_heavy = false;
		} else {
			allow_light_overlay_heavy = true;
		}
	}

	protected Component[] getBuffer() {
		return buff;
	}

	/**
	 * Invoked when an internal frame is activated.</br> calls method for
	 * activation and tells the frame to be selected
	 */
	@Override
	public void internalFrameActivated(InternalFrameEvent ife) {
		fr = (InternalHeavyFrameChase) ife.getSource();

		fr.aboutTobeActivated();

		fr.getContentPane();

		activate(fr);
		fr.selected();
		fr.activated();
	}

	/**
	 * Changing internal frame paint process: method for activating.</br> called
	 * from <code>internalFrameActivated()</code></br> shows the panels hidden at
	 * deactivation again and removes the captured image
	 */
	protected void activate(JInternalFrame fr) {

		// With overlay handling off, both activate and deactivate do nothing.
		if (!allow_light_overlay_heavy)
			return;
		// /// 1. restoration of contents

		// restores activation by retrieving data at deactivation
		fr.getContentPane();

		// Null until a deactivation has stored the components.
		if (buff == null)
			return;

		for (int i = 0; i < buff.length; i++) {

			// Only java.awt.Panel children, which are heavyweight, are toggled. Swing children
			// stay visible throughout.
			if (buff[i] instanceof Panel) {
				buff[i].setVisible(true);
			}
		}

		// An empty JPanel replaces the snapshot glass pane.
		fr.setGlassPane(new JPanel());
		fr.setLayer(0);
	}

	/**
	 * Invoked when an internal frame has been deactivated. Stores unactivated
	 * information to variables as a buffer
	 */
	public void internalFrameDeactivated(InternalFrameEvent ife) {

		fr = (InternalHeavyFrameChase) ife.getSource();

		fr.aboutTobeDeactivated();

		fr.stopAllAnimations();

		fr.getContentPane();
		deactivate(fr);

		fr.deactivated();

		logger.debug("successfully deactivated...");

	}

	/**
	 * Changing internal frame paint process: method for deactivating.
	 * <o1> store components of the content pane </o1>
	 * <o1> snapshot captured and set as glass pane, heavyweight panels hidden </o1>
	 */
	protected void deactivate(JInternalFrame fr) {

		if (!allow_light_overlay_heavy)
			return;

		int i;

		Container cont = fr.getContentPane();

		// ========================================================================//
		// // 1. Storing contents

		int locx = 0, locy = 0;
		boolean hasLocation = true;

		try {
			
			// getLocationOnScreen throws if the root pane is not showing. In that case no capture
			// is taken.
			locx = fr.getRootPane().getLocationOnScreen().x;
			locy = fr.getRootPane().getLocationOnScreen().y;

		} catch (Exception exc) {
			
			hasLocation = false;
			
		}

		logger.debug("pos: " + locx + " " + locy);

		int width = fr.getSize().width;
		int height = fr.getSize().height;

		// The root pane's screen origin is combined with the whole frame size. For example, origin
		// (100,50) and a 400x300 frame give a 400x300 rectangle at 100,50.
		Rectangle bounds = new Rectangle(locx, locy, width, height);
		BufferedImage image = null;

		int maxCount = 10;
		int count = 0;

		// Up to 10 capture attempts. After the tenth null image, the panels are still hidden, but
		// with no snapshot.
		while (robot != null && hasLocation) {

			image = robot.createScreenCapture(bounds);

			if (image != null) {

				DummyImage dummy = new DummyImage(image);

				// The snapshot stands in for the hidden heavyweight panels, so other frames can be
				// drawn over this one.
				fr.setGlassPane(dummy);

			} else if (++count < maxCount) {
				continue;
			}

			buff = cont.getComponents();

			if (buff != null && buff.length > 0) {

				for (i = 0; i < buff.length; i++) {

					if (buff[i] instanceof Panel) {
						buff[i].setVisible(false);
					}
				}
			}

			fr.setLayer(0);
			return;
		}

		logger.error("failed to capture screen...");

	}

	/*
	 * called when the frame is closed
	 */
	public void internalFrameClosed(InternalFrameEvent ife) {
		((Desktop) Desktop.getDesktop()).scrollBarUpdate();
	}
}
