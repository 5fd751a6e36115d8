package jp.jalrefen.chase.common;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;

import org.freehep.graphicsio.svg.SVGGraphics2D;

/*
 * SVGExporter : draws a Drawable into an SVG file
 */
public class SVGExporter {

	public static void g2DtoSVG(Drawable d, File f, int w, int h) throws IOException {
		PDFExporter.export(new SVGGraphics2D(f, new Dimension(w, h)), d, w, h);
	}
}
