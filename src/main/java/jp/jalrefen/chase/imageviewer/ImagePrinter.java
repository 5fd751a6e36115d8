package jp.jalrefen.chase.imageviewer;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/*
 * ImagePrinter : prints one image on one page, scaled to fit the page
 */
public class ImagePrinter implements Printable {

	private Image image;

	public ImagePrinter(Image image) {
		this.image = image;
	}

	/** asks for the printer first; a cancelled dialog prints nothing */
	public void printImage() throws PrinterException {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		if (job.printDialog()) {
			job.print();
		}
	}

	public int print(Graphics g, PageFormat pf, int pageIndex) {
		if (pageIndex > 0) {
			return NO_SUCH_PAGE;
		}
		int w = image.getWidth(null);
		int h = image.getHeight(null);
		double scale = Math.min(1.0, Math.min(pf.getImageableWidth() / w, pf.getImageableHeight() / h));
		Graphics2D g2 = (Graphics2D) g;
		g2.translate(pf.getImageableX(), pf.getImageableY());
		g2.scale(scale, scale);
		g2.drawImage(image, 0, 0, null);
		return PAGE_EXISTS;
	}
}
