/*
 * Builds a closed circle outline in the local XY plane as a LineStripArray, then wraps its
 * geometry and appearance in an OrientedShape3D that turns about the origin to face the viewer and
 * is added as this group's only child. Both constructors set the radius before createCircle runs;
 * the two-argument one also recomputes the vertex count and half resolution, which otherwise keep
 * the values derived from the default 512 segments. getCircle returns the unoriented Shape3D that
 * supplied the geometry, not the child node.
 */
package jp.jalrefen.chase.acviewer.scenegraphelements;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

/**
 *   円を作成するクラス 
 */


 class Circle extends BranchGroup{
	private Shape3D  circle;

	private float    radius    = 0.5f; 
	private int      resolution= 512 ;
	
	/**
	 * Field initializers run before any constructor body, so these two start from the default
	 * resolution and must be recomputed whenever resolution changes.
	 */
	private int length=resolution + 1 ;  
	private float resolutionh =resolution*0.5f  ; 
	
	protected Circle(float radius, int resolution){    
		this.radius    = radius;
	  	this.resolution= resolution; 
	  	length=resolution + 1 ;
	  	resolutionh =resolution*0.5f ;
     	setCapability(17) ;
	 	circle = createCircle();
	/**   Shape3D をBranchGroup に追加
	*/
    	final  OrientedShape3D  oscircle = new OrientedShape3D (
    			circle.getGeometry(), circle.getAppearance(), 
                OrientedShape3D.ROTATE_ABOUT_POINT, new Point3f(0.0f, 0.0f, 0.0f));
    
    	addChild(oscircle);
 	}
	/**
	 * Keeps the default of 512 segments, giving 513 vertices and a half resolution of 256.
	 */
	protected Circle(float radius){    
		this.radius    = radius; 
     	circle = createCircle();
     	setCapability(17) ;
     	/**   Shape3D をBranchGroup に追加
     	 */
     	final  OrientedShape3D  oscircle = new OrientedShape3D (
     			circle.getGeometry(), circle.getAppearance(), 
                OrientedShape3D.ROTATE_ABOUT_POINT, new Point3f(0.0f, 0.0f, 0.0f));
     	addChild(oscircle);   
 	}
    
	public Shape3D  getCircle(){
    	return circle;
	}
    
  	/**  円の Shape3D を作成する
  	 *      
  	 * Create the geometry and appearance nodes for the Circle Shape3D node. 
   	 */
	 private Shape3D createCircle(){
		Appearance		appearance;

		/** Create the Appearance node 
		 */
    	appearance = new Appearance();
    	appearance.setColoringAttributes(new ColoringAttributes( 0.9f, 0.9f, 0.5f, ColoringAttributes.NICEST));
   	 	LineAttributes lineAttrib = new LineAttributes();
   	 	lineAttrib.setLineWidth(5f);
    	appearance.setLineAttributes(lineAttrib);  
    	/** 	Create the LineStripArray for the transform group
    	 */
       
		LineStripArray lsa = new LineStripArray(length, 
                            GeometryArray.COORDINATES, 
                            new int[] {length});
     	
     
     	/**  set first coordinate
     	 */
    	Point3f pt0 = new Point3f(radius, 0 , 0);
    	lsa.setCoordinate(0,  pt0); 
    	/**   set LineStripArray coordinates
      	 */
    	Point3f pt = new Point3f();
     
     	// Vertex i sits at angle i*PI/resolutionh, that is 2*PI*i/resolution; with resolution 4,
     	// vertices 1 to 3 lie at 90, 180 and 270 degrees, while vertices 0 and 4 both take pt0 at
     	// angle 0 so the strip closes on itself.
     	for (int i = 1; i < resolution; i++){  
        	pt.x = (float) (radius * Math.cos(i * Math.PI / resolutionh));
       		pt.y = (float) (radius * Math.sin(i * Math.PI / resolutionh));
       		lsa.setCoordinate(i,  pt);
    	}
    	/**  close the line by setting last coordinate to first
     	*/
    	lsa.setCoordinate(resolution,  pt0);
   
    	Shape3D circle = new Shape3D(lsa, appearance);
    
     	return circle;
     
     }
   
	/**
      * Create a colored LineStripArray for the circle
      */
	 @SuppressWarnings("unused")
	private LineStripArray createCircle_lsa(){
		Color3f color_wk = new Color3f (0.0f,0.0f,0.0f);
    	LineStripArray lsa = new LineStripArray(length, 
	                           GeometryArray.COORDINATES | GeometryArray.COLOR_3, 
	                           new int[] {length});
     
   		
		Point3f pt0 = new Point3f(radius, 0 , 0);
    	lsa.setCoordinate(0,  pt0); /**   set LineStripArray coordinates*/
    
    	Point3f pt = new Point3f();
   
    	for (int i = 1; i < resolution; i++){  
        	pt.x = (float) (radius * Math.cos(i * Math.PI / resolutionh));
        	pt.y = (float) (radius * Math.sin(i * Math.PI / resolutionh));
        	lsa.setCoordinate(i,  pt);
        	lsa.setColor(i,color_wk);
    	}
    
   		lsa.setCoordinate(resolution,  pt0); /**  close line*/
   		lsa.setColor(resolution,color_wk);
   
    	return lsa;
	}
}
