/*
 * Draws a dashed, 5-pixel-wide, pale yellow polyline from start toward end as a Shape3D whose
 * geometry and appearance are fixed when the constructor runs.
 */
package jp.jalrefen.chase.acviewer.scenegraphelements;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3f;

/**
 *  多角形line を作成するクラス 
 */

class Line extends Shape3D{
   
    /**
     * 2点間の破線を作成する
     * @param start
     * @param end
     */
    protected  Line(final double[] start, final double[] end){
    	createLine(start  , end) ;
    }
    private void createLine(final double[] start, final double[] end){
    
    	// The strip has 100 vertices all on one straight segment, so the dashes come from the
    	// LineAttributes pattern rather than from gaps in the geometry.
    	float resolution= 100.0f ;
        float invresolution = 1.0f / resolution;
        int length=(int)resolution ; 
                      
        double[] ems={end[0]-start[0],end[1]-start[1],end[2]-start[2]};
        double[] midpoint={(end[0]+start[0])*.5-0.1f,(end[1]+start[1])*.5  
                          ,(end[2]+start[2])*.5+0.05f} ;
          
        Appearance appearance;
        appearance = new Appearance();
        appearance.setColoringAttributes(new ColoringAttributes( 0.9f, 0.9f, 0.5f, 
                                                                 ColoringAttributes.NICEST));
        LineAttributes lineAttrib = new LineAttributes();
        lineAttrib.setLineWidth(5f);
        lineAttrib.setLinePattern(LineAttributes.PATTERN_DASH) ;
        appearance.setLineAttributes(lineAttrib);  
           
        
        LineStripArray lsa = new LineStripArray(length, 
                            GeometryArray.COORDINATES, 
                            new int[] {length});
                
        
        for(int i=0 ; i<resolution ; i++){  
        	float[] fp=new float[3] ;
        	// Vertex i is start plus i/100 of the span, shifted by 0.01 on every axis; for start
        	// (0,0,0) and end (1,0,0), vertex 1 is (0.02,0.01,0.01) and vertex 99 is about
        	// (1.0,0.01,0.01).
        	for(int j=0 ; j<3 ; j++){ fp[j]=(float)ems[j]*invresolution*i+(float)start[j]+0.01f; }
        
            lsa.setCoordinate(i,  new Point3f(fp));
        }
                      
        setAppearance(appearance);
        setGeometry(lsa);
    }
                  

 }
