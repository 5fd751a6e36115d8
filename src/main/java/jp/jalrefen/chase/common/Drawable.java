/*
 * Lets an object paint itself with a Graphics2D inside a given rectangle.
 */
package jp.jalrefen.chase.common;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public interface Drawable {
    public void draw(Graphics2D g2, Rectangle2D rect);
}
