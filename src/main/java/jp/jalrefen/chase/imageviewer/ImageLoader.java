/*
 * Shows a file chooser in an internal frame. Approving it opens every selected image in one
 * MainPanel, with the first file as the start and all files as pages. Any other chooser action
 * closes the frame. The loader passes itself to that panel.
 */
package jp.jalrefen.chase.imageviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import jp.jalrefen.chase.mainpanel.InternalFrameChase;

import org.apache.log4j.Logger;

/*
 * ImageLoader : a file chooser frame; the chosen images open in one image
 * frame, several files as its pages
 */
@SuppressWarnings("serial")
public class ImageLoader extends InternalFrameChase {

	private static Logger logger = Logger.getLogger(ImageLoader.class.getName());

	private JFileChooser chooser;

	public ImageLoader(String dir) {
		super("image viewer", true, true, true, true);
		chooser = new JFileChooser(dir);
		chooser.setMultiSelectionEnabled(true);
		// Filters by every suffix that the installed ImageIO readers accept.
		chooser.setFileFilter(new FileNameExtensionFilter("images", ImageIO.getReaderFileSuffixes()));
		chooser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only approval opens files, and the frame stays open after it; cancel and any
				// other command dispose this frame.
				if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
					open(chooser.getSelectedFiles());
				} else {
					dispose();
				}
			}
		});
		getContentPane().add(chooser);
		pack();
	}

	public void display() {
		setVisible(true);
	}

	private void open(File[] files) {
		// An approval with nothing selected does nothing.
		if (files.length == 0) {
			return;
		}
		String[] pages = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			pages[i] = files[i].getAbsolutePath();
		}
		logger.debug("opening " + pages[0]);
		MainPanel mp = new MainPanel(pages[0], files[0].getName());
		mp.setLoader(this);
		mp.setPageArray(pages);
		mp.setPageNum(pages.length);
		mp.display();
	}
}
