/*
 * Handles rectangle selection of atoms with the left button. init records the press point and
 * starts an on-screen rectangle, and processMouseDrag stops rotation and stretches the rectangle.
 * After a drag only, finalize toggles the selection of each AtomObject child of the atom group
 * whose bounds overlap the rectangle in x and y, then turns rotation back on.
 */
package jp.jalrefen.chase.acviewer.mouselistener;

import java.awt.event.MouseEvent;

import javax.media.j3d.BoundingBox;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;

import jp.jalrefen.chase.acviewer.MainPanel;
import jp.jalrefen.chase.acviewer.measure.Measurable;
import jp.jalrefen.chase.acviewer.measure.NullMeasure;
import jp.jalrefen.chase.acviewer.scenegraphelements.AtomObject;
import jp.jalrefen.chase.acviewer.scenegraphelements.TGAtom;

import org.apache.log4j.Logger;

public class LeftClickAction extends MouseMotionListenerAction {

    private Logger logger = Logger.getLogger(LeftClickAction.class.getName());
    private boolean dragCalled = false;
    private float initx;
    private float inity;
    private Point3d initPoint;

    public LeftClickAction(MainPanel parent) {
        super(parent);
    }

    void finalize(MouseEvent e) {
        // A press and release without a drag leaves the selection untouched.
        if(!dragCalled) return;
        parent.finalizeRectangle();
        Point3d finalPoint = getCoordsFromMousePos(parent, e); 
        // Depths of 10 and -10 give the logged box its depth; the test itself compares only x and
        // y.
        initPoint.z = 10;
        finalPoint.z = -10;
        BoundingBox bounds = new BoundingBox(initPoint, finalPoint);
        logger.debug("bounds: " + bounds);
        TransformGroup tg = parent.getScene().getTGAtom();
        BoundingSphere abound;
        AtomObject aobj;
        boolean regedNullMeasure = false;
        for(int i = 0; i < tg.numChildren(); i++){
            Object object = tg.getChild(i);
            if(object instanceof AtomObject){
                aobj = (AtomObject)object;
                aobj.getAtom();
                abound = aobj.getTransformedBounds();
                if(check(initPoint, finalPoint, abound)) {
                    // A NullMeasure is registered once, before the first atom is toggled, and not
                    // at all when nothing is caught.
                    if(!regedNullMeasure) {
                        ((TGAtom)parent.getScene().getTGAtom()).registerMeasure(
                                new NullMeasure((Measurable)parent.getScene().getTGAtom()));
                        regedNullMeasure = true;
                    }
                    logger.debug("caught atom: " + aobj);
                    aobj.toggleSelected();
                }
            }   
        }
        initx = 0;
        inity = 0;
        ((TGAtom)parent.getScene().getTGAtom()).setRotationEnabled(true);
        dragCalled = false;
    }

    private boolean check(
            Point3d point1, Point3d point2, BoundingSphere sphere) {
        double x1 = point1.x;
        double y1 = point1.y;
        double x2 = point2.x;
        double y2 = point2.y;
        // The corners are put in order so that a drag in any direction gives x1 <= x2 and y1 <=
        // y2.
        if(x1 > x2) {
            double tmp = 0;
            tmp = x1;
            x1 = x2;
            x2 = tmp;
        }    
        if(y1 > y2) {
            double tmp = 0;
            tmp = y1;
            y1 = y2;
            y2 = tmp;
        }    
        Point3d center = new Point3d();
        sphere.getCenter(center);
        double radius = sphere.getRadius();
        // The sphere's square is compared with its centre y negated, and edges that only touch do
        // not count. For example, a rectangle of 0..2 by 0..2 and a sphere centred at (1, -1) with
        // radius 0.5 give 0.5..1.5 on both axes, which is an overlap.
        double x3 = center.x-radius;
        double y3 = -center.y-radius;
        double x4 = center.x+radius;
        double y4 = -center.y+radius;
        return (x1 < x4 && x3 < x2 && y1 < y4 && y3 < y2);
    }

    void init(MouseEvent e) {
        initPoint = getCoordsFromMousePosPlat(parent, e); 
        // The rectangle uses a quarter of the pointer coordinates, with y flipped;
        // processMouseDrag passes its offset from this start.
        initx = (float)initPoint.x * 0.25f;
        inity = -(float)initPoint.y * 0.25f;
        parent.initializeRectangle(initx, inity);
    }

    void processMouseDrag(MouseEvent e) {
        ((TGAtom)parent.getScene().getTGAtom()).setRotationEnabled(false);
        Point3d point = getCoordsFromMousePosPlat(parent, e); 
        float floatx = (float)point.x * 0.25f - initx;
        float floaty = -(float)point.y * 0.25f - inity;
        parent.updateRectangle(floatx, floaty);
        logger.debug("coordinate: " + point.x + ", " + point.y);
        dragCalled = true;
    }
    void processMouseMove(MouseEvent e) {}

}
