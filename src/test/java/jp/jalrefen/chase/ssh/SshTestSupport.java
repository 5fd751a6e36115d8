package jp.jalrefen.chase.ssh;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jp.jalrefen.chase.mainpanel.Desktop;
import jp.jalrefen.chase.mainpanel.Gui;
import jp.jalrefen.chase.ssh.hosts.HostInfo;

/* SshTestSupport : the test ssh host that .ci/sshd.sh starts (127.0.0.2:22, user chase), and
 * clicking buttons and answering the desktop's option panes */
public class SshTestSupport {

	// the test host's keys stand in the test home's ~/.ssh/known_hosts, as a user's checked keys would
	static {
		try {
			File ssh = new File(System.getProperty("user.home"), ".ssh");
			ssh.mkdirs();
			StringBuilder hosts = new StringBuilder();
			for (String type : new String[] {"ecdsa", "ed25519"}) {
				String[] key = new String(Files.readAllBytes(Paths.get("/tmp/chase-sshd/hostkey_" + type + ".pub"))).split(" ");
				hosts.append("127.0.0.2 " + key[0] + " " + key[1] + "\n");
			}
			Files.write(new File(ssh, "known_hosts").toPath(), hosts.toString().getBytes());
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static HostInfo host(String name) {
		HostInfo host = new HostInfo(name);
		host.setProperty("address", "127.0.0.2");
		host.setProperty("username", "chase");
		host.setProperty("bindir", "/home/chase/phase/bin");
		host.setProperty("mpidir", "/home/chase/mpi");
		host.setPasswordString("chasepw");
		return host;
	}

	public static void click(Container c, String label) {
		AbstractButton b = Gui.button(c, label);
		if (b == null) {
			throw new AssertionError("no button " + label);
		}
		b.doClick();
	}

	/** waits up to 10 s for an internal option pane, types text (if any) and presses the button */
	public static void answer(final String text, final String button) throws Exception {
		for (int k = 0; k < 50; k++) {
			Thread.sleep(200);
			final boolean[] done = {false};
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					for (JInternalFrame f : Desktop.getDesktop().getAllFrames()) {
						if (Gui.all(f.getContentPane(), JOptionPane.class).isEmpty()) {
							continue;
						}
						if (text != null) {
							Gui.all(f.getContentPane(), JTextField.class).get(0).setText(text);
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
