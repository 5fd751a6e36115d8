/*
 * GUI checks of the process tools. ProcessFrame starts hidden, and after displayProc a command
 * typed into its field and run with execute shows both standard output and errors in its text
 * area. ProcessViewer after start() fills a text area that begins with "UID". The output arrives
 * after the click, so both tests poll with Gui.waitFor.
 */
package jp.jalrefen.chase.process;

import static org.junit.Assert.*;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import jp.jalrefen.chase.mainpanel.Gui;

import org.junit.Test;

public class ProcessTest {

	@Test
	public void shellShowsOutputAndErrors() throws Exception {
		Gui.showDesktop();
		final ProcessFrame[] shell = new ProcessFrame[1];
		Gui.edt(() -> {
			shell[0] = new ProcessFrame(null);
			assertFalse(shell[0].isVisible());
			shell[0].displayProc();
			// The ";" makes the shell run both parts: echo writes "hi" to standard output, and ls
			// writes an error naming /nonexistent to standard error, so the two checks cover one
			// stream each.
			Gui.find(shell[0], JTextField.class).setText("echo hi; ls /nonexistent");
			Gui.button(shell[0], "execute").doClick();
		});
		final JTextArea out = Gui.find(shell[0], JTextArea.class);
		// Both strings must appear before Gui.waitFor gives up.
		assertTrue(Gui.waitFor(() -> out.getText().contains("hi\n") && out.getText().contains("/nonexistent")));
		Gui.edt(() -> shell[0].dispose());
	}

	@Test
	public void viewerListsProcesses() throws Exception {
		Gui.showDesktop();
		final ProcessViewer[] viewer = new ProcessViewer[1];
		Gui.edt(() -> {
			viewer[0] = new ProcessViewer();
			viewer[0].start();
		});
		final JTextArea list = Gui.find(viewer[0], JTextArea.class);
		assertTrue(Gui.waitFor(() -> list.getText().startsWith("UID")));
		Gui.edt(() -> viewer[0].dispose());
	}
}
