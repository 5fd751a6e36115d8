package jp.jalrefen.chase.imageviewer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/*
 * GraphicsPanel : a panel of the size of an image, drawing that image
 */
@SuppressWarnings("serial")
public class GraphicsPanel extends JPanel {

	private BufferedImage image;

	public GraphicsPanel(BufferedImage image) {
		this.image = image;
		setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.drawImage(image, 0, 0, this);
	}
}
