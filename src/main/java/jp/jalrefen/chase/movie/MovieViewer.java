/*
 * Internal frame that shows an image loaded from a URL in a centred label inside a scroll pane,
 * with a MovieViewerMenuBar bound to this frame. setMovieFile either shows the loaded icon or
 * clears it and shows a "cannot play" message.
 */
package jp.jalrefen.chase.movie;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import jp.jalrefen.chase.mainpanel.InternalFrameChase;

import org.apache.log4j.Logger;

/*
 * MovieViewer : plays the movie file chosen in its menu; an animated image
 * plays in a label
 */
@SuppressWarnings("serial")
public class MovieViewer extends InternalFrameChase {

	private static Logger logger = Logger.getLogger(MovieViewer.class.getName());

	private JLabel screen = new JLabel("", SwingConstants.CENTER);

	public MovieViewer() {
		super("movie viewer", true, true, true, true);
		setJMenuBar(new MovieViewerMenuBar(this));
		getContentPane().add(new JScrollPane(screen));
		// The super constructor has already shown the frame, so it changes to 400 by 300 after it
		// appears.
		setSize(400, 300);
	}

	public void setMovieFile(String url) {
		ImageIcon icon = null;
		try {
			icon = new ImageIcon(new URL(url));
		} catch (Exception e) {
			logger.error("failed to read " + url);
		}
		// A width of at least 1 is taken as a successful load. This also covers a URL that parses
		// but whose image fails, when the icon reports a width of -1.
		if (icon != null && icon.getIconWidth() > 0) {
			screen.setIcon(icon);
			screen.setText("");
		} else {
			screen.setIcon(null);
			// The scheme is cut at the first colon, for example "file:/tmp/a.gif" shows "cannot
			// play /tmp/a.gif". A string with no colon is shown whole.
			screen.setText("cannot play " + url.substring(url.indexOf(':') + 1));
		}
	}
}
