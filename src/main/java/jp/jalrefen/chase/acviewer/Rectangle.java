/*
 * Builds a black, one-pixel-wide rectangle outline as a detachable branch group, drawn as one
 * closed line strip in the local z=0 plane with a corner at the origin. setRectangleShape only
 * stores the new size, and updateRectangle rebuilds the geometry from it, so resizing takes both
 * calls in that order.
 */
package jp.jalrefen.chase.acviewer;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3f;

class Rectangle extends BranchGroup
{
    private Shape3D rectangle;
    private float width,height;
    private int resolution=4;
    /**
     * Vertex count of the strip: four corners plus the first corner again to close the outline.
     */
    private int length = resolution + 1;
    private Appearance appearance = new Appearance();
    private LineAttributes lineAttrib = new LineAttributes();

    protected Rectangle(float width, float height)
    {        
        this.width=width;
        this.height=height;
        appearance.setColoringAttributes(new ColoringAttributes(0.0f,0.0f,0.0f,ColoringAttributes.NICEST));
        lineAttrib.setLineWidth(1.0f);
        appearance.setLineAttributes(lineAttrib);
        // Allows RectangleCreator.detach to remove it from the live transform group.
        setCapability(ALLOW_DETACH);
        rectangle = createRectangle();        
        // Geometry read and write rights let updateRectangle replace the geometry while the shape
        // is live.
        rectangle.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        rectangle.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        addChild(rectangle);
    }

    protected void setRectangleShape(float width, float height)
    {
        this.width=width;
        this.height=height;
    }
    
    protected void updateRectangle()
    {
        rectangle.setGeometry(getGeometry());
    }
    
    private Shape3D createRectangle()
    {
        LineStripArray lsa = getGeometry();
        Shape3D shape = new Shape3D(lsa,appearance);
        return shape;
    }
    
    /**
     * Goes origin, up, across, down and back to origin. For example, width 2 and height 1 gives
     * (0,0), (0,1), (2,1), (2,0), (0,0); negative sizes draw the outline on the other side of the
     * origin.
     */
    private LineStripArray getGeometry() 
    {
        LineStripArray lsa = new LineStripArray(length,GeometryArray.COORDINATES,new int[]{length});
        
        Point3f pt0 = new Point3f(0.0f,0.0f,0.0f);
        Point3f pt1 = new Point3f(0.0f,height,0.0f);
        Point3f pt2 = new Point3f(width,height,0.0f);
        Point3f pt3 = new Point3f(width,0.0f,0.0f);
        Point3f pt4 = new Point3f(0.0f,0.0f,0.0f);
                
        // The five setCoordinate calls fill indices 0 to 4, which matches length only while
        // resolution is 4.
        lsa.setCoordinate(0,pt0);
        lsa.setCoordinate(1,pt1);
        lsa.setCoordinate(2,pt2);
        lsa.setCoordinate(3,pt3);
        lsa.setCoordinate(4,pt4);

        return lsa;
    }
}
