package jp.jalrefen.chase.acviewer;

import com.sun.j3d.utils.geometry.Cone;
import com.sun.j3d.utils.geometry.Cylinder;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Material;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import jp.jalrefen.chase.common.VectorOperations;

/**
 * Creates a solid cylinder, based on two coordinates representing the tip and tail points.
 *Contains Transform3D to reposition the default cylinder.
 */
public class CylinderCreator{

    int edges = 7;

    public void setResolution(int e){
	edges = e;
    }

    /**
     * b is the base point and a the apex; the arrowhead, when drawn, sits toward the apex.
     */
    public BranchGroup create(Point3d b, Point3d a, double radius, float arrowHeadRadius, float arrowHeadHeight){

	Appearance app = new Appearance();
	Material material = new Material();
	float[] color_wk = new float[3];
	color_wk[0] = (float) 0.2;
	color_wk[1] = (float) 0.2;
	color_wk[2] = (float) 0.5;
	material.setDiffuseColor(new Color3f(color_wk));
	material.setShininess(120);
	app.setMaterial(material);

	return create(b, a, radius, arrowHeadRadius, arrowHeadHeight, app);
    }

    public BranchGroup create(Point3d b, Point3d a, double radius, float arrowHeadRadius, float arrowHeadHeight, Appearance cylApp){
	Vector3d base = new Vector3d();
	base.x = b.x;
	base.y = b.y;
	base.z = b.z;
	Vector3d apex = new Vector3d();
	apex.x = a.x;
	apex.y = a.y;
	apex.z = a.z;

	//used to find the center of cylinder (for translation)
	Vector3d center = new Vector3d();
	// Midpoint of the bond, e.g. base (0,0,0) and apex (2,4,0) give (1,2,0); the cylinder is
	// centred there.
	center.x = (apex.x - base.x)/2.0 + base.x;
	center.y = (apex.y - base.y)/2.0 + base.y;
	center.z = (apex.z - base.z)/2.0 + base.z;	

	// used to determine the length of the up vector (length of cylinder)
	Vector3d unit = new Vector3d(); 
	unit.sub(apex, base);
	// Bond length becomes the cylinder height; if a equals b the length is 0 and normalize yields
	// NaN.
	double height = unit.length();

	unit.normalize();

	//base of rotation matrix, rows from left to right...
	Vector3d uX = new Vector3d(); //a, d, g
	Vector3d uY = new Vector3d(); //b, e, h
	Vector3d uZ = new Vector3d();//c, f, i

	Transform3D rotateFix = new Transform3D();
	
	//Calculate uY, must normalize the up vector first!!
	uY = new Vector3d (unit);
	//when the bond direction is parallel with z axis, the cross product becomes 0
	
	//結合方向が z axisと平行になった場合，計算できないので，その場合は別に計算する．
	uX.cross(uY, new Vector3d(0,0,1));
	
	// uX is zero exactly when the bond is parallel to the z axis, hence the separate branch.
	double magX = uX.length();
	if(magX!=0){
	    uX.z = (uX.z/magX);
	    uX.x = (uX.x/magX);
	    uX.y = (uX.y/magX);
	    uZ.cross(uX, uY);
	}
	else{ //結合方向が z axisと平行な場合
	    uX = new Vector3d(unit);
	    uZ.cross(unit, new Vector3d(0,1,0));
	    double magZ = uZ.length();
	    uZ.x = (uZ.x/magZ);
	    uZ.y = (uZ.y/magZ);
	    uZ.z = (uZ.z/magZ);	    
	    uY.cross(uZ, uX);
	    
	    // In this branch uX is the bond direction, so the cylinder's y axis is first turned a
	    // quarter turn about z to lie along the x axis line.
	    rotateFix.rotZ(-Math.PI/2.0);
	}    

	Transform3D transMatrix = new Transform3D();
	Transform3D rotateMatrix = new Transform3D(new Matrix4d(
	    uX.x, uX.y, uX.z, 0,
	    uY.x, uY.y, uY.z, 0,
	    uZ.x, uZ.y, uZ.z, 0,
	    0,0,0,1));

	// The rows are orthonormal, so the inverse is the transpose, whose columns send the local y
	// axis to uY.
	rotateMatrix.invert();
	transMatrix.mul(rotateMatrix);
	// rotateFix is applied to the cylinder before the main rotation; the translation is set last
	// so it is not rotated.
	transMatrix.mul(rotateFix);
	transMatrix.setTranslation(center);
	
	// Move it to a location in the space	
	TransformGroup tg = new TransformGroup(transMatrix);

	// edges sets the radial divisions; the height is not subdivided.
	Cylinder cyl = new Cylinder((float)radius, (float)height, Cylinder.GENERATE_NORMALS, edges, 1,cylApp);

	//Add a cone.
	if ((arrowHeadHeight != 0.0f) && (arrowHeadRadius != 0.0f)) {
	    Cone cone = new Cone(arrowHeadRadius, arrowHeadHeight, cylApp);

	    Transform3D translateCone = new Transform3D(); 
	    Vector3d vCone = new Vector3d();
	    double distance = VectorOperations.norm(new double[]{(b.x - a.x), (b.y - a.y), (b.z - a.z)});
	    // Java3D shapes are centred on the origin along y, so this puts the cone's centre at the
	    // cylinder's end.
	    vCone.y = (double)(distance/2.0);
	    translateCone.set(vCone);

	    TransformGroup tgCone = new TransformGroup(translateCone);
	    tgCone.addChild(cone);
	    tg.addChild(tgCone);
	}

	//everything into the transform group
	tg.addChild(cyl);

	BranchGroup cylBg = new BranchGroup();
	cylBg.addChild(tg);
	// Lets the bond be removed from a live scene later.
	cylBg.setCapability(BranchGroup.ALLOW_DETACH);

	return cylBg;
    }

    public BranchGroup create(Point3d b, Point3d a, double radius, Appearance cylApp){
	return create(b, a, radius, 0.0f, 0.0f, cylApp);
    }

    public BranchGroup create(Point3d b, Point3d a, double radius){

	Appearance app = new Appearance();
	Material material = new Material();
	float[] color_wk = new float[3];
	color_wk[0] = (float) 0.2;
	color_wk[1] = (float) 0.2;
	color_wk[2] = (float) 0.5;
	material.setDiffuseColor(new Color3f(color_wk));
	material.setShininess(120);
	app.setMaterial(material);

	return create(b, a, radius, 0.0f, 0.0f, app);
    }

}
