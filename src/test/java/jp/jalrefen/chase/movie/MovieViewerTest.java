/*
 * Checks that MovieViewer shows a GIF as its label's icon at the image's width. For a file it
 * cannot decode, it clears the icon and shows "cannot play" with the path.
 */
package jp.jalrefen.chase.movie;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JLabel;

import jp.jalrefen.chase.mainpanel.Gui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MovieViewerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void playsGifAndRefusesWhatItCannotDecode() throws Exception {
		Gui.showDesktop();
		final File gif = new File(tmp.getRoot(), "m.gif");
		// A blank 64x32 GIF; only its width is checked.
		ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), "gif", gif);
		final File mpg = tmp.newFile("m.mpg");
		Files.write(mpg.toPath(), new byte[] { 0, 0, 1, (byte) 0xba });
		Gui.edt(() -> {
			MovieViewer viewer = new MovieViewer();
			JLabel screen = Gui.find(viewer, JLabel.class);
			// setMovieFile takes the path with a file: prefix, while the error text shows the bare
			// path.
			viewer.setMovieFile("file:" + gif.getPath());
			assertEquals(64, screen.getIcon().getIconWidth());
			viewer.setMovieFile("file:" + mpg.getPath());
			assertNull(screen.getIcon());
			assertEquals("cannot play " + mpg.getPath(), screen.getText());
			viewer.dispose();
		});
	}
}
