package jp.jalrefen.chase.acviewer.scenegraphelements;

import javax.media.j3d.TransformGroup;

import jp.jalrefen.chase.acviewer.ACVDataManager;
import jp.jalrefen.chase.acviewer.ConfigData;
import jp.jalrefen.chase.acviewer.ConfigDataManager;

/*
 * SceneGraphElement : a part of the scene (atom, cell, axis, legend, light, ...) that can be moved
 * and given children while live
 */
public abstract class SceneGraphElement extends TransformGroup implements ConfigData {

	protected ConfigDataManager mCD;
	protected ACVDataManager mACVD;
	protected TGAtom parent;

	public SceneGraphElement() {
		setCapability(ALLOW_TRANSFORM_READ);
		setCapability(ALLOW_TRANSFORM_WRITE);
		setCapability(ALLOW_CHILDREN_READ);
		setCapability(ALLOW_CHILDREN_WRITE);
		setCapability(ALLOW_CHILDREN_EXTEND);
	}

	public void register(ConfigDataManager mCD, ACVDataManager mACVD, TGAtom parent) {
		this.mCD = mCD;
		this.mACVD = mACVD;
		this.parent = parent;
	}

	/** 0 atom, 1 bond, 2 cell, 3 axis, 4 legend, 5 background, 6 light, 7 measure */
	public abstract int getType();

	protected abstract void create();

	public boolean needsUpdate() {
		return true;
	}
}
