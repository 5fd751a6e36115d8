/*
 * Opens a TextViewer on a temporary index.html and waits until its JEditorPane shows "first page".
 * It then fires an ACTIVATED hyperlink event for second.html's file URL and waits for "second
 * page" in the same pane, so the link is followed in place. Finally the viewer is disposed.
 */
package jp.jalrefen.chase.textviewer;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;

import jp.jalrefen.chase.mainpanel.Gui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextViewerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void showsHelpPathAndFollowsLinksInPlace() throws Exception {
		Gui.showDesktop();
		File index = tmp.newFile("index.html");
		final File second = tmp.newFile("second.html");
		Files.write(index.toPath(), "<html><body>first page <a href=\"second.html\">next</a></body></html>".getBytes());
		Files.write(second.toPath(), "<html><body>second page</body></html>".getBytes());
		// The array lets the lambda store the viewer it builds, since a lambda can assign only
		// through a final reference.
		final TextViewer[] viewer = new TextViewer[1];
		Gui.edt(() -> viewer[0] = new TextViewer(index.getPath()));
		final JEditorPane pane = Gui.find(viewer[0], JEditorPane.class);
		assertTrue(Gui.waitFor(() -> pane.getText().contains("first page")));
		// Fires the link event on the pane directly, using an absolute file URL, rather than
		// clicking the link's text.
		Gui.edt(() -> pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED,
				fileUrl(second))));
		assertTrue(Gui.waitFor(() -> pane.getText().contains("second page")));
		Gui.edt(() -> viewer[0].dispose());
	}

	/**
	 * Wraps the checked exception from toURL in a RuntimeException, so callers need no throws
	 * clause.
	 */
	private static java.net.URL fileUrl(File f) {
		try {
			return f.toURI().toURL();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
