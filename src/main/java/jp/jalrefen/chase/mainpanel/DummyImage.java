package jp.jalrefen.chase.mainpanel;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/*
 * DummyImage : a glass pane painting a snapshot of a deactivated heavy frame
 */
@SuppressWarnings("serial")
class DummyImage extends JComponent {

	private BufferedImage image;

	DummyImage(BufferedImage image) {
		this.image = image;
	}

	/** stays visible: setGlassPane hands on the old glass pane's visibility (false) */
	public void setVisible(boolean b) {
		super.setVisible(true);
	}

	protected void paintComponent(Graphics g) {
		g.drawImage(image, 0, 0, null);
	}
}
