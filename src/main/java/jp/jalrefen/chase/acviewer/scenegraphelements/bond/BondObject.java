/*
 * Holds one bond's endpoint coordinates and drawing settings, and builds the bond as a child
 * cylinder in the scene graph. Color, node count and width must be set before create or getCopy,
 * since both read them. createBuffer makes a copy whose cylinder uses a blended, translucent
 * appearance. That cylinder is kept in the inherited transformBuffer field and the copy in buffer,
 * and intermediateStateNecessary is true only while both are set, until nullifyBuffer clears them.
 * recreate moves an already created cylinder and does nothing before create.
 */
package jp.jalrefen.chase.acviewer.scenegraphelements.bond;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import jp.jalrefen.chase.acviewer.scenegraphelements.DynamicallyEditableBG;
import jp.jalrefen.chase.settings.GlobalProperties;
import jp.jalrefen.chase.settings.PropertiesManager;

/**
 * 
 * 結合１本分の情報を保持し、生成・再生成を担当する。
 * 
 * 一時オブジェクト（バッファ）も扱う。
 *
 */

public class BondObject extends DynamicallyEditableBG {

    /**
     * Six values: start x, y, z, then end x, y, z.
     */
    private double[] nearestNeighbor;
    private float[] bondColor;
    /**
     * Passed to CylinderCreatorTG as the cylinder's edge count.
     */
    private int numNodes = 30;
    /**
     * Passed to CylinderCreatorTG as the cylinder radius.
     */
    private double bondWidth = 0.1;
    private CylinderCreatorTG cylindercreate; 

    private int index = 0;

    private GlobalProperties gp;

    /**
     * コンストラクタ
     * 
     * @param nearestNeighbor 原子対を始点・終点とする直線の座標を格納した配列
     */
    public BondObject(double[] nearestNeighbor){
	this.nearestNeighbor = nearestNeighbor;
        gp = PropertiesManager.getGlobalProperties(1);
    }

    public int getType(){
        return 1;
    }

    public void create(){
	
	// ----- Create Appearance for bond ------
        Appearance app = new Appearance();
	
	Material material = new Material(); // Setting Material
	// bondColor must be set beforehand through setBondColor.
	material.setDiffuseColor(new Color3f(bondColor));
	material.setShininess(120.0f);
	app.setMaterial(material);
	
	// ----- Create Cylinder for bond ------
        Point3d Cyl1 = new Point3d(nearestNeighbor[0], nearestNeighbor[1], nearestNeighbor[2]);
        Point3d Cyl2 = new Point3d(nearestNeighbor[3], nearestNeighbor[4], nearestNeighbor[5]);

	// Kept so that recreate can move the cylinder without rebuilding it.
	cylindercreate = new CylinderCreatorTG(Cyl1, Cyl2, bondWidth, app, numNodes);

	addChild(cylindercreate);
    }

    /**
     * 自身のコピーを生成
     * 
     * @return このインスタンスのコピー
     */
    public BondObject getCopy(){
        
        // The copy gets its own coordinate array, so later changes to this array do not reach the
        // copy.
        double[] nn = new double[nearestNeighbor.length];
        for(int i=0; i < nearestNeighbor.length; i++) {
            nn[i] = nearestNeighbor[i];
        }
        // The copy keeps default settings; its visible cylinder is built below from this object's
        // width, node count and color.
        BondObject copy = new BondObject(nn);

        // appearanceの作成(copyでは半透明固定)
        Appearance app = new Appearance();
        Material material = new Material();
	material.setDiffuseColor(new Color3f(bondColor));
	material.setShininess(120.0f);
	app.setMaterial(material);

	float transparency = 0.6f;
	try {
	    // A missing or unparsable property leaves the 0.6 default, since the exception is ignored.
	    transparency = Float.parseFloat(gp.getProperty("transparency_of_temporary_atom"));
	} catch (Exception exc) {
	}
	// The initial 0.0 is replaced by the value set on the next line.
	TransparencyAttributes ta = new TransparencyAttributes(TransparencyAttributes.BLENDED, 0.0f);
	ta.setTransparency(transparency);
        app.setTransparencyAttributes(ta);

        // バッファを移植
        Point3d Cyl1 = new Point3d(nearestNeighbor[0], nearestNeighbor[1], nearestNeighbor[2]);
        Point3d Cyl2 = new Point3d(nearestNeighbor[3], nearestNeighbor[4], nearestNeighbor[5]);
        // The translucent cylinder hangs under the copy, but the reference to it is kept in this
        // object's transformBuffer field.
        transformBuffer = new CylinderCreatorTG(Cyl1, Cyl2, bondWidth, app, numNodes);
        copy.addChild(transformBuffer);

        // The copy carries the same ID as the original.
        copy.setIndex(index);
        return copy;

    }

    protected boolean intermediateStateNecessary(){
        return (buffer != null && transformBuffer != null);
    }

    /**
     * 
     * @param nearestNeighbor 原子対を端点とする直線の座標情報を格納した配列
     */
    public void recreate(double[] nearestNeighbor){
	if (cylindercreate == null) return;
	Point3d Cyl1 = new Point3d(nearestNeighbor[0], nearestNeighbor[1], nearestNeighbor[2]);
	Point3d Cyl2 = new Point3d(nearestNeighbor[3], nearestNeighbor[4], nearestNeighbor[5]);
	cylindercreate.recreate(Cyl1, Cyl2);
    }

    /**
     * 
     * @param index ID
     */
    public void setIndex(int index){
        this.index = index;
    }

    /**
     * 
     * @return ID
     */
    public int getIndex(){
        return index;
    }

    /**
     * 
     * @param bondColor 色情報を表す配列
     */
    public void setBondColor(float[] bondColor){
	this.bondColor = bondColor;
    }

    /**
     * 
     * @param numNodes 頂点の数
     */
    public void setNumNodes(int numNodes){
	this.numNodes = numNodes;
    }

    /**
     * 
     * @param bondWidth 結合の幅
     */
    public void setBondWidth(double bondWidth){
	this.bondWidth = bondWidth;
    }

    public void createBuffer(){

        // getCopy also sets transformBuffer, so after this call both buffer fields are non-null.
        buffer = getCopy();

    }

    public void nullifyBuffer(){
        // Clearing both fields makes intermediateStateNecessary return false.
        buffer = null;
        transformBuffer = null;
    }

}
