/*
 * Builds a solid scene background: setBgColor stores an RGB float array, and create later wraps it
 * in a Java3D Background node added as a child, so the color has to be set before create runs.
 */
package jp.jalrefen.chase.acviewer.scenegraphelements;

import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.vecmath.Color3f;

import org.apache.log4j.Logger;

/**
 * Java3D用いて背景色を作成するクラス
 */
class BGObject extends SceneGraphElement {
	private static Logger logger =Logger.getLogger(BGObject.class.getName());
	private float[] color;

	/**
	 * constructor 
	 */
	public BGObject(){}
	
	/**
	 * 独自のtypeを返す。
	 */

	public int getType() {
		return 5;		
    }
	/**
	 * 背景色の作成処理
	 */
	protected void create(){
		Background bg = new Background();
		bg.setColor (new Color3f(color));
		// The background is used only where the view's region meets these bounds, which a default
		// BoundingSphere places as a unit sphere at the origin.
		bg.setApplicationBounds (new BoundingSphere());  
		addChild(bg); 
	}
	
	/**
	 * 背景色を設定するメソッド
	 */
	
	protected void setBgColor(float[] color){
		this.color=color; 
	}
	/**
	 *ConfigDataManagerからの変更点を反映するメソッド
	 *内容は、未実装
	 */
	public void configDataUpdate(){	}
	/**
	 * 各種データの変更点を反映するメソッド
	 * 内容は、未実装
     */
	public void configDataUpdate(boolean rescaleOnCombobox){};
	

}
