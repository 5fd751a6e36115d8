/*
 * Shows the image at a path in a scrolling internal frame, or a not-found label when the path is
 * not a regular file.
 */
package jp.jalrefen.chase.imageviewer;

import java.awt.Dimension;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import jp.jalrefen.chase.mainpanel.InternalFrameChase;

/*
 * FixedImageViewer : an image at its own size, with no controls
 */
@SuppressWarnings("serial")
public class FixedImageViewer extends InternalFrameChase {

	public FixedImageViewer(String path, String title) {
		super(title, true, true, true, true);
		JLabel label;
		if (new File(path).isFile()) {
			label = new JLabel(new ImageIcon(path));
		} else {
			label = new JLabel(path + " not found");
		}
		getContentPane().add(new JScrollPane(label));
		pack();
		Dimension size = getSize();
		// pack gives the frame its full content size first; the cap then lets the scroll pane take
		// over, so a 1200x400 image opens at 800x400.
		setSize(Math.min(size.width, 800), Math.min(size.height, 600));
	}
}
