/*
 * Adds one default DirectionalLight whose influencing bounds are the axis-aligned box from
 * (-4,-4,-4) to (2,2,2); only objects whose bounds intersect that box are lit by it.
 */
package jp.jalrefen.chase.acviewer.scenegraphelements;

import javax.media.j3d.BoundingBox;
import javax.media.j3d.DirectionalLight;
import javax.vecmath.Point3d;

/**
 * Java3D用いて光源を作成するクラス
 *
 */
class LightObject extends SceneGraphElement {    
    public LightObject(){}
    public int getType() {
      	// Matches scene type 6 in SceneGraphElementCreator, which builds this light.
      	return 6;		
    }
    protected void create(){ 
    	DirectionalLight lightD1 = new DirectionalLight();  
    	lightD1.setInfluencingBounds(new BoundingBox(
    		new Point3d(-4.0, -4.0, -4.0),
    		new Point3d( 2.0,  2.0,  2.0)));
    		addChild(lightD1);
    }
    /**
     * リスナーインターフェースからの変更点を反映するメソッド
     * 内容は、未実装
     * 
     */
    public void configDataUpdate(){	}
    /**
     *各種データの変更点を反映するメソッド
     * 内容は、未実装
     */
    public void configDataUpdate(boolean rescaleOnCombobox){};
    
}
