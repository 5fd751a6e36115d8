/*
 * Opens a Terminal window on the "sshtest" host and types lines into its first text field by
 * setting the text and posting an action event. It then polls the first text area for expected
 * output for up to about 10 s. After File > exit, typed input produces "(not connected)" and the
 * window is no longer visible.
 */
package jp.jalrefen.chase.ssh.terminal;

import static jp.jalrefen.chase.ssh.SshTestSupport.*;
import static org.junit.Assert.*;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jp.jalrefen.chase.mainpanel.Gui;

import org.junit.Test;

public class TerminalTest {

	private Terminal term;

	private void type(final String line) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTextField input = Gui.all(term.getContentPane(), JTextField.class).get(0);
				input.setText(line);
				input.postActionEvent();
			}
		});
	}

	private boolean shows(String text) throws Exception {
		JTextArea area = Gui.all(term.getContentPane(), JTextArea.class).get(0);
		for (int i = 0; i < 50 && !area.getText().contains(text); i++) {
			Thread.sleep(200);
		}
		return area.getText().contains(text);
	}

	@Test
	public void shellRunsTypedLinesUntilExit() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				term = new Terminal(host("sshtest"));
			}
		});
		type("echo hi$((40+2))");
		// The typed command contains $((40+2)), not hi42, so finding hi42 as a whole line proves
		// the shell ran it: 40+2 expands to 42.
		assertTrue(shows("\nhi42\n"));

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				term.getJMenuBar().getMenu(0).getItem(0).doClick(); // File > exit
			}
		});
		// Sent after exit, to check how the terminal handles input once it is no longer connected.
		type("echo again");
		assertTrue(shows("(not connected)"));
		assertFalse(term.isVisible());
	}
}
