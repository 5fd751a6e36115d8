/*
 * Places a cylinder between two points. The group holds one Cylinder built along its local Y axis,
 * and its transform turns that axis onto the line from b to a, centres it on their midpoint and,
 * after the first build, rescales it. The geometry is created once in the constructor at the
 * initial length and radius, which are stored as base values. recreate only replaces the
 * transform, scaling by the ratio of the new length and radius to the base ones instead of
 * building new geometry.
 */
package jp.jalrefen.chase.acviewer.scenegraphelements.bond;

import com.sun.j3d.utils.geometry.Cylinder;

import javax.media.j3d.Appearance;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.apache.log4j.Logger;

// ***************************************************
// クラス内容： Cylinderの生成 回転 移動 を行う 
//                  結合の作成 回転に使用
// ***************************************************
public class CylinderCreatorTG extends TransformGroup {

    private static Logger logger = Logger.getLogger(CylinderCreatorTG.class.getName());

    private int edges;
    private double height;
    private double radius;
    private Appearance cylApp;
    private Point3d b;
    private Point3d a;
    private Cylinder cyl;
    private double baseRadius;
    private double baseHeight;

    public CylinderCreatorTG( Point3d b, Point3d a, double radius, Appearance cylApp ) {
        // Capabilities are set before create and before the group is attached, as Java 3D
        // requires.
        super.setCapability(18);
        super.setCapability(17);
        super.setCapability(1);
        super.setCapability(14);
        super.setCapability(12);
        super.setCapability(13);

        edges = 7; // デフォルトのポリゴン形状
        this.b = b;
        this.a = a;
        this.radius = radius;
        this.cylApp = cylApp;
        create(); // 生成 
    }

    public CylinderCreatorTG( Point3d b, Point3d a, double radius, Appearance cylApp, int edges ) {
        super.setCapability(18);
        super.setCapability(17);
        super.setCapability(1);
        super.setCapability(14);
        super.setCapability(12);
        super.setCapability(13);

        this.edges = edges;
        this.b = b;
        this.a = a;
        this.radius = radius;
        this.cylApp = cylApp;
        create(); // 生成 
    }

    /**
     * edges is read only by create, which runs from the constructors, so a later call leaves the
     * built cylinder unchanged.
     */
    public void setResolution(int e){
	edges  = e;
    }

    private void create(){
	b = b;
	a = a;

        // 回転情報のセット
        radius = radius;
        cylApp = cylApp;
        // Computed before the cylinder is built because getTransMatrix sets height, the length the
        // cylinder is built with. cyl is still null here, so no scale is applied.
        this.setTransform(getTransMatrix());
    
        // 円柱の生成
        cyl = new Cylinder((float)radius, 
				    (float)height, 
				    Cylinder.GENERATE_NORMALS | Cylinder.ENABLE_APPEARANCE_MODIFY, 
				    edges, 
				    1, 
				    cylApp);
        this.addChild(cyl);
        // Base sizes are the denominators of later scale factors; e.g. a bond built at length 2
        // and moved to length 3 is stretched by 1.5 along Y.
        baseRadius = radius;
        baseHeight = height;

    }

    public void recreate(Point3d b, Point3d a, double radius, Appearance cylApp ){
	this.b = b;
	this.a = a;
	this.radius = radius;
	this.cylApp = cylApp;
	cyl.setAppearance(cylApp);
	this.setTransform(getTransMatrix());
    }

    public void recreate(Point3d b, Point3d a){
        // If both ends are within 0.00005 of the stored ones on every axis, the transform would
        // not change, so it is not rebuilt.
        if ( this.b.epsilonEquals(b, 0.00005) && this.a.epsilonEquals(a, 0.00005) ) {
            logger.debug("no need to update this bond.");
            return;
        }
        this.b = b;
        this.a = a;
        this.setTransform(getTransMatrix());
    }

    private Transform3D getTransMatrix(){
        // 回転のベース行列を生成する際に必要なベクトルの生成
	Vector3d center = new Vector3d(); //回転の中心となる点
	center.x = ( a.x - b.x )/2 + b.x;
	center.y = ( a.y - b.y )/2 + b.y;
	center.z = ( a.z - b.z )/2 + b.z;

        
	Vector3d unit = new Vector3d(); 
	unit.sub(a, b);
	// Distance between the ends: the cylinder height on the first build, and the Y scale numerator
	// afterwards.
	height = unit.length(); //Y軸の長さ
	unit.normalize();//単位ベクトル(Y軸)
        
	Vector3d uX = new Vector3d(); //単位ベクトルunitと(0,0,1)の外積から求めたベクトル
	Vector3d uY = new Vector3d(); 
	Vector3d uZ = new Vector3d(); 

	Transform3D transMatrix; // Y軸を回転させるための行列
        Transform3D rotateFix = new Transform3D();	

	// 単位ベクトルと(0,0,1)で直交系を作る
	uY = new Vector3d(unit);
	// Crossing the bond with the Z axis gives a perpendicular vector, which is zero only when the
	// bond is parallel to Z.
	uX.cross(unit, new Vector3d(0,0,1));
	// 正規化
	double magX = uX.length();
	if(magX != 0) {
	    uX.z /= magX;
	    uX.x /= magX;
	    uX.y /= magX;

	    // uZ = uX × uY completes a right-handed orthonormal set with uY along the bond.
	    uZ.cross(uX, uY);
	} else {
	    // unitがZ軸に平行な場合は(0,1,0)で直交系を作る
	    uX = new Vector3d(unit);
	    uZ.cross(unit, new Vector3d(0,1,0));
	    // 正規化
	    double magZ = uZ.length();
	    uZ.x /= magZ;
	    uZ.y /= magZ;
	    uZ.z /= magZ;

	    uY.cross(uZ, uX);
	    // 90度回転
	    rotateFix.rotZ(Math.PI/2);
	}

        transMatrix = new Transform3D();
        Transform3D rotateMatrix;

        // Rows are uX, uY, uZ. Being orthonormal, the matrix inverts to its transpose, which maps
        // local X, Y, Z onto uX, uY, uZ and so puts the cylinder's Y axis on the bond.
        rotateMatrix = new  Transform3D(new Matrix4d(
					      uX.x,
					      uX.y,
					      uX.z,
					      0,
					      uY.x,
					      uY.y,
					      uY.z,
					      0,
					      uZ.x,
					      uZ.y,
					      uZ.z,
					      0,
					      0,
					      0,
					      0,
					      1));
	
   
        rotateMatrix.invert();
	
	transMatrix.mul(rotateMatrix);

	// In the Z-parallel case, the quarter turn sends the cylinder's Y axis to local -X, which the
	// rotation maps onto the bond line. Otherwise rotateFix is the identity.
	transMatrix.mul(rotateFix);
	// Products apply right to left, so points are scaled first, then rotated.
	if (cyl != null) {
	    Transform3D scale = new Transform3D();
	    scale.setScale(new Vector3d(radius / baseRadius, height / baseHeight, radius / baseRadius));
	    transMatrix.mul(scale);
	}
        // Replaces only the translation part, keeping the rotation and scale.
        transMatrix.setTranslation(center); // 移動行列を代入 

	return transMatrix;        
    }

    public String toString(){
	return "edge coordinates: " + b.toString() + ", " + a.toString() + " radius: " + radius;
    }

}
