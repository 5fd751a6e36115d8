package jp.jalrefen.chase.acviewer.scenegraphelements;

import javax.media.j3d.BranchGroup;

/*
 * SceneGraphElementBG : a part of the scene (a bond) that can be removed from the live scene
 */
public abstract class SceneGraphElementBG extends BranchGroup {

	public SceneGraphElementBG() {
		setCapability(ALLOW_DETACH);
		setCapability(ALLOW_CHILDREN_READ);
		setCapability(ALLOW_CHILDREN_WRITE);
		setCapability(ALLOW_CHILDREN_EXTEND);
	}

	/** 1 bond */
	public abstract int getType();

	public abstract void create();
}
