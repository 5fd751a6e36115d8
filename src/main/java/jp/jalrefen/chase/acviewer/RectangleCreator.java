/*
 * Places a Rectangle on the view platform through a PlatformGeometry, so the outline moves with
 * the viewer rather than with the scene. The rectangle sits under a TransformGroup whose
 * translation puts its corner at (x, y, -0.7) relative to the platform. setLocation moves that
 * corner, and updateRectangle resizes the outline and re-adds it if detach had removed it.
 */
package jp.jalrefen.chase.acviewer;

import com.sun.j3d.utils.universe.PlatformGeometry;

import java.util.Enumeration;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import org.apache.log4j.Logger;

class RectangleCreator
{
    private Logger logger = Logger.getLogger(RectangleCreator.class.getName());

    private MainPanel parent;
    private PlatformGeometry platform;
    private float x=0.0f,y=0.0f,width=0.0f,height=0.0f;
    private TransformGroup transform;
    private Rectangle rectangle;
    private double dviewplat;
    
    protected RectangleCreator(MainPanel parent)
    {
        this.parent=parent;
        init();
    }

    protected RectangleCreator(MainPanel parent, float x, float y)
    {
        this.parent=parent;
        this.x=x;
        this.y=y;
        init();        
    }

    protected RectangleCreator(MainPanel parent, float x, float y, float width, float height)
    {
        this.parent=parent;
        this.x=x;
        this.y=y;
        this.width=width;
        this.height=height;
        init();
    }
    
    /**
     * Requires parent.getUniverse() to be set, because it reads the current view platform
     * translation.
     */
    private void init()
    {
        Transform3D viewplat = new Transform3D();
        parent.getUniverse().getViewingPlatform().getViewPlatformTransform().getTransform(viewplat);
        Vector3d vvd = new Vector3d();
        viewplat.get(vvd);
        dviewplat=vvd.z;
            
        platform = new PlatformGeometry();
        transform = new TransformGroup();         
        transform.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        transform.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        // Children extend and write rights let updateRectangle re-add the rectangle after detach
        // while the group is live; transform write lets setLocation move it.
        transform.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);            
        transform.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        transform.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);


        Transform3D t3d = new Transform3D();
        // Every placement uses the same depth, -0.7, so only x and y change.
        Vector3f translate = new Vector3f(x,y,-0.7f);
        t3d.setTranslation(translate);
        transform.setTransform(t3d);            
        rectangle = new Rectangle(width,height);            
        transform.addChild(rectangle);      
        platform.addChild(transform);
    }
    
    /**
     * Resizes the outline, then attaches it again if no Rectangle child is found, which restores
     * it after detach.
     */
    protected void updateRectangle(float width, float height)
    {
        rectangle.setRectangleShape(width,height);
        rectangle.updateRectangle();
        
        boolean found = false;
        Enumeration en = transform.getAllChildren();
        while(en.hasMoreElements()){
            Object obj = en.nextElement();
            if(obj instanceof Rectangle) found=true; // sanity check
        }
        if(found==false){
            transform.addChild(rectangle);
        }
    }
    
    protected PlatformGeometry getPlatformGeometry() { return platform; }
    
    protected PlatformGeometry getPlatformGeometry(float width, float height)    
    {
        updateRectangle(width,height);
        return platform;
    }
    
    /**
     * Only the translation changes; the size stays the same.
     */
    protected void setLocation(float x, float y) 
    {
        this.x=x;
        this.y=y;

        Transform3D t3d = new Transform3D();
        Vector3f translate = new Vector3f(x,y,-0.7f);
        t3d.setTranslation(translate);
        transform.setTransform(t3d);   
    }    
    
    protected void detach()
    {
        rectangle.detach();      
    }    
}
