package jp.jalrefen.chase.common;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;

import org.freehep.graphicsio.AbstractVectorGraphicsIO;
import org.freehep.graphicsio.pdf.PDFGraphics2D;

/*
 * PDFExporter : draws a Drawable into a one-page PDF file
 */
public class PDFExporter {

	public static void g2DtoPDF(Drawable d, File f, int w, int h) throws IOException {
		export(new PDFGraphics2D(f, new Dimension(w, h)), d, w, h);
	}

	/** draws d as one w x h page of the freehep graphics g, which writes its file */
	static void export(AbstractVectorGraphicsIO g, Drawable d, int w, int h) {
		g.startExport();
		d.draw(g, new Rectangle2D.Double(0, 0, w, h));
		g.endExport();
	}
}
