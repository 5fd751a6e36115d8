/*
 * Checks the image viewer on a desktop shown through Gui. The loader's file chooser opens the
 * chosen PNGs as pages of one frame, and that frame's panel size follows page changes and
 * rotation. The fixed viewer shows either the image or, for a missing file, a label naming the
 * path. Every Swing step runs on the event thread through Gui.edt.
 */
package jp.jalrefen.chase.imageviewer;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import jp.jalrefen.chase.mainpanel.Desktop;
import jp.jalrefen.chase.mainpanel.Gui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageViewerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes a blank RGB image of w by h pixels as a PNG in the temporary folder, so only its size
	 * matters to the assertions.
	 */
	private File png(String name, int w, int h) throws Exception {
		File f = new File(tmp.getRoot(), name);
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	/**
	 * Returns the first MainPanel among the desktop's internal frames, or null when none is open;
	 * callers use the result directly, so a missing frame fails with a NullPointerException.
	 */
	private MainPanel imageFrame() {
		for (JInternalFrame f : Desktop.getDesktop().getAllFrames()) {
			if (f instanceof MainPanel) {
				return (MainPanel) f;
			}
		}
		return null;
	}

	@Test
	public void loaderOpensChosenFilesAsPages() throws Exception {
		Gui.showDesktop();
		final File a = png("a.png", 40, 20), b = png("b.png", 20, 30);
		// A one-element array lets the first lambda hand the loader to the second one.
		final ImageLoader[] loader = new ImageLoader[1];
		Gui.edt(() -> {
			loader[0] = new ImageLoader(tmp.getRoot().getPath());
			loader[0].display();
			JFileChooser chooser = Gui.find(loader[0], JFileChooser.class);
			assertEquals(tmp.getRoot(), chooser.getCurrentDirectory());
			chooser.setSelectedFiles(new File[] { a, b });
			chooser.approveSelection();
		});
		// The frame is looked up in a second event-thread call, after the one that approved the
		// selection has returned.
		Gui.edt(() -> {
			MainPanel mp = imageFrame();
			assertEquals("a.png, page 1/2", mp.getTitle());
			assertEquals(new Dimension(40, 20), Gui.find(mp, GraphicsPanel.class).getPreferredSize());
			Gui.button(mp, "pg down").doClick();
			assertEquals("a.png, page 2/2", mp.getTitle());
			assertEquals(new Dimension(20, 30), Gui.find(mp, GraphicsPanel.class).getPreferredSize());
			// One rotation step swaps the sides of the 20x30 page, giving 30x20.
			Gui.button(mp, "rot(+)").doClick();
			assertEquals(new Dimension(30, 20), Gui.find(mp, GraphicsPanel.class).getPreferredSize());
			mp.dispose();
			// the loader stays for more files until it is cancelled
			assertTrue(loader[0].isVisible());
			// Cancelling the chooser closes the loader, so it is no longer displayable.
			Gui.find(loader[0], JFileChooser.class).cancelSelection();
			assertFalse(loader[0].isDisplayable());
		});
	}

	@Test
	public void fixedViewerShowsImageOrMissingPath() throws Exception {
		Gui.showDesktop();
		final File a = png("a.png", 30, 20);
		Gui.edt(() -> {
			FixedImageViewer shown = new FixedImageViewer(a.getPath(), "supported elements");
			ImageIcon icon = (ImageIcon) Gui.find(shown, JLabel.class).getIcon();
			assertEquals(30, icon.getIconWidth());
			shown.dispose();
			FixedImageViewer missing = new FixedImageViewer(tmp.getRoot() + "/none.png", "supported elements");
			assertTrue(Gui.find(missing, JLabel.class).getText().contains("none.png"));
			missing.dispose();
		});
	}
}
