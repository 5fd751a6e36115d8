/*
 * Shows a splash window built from the splash_screen section of the default properties document.
 * It loads the image from the classpath, scales it with bilinear filtering, sizes the window to
 * the scaled image and centres it on the default screen. paint() draws the stored image, and
 * getDefaultSleepTime() exposes the configured delay in milliseconds.
 */
package jp.jalrefen.chase.mainpanel;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

import jp.jalrefen.chase.main.Main;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

class ChaseLogoWindow extends Window {

  private Logger logger = Logger.getLogger(ChaseLogoWindow.class.getName());

  /**
   * Holds the scaled image; it stays null when loading fails, and paint() then draws nothing.
   */
  private BufferedImage image;

  private int sleep;

  public ChaseLogoWindow(Frame frame) {
    super(frame);

    Document doc = Main.getDefaultPropertiesDocument();
    Element element = doc.getRootElement().getChild("splash_screen");
    String imgpath = element.getChildTextTrim("imagefilepath");
    String sx = element.getChildTextTrim("scale_x");
    String sy = element.getChildTextTrim("scale_y");
    String ssleep = element.getChildTextTrim("default_sleep");
    double scalex = 0.7;
    double scaley = 0.7;
    sleep = 2000;

    // The defaults (0.7 scale, 2000 ms) are replaced only when all three settings are present; a
    // parse error keeps whatever values were parsed before it, for example a valid scale_x with a
    // bad scale_y updates only scalex.
    if(sx != null && sy != null && ssleep != null) {
      try {
        scalex = Double.parseDouble(sx);
        scaley = Double.parseDouble(sy);
        sleep = Integer.parseInt(ssleep);
      }
      catch(NumberFormatException nfe) {
      }
    }
    // try to load the default one
    URL url = ChaseLogoWindow.class.getResource(imgpath.trim());
    BufferedImage bi = null;
    try {
      bi = ImageIO.read(url);
    }
    catch(Exception e) {
    }

    // Returns without sizing or placing the window, so it keeps its default size and location.
    if(bi == null) {
      logger.error("unable to load splash screen.");
      return;
    }
    // For example, a 1000x600 image at a scale of 0.7 gives a 700x420 window.
    int sizex = (int)(bi.getWidth() * scalex);
    int sizey = (int)(bi.getHeight() * scaley);
    AffineTransform trans = new AffineTransform();
    trans.scale(scalex, scaley);
    AffineTransformOp
    transform = new AffineTransformOp(trans, AffineTransformOp.TYPE_BILINEAR);
    image = transform.filter(bi, null);

    this.setSize(sizex, sizey);
    int scrx = Chase.getScreenWidth();
    int scry = Chase.getScreenHeight();
    // For example, on a 1920x1080 screen a 700x420 window is placed at (610, 330).
    int centerx = (scrx / 2) - (sizex / 2);
    int centery = (scry / 2) - (sizey / 2);
    this.setLocation(centerx, centery);
  }

  protected int getDefaultSleepTime() {
    return sleep;
  }

  public void paint(Graphics g) {
    Graphics2D g2 = (Graphics2D)g;
    if(image != null) { 
      g2.drawImage(image, null, 0, 0);
    }
  }

}
