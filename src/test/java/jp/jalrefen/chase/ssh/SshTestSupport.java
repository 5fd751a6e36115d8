package jp.jalrefen.chase.ssh;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jp.jalrefen.chase.mainpanel.Desktop;
import jp.jalrefen.chase.ssh.hosts.HostInfo;

/* SshTestSupport : the test ssh host that .ci/sshd.sh starts (127.0.0.2:22, user chase), and
 * reaching into frames and the desktop's option panes */
public class SshTestSupport {

	public static HostInfo host(String name) {
		HostInfo host = new HostInfo(name);
		host.setProperty("address", "127.0.0.2");
		host.setProperty("username", "chase");
		host.setProperty("bindir", "/home/chase/phase/bin");
		host.setProperty("mpidir", "/home/chase/mpi");
		host.setPasswordString("chasepw");
		return host;
	}

	/** every component inside c of the given type, in tree order */
	public static <T> List<T> find(Container c, Class<T> type) {
		List<T> ret = new ArrayList<T>();
		for (Component x : c.getComponents()) {
			if (type.isInstance(x)) {
				ret.add(type.cast(x));
			}
			if (x instanceof Container) {
				ret.addAll(find((Container) x, type));
			}
		}
		return ret;
	}

	public static void click(Container c, String label) {
		for (AbstractButton b : find(c, AbstractButton.class)) {
			if (label.equals(b.getText())) {
				b.doClick();
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	/** waits up to 10 s for an internal option pane, types text (if any) and presses the button */
	public static void answer(final String text, final String button) throws Exception {
		for (int k = 0; k < 50; k++) {
			Thread.sleep(200);
			final boolean[] done = {false};
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					for (JInternalFrame f : Desktop.getDesktop().getAllFrames()) {
						if (find(f.getContentPane(), JOptionPane.class).isEmpty()) {
							continue;
						}
						if (text != null) {
							find(f.getContentPane(), JTextField.class).get(0).setText(text);
						}
						click(f.getContentPane(), button);
						done[0] = true;
						return;
					}
				}
			});
			if (done[0]) {
				return;
			}
		}
		throw new AssertionError("no dialog");
	}
}
