/*
 * Extends BranchGroup to pair one AtomObject with one TransformGroup. Both are set after
 * construction through protected setters and read through public getters. The group can be
 * detached and its children read once it is live. toString delegates to the atom object, so it
 * throws NullPointerException before setAtomObject is called.
 */
package jp.jalrefen.chase.acviewer.scenegraphelements;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.TransformGroup;

import org.apache.log4j.Logger;

/**
 * This class extends BranchGroup to make it have the AtomObject and its
 * TransformGroup.
 * 
 * 
 */
public class AtomBufferBranchGroup extends BranchGroup {

	private Logger logger = Logger.getLogger(AtomBufferBranchGroup.class
			.getName());

	private TransformGroup group;
	private AtomObject atomObject;

	public AtomBufferBranchGroup() {
		this.setCapability(BranchGroup.ALLOW_DETACH);
		this.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	}

	protected void setTransformGroup(TransformGroup group) {
		this.group = group;
	}

	protected void setAtomObject(AtomObject atomObject) {
		this.atomObject = atomObject;
	}

	public TransformGroup getTransformGroup() {
		return group;
	}

	public AtomObject getAtomObject() {
		return atomObject;
	}

	@Override
	public String toString() {
		return atomObject.toString();
	}

}
