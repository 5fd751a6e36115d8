package jp.jalrefen.chase.mainpanel;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/*
 * Gui : the desktop in a shown frame, and finding and waiting for components
 * of the GUI tests
 */
public class Gui {

	private static JFrame frame;

	/** runs r on the event thread and waits for it */
	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	public static void showDesktop() throws Exception {
		edt(new Runnable() {
			public void run() {
				if (frame == null) {
					frame = new JFrame("test");
					frame.setContentPane(Desktop.getDesktop());
					frame.setSize(1000, 800);
					frame.setVisible(true);
				}
			}
		});
	}

	public static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(all((Container) child, type));
			}
		}
		return found;
	}

	public static <T> T find(Container c, Class<T> type) {
		List<T> found = all(c, type);
		return found.isEmpty() ? null : found.get(0);
	}

	public static AbstractButton button(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		return null;
	}

	/** waits up to 10 s for the condition, checked on the event thread */
	public static boolean waitFor(final Callable<Boolean> cond) throws Exception {
		final boolean[] ok = new boolean[1];
		for (int i = 0; i < 100 && !ok[0]; i++) {
			edt(new Runnable() {
				public void run() {
					try {
						ok[0] = cond.call();
					} catch (Exception e) {
						ok[0] = false;
					}
				}
			});
			if (!ok[0]) {
				Thread.sleep(100);
			}
		}
		return ok[0];
	}
}
