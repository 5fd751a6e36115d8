package jp.jalrefen.chase.acviewer.scenegraphelements;

import com.sun.j3d.utils.geometry.Sphere;

import javax.media.j3d.Appearance;

/**
 * This is an extended Sphere class to display the atoms in AtomViewer. It
 * keeps its parent (AtomObject).
 * 
 */
public class Atom extends Sphere {

    private AtomObject parent;

    /**
     * The owning AtomObject is kept so getAtomObject can return it for this sphere.
     */
    protected Atom(float radius, int primflags, int divisions, Appearance ap,
	    AtomObject parent) {
	super(radius, primflags, divisions, ap);
	this.parent = parent;
	this.getShape().setCapability(15);
	this.getShape().setCapability(16);
	this.getShape().setCapability(17);
	this.setCapability(3);
	this.setCapability(4);
    }

    protected AtomObject getAtomObject() {
	return parent;
    }

    /**
     * False unless isTemp(true) is called.
     */
    private boolean isTemp = false;

    protected void isTemp(boolean isTemp) {
	this.isTemp = isTemp;

    }

    public boolean isTemp() {
	return isTemp;
    }

}
