/*
 * A mouse translate behaviour with clear(), which zeroes the current and last pointer positions
 * the inherited behaviour keeps.
 */
package jp.jalrefen.chase.acviewer.mouselistener;

import com.sun.j3d.utils.behaviors.mouse.MouseTranslate;

import org.apache.log4j.Logger;

public class MyMouseTranslate extends MouseTranslate {

    private Logger logger = Logger.getLogger(MyMouseTranslate.class.getName());

    public void clear() {
        x = 0;
        y = 0;
        x_last = 0;
        y_last = 0;
    }
}
