/*
 * Checks that the activation panel refuses a code and leaves the settings folder ~/.chase
 * unchanged. The folder must hold the same file names, sorted because File.list gives no fixed
 * order, and chase.ini must keep its modification time.
 */
package jp.jalrefen.chase.pkg;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JTextField;

import jp.jalrefen.chase.mainpanel.Gui;

import org.junit.Test;

public class ActivationPanelTest {

	@Test
	public void anyCodeIsRefusedAndNothingStored() throws Exception {
		Gui.showDesktop();
		File settings = new File(System.getProperty("user.home"), ".chase");
		// list() gives null when ~/.chase does not exist, and Arrays.sort would then throw, so the
		// folder must exist before the test.
		String[] before = settings.list();
		Arrays.sort(before);
		// lastModified() is 0 for a missing chase.ini, so a file that is still missing afterwards
		// also passes.
		final long modified = new File(settings, "chase.ini").lastModified();
		Gui.edt(() -> {
			ActivationPanel panel = new ActivationPanel();
			panel.display();
			Gui.find(panel, JTextField.class).setText("0000-1111-2222");
			Gui.button(panel, "activate").doClick();
			// The code counts as refused if any label in the panel shows exactly "activation
			// refused".
			boolean refused = false;
			for (JLabel l : Gui.all(panel, JLabel.class)) {
				refused |= "activation refused".equals(l.getText());
			}
			assertTrue(refused);
			panel.dispose();
		});
		String[] after = settings.list();
		Arrays.sort(after);
		assertArrayEquals(before, after);
		assertEquals(modified, new File(settings, "chase.ini").lastModified());
	}
}
