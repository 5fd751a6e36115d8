package jp.jalrefen.chase.acviewer.measure;

import java.util.Stack;

import jp.jalrefen.chase.acviewer.scenegraphelements.AtomObject;
import jp.jalrefen.chase.acviewer.scenegraphelements.SceneGraphElement;

/*
 * Measure : a value measured on the atoms selected in turn (distance, angle, dihedral) and drawn
 * into the scene
 */
public abstract class Measure {

	protected Measurable src;
	protected double result;
	/** the measured atoms in the order of selection */
	protected AtomObject[] atoms;

	public Measure(Measurable src) {
		this.src = src;
	}

	public abstract int getNumberOfNecessaryAtoms();

	public abstract void draw();

	public abstract void calculate();

	public void measure(Stack selectedAtoms) {
		atoms = new AtomObject[getNumberOfNecessaryAtoms()];
		for (int i = 0; i < atoms.length; i++) atoms[i] = (AtomObject) selectedAtoms.get(i);
		calculate();
	}

	/** Cartesian position of the i-th measured atom, in the unit of the coordinates */
	protected double[] getPos(int i) {
		return src.getCreator().getConfigData().getPos(Integer.parseInt(atoms[i].getID()) - 1);
	}

	/** position of the i-th measured atom in the scene */
	protected double[] getScenePos(int i) {
		return atoms[i].getPosDouble();
	}

	/** b - a */
	protected static double[] diff(double[] a, double[] b) {
		return new double[] { b[0] - a[0], b[1] - a[1], b[2] - a[2] };
	}

	protected void addShape(SceneGraphElement shape) {
		MeasureBranchGroup bg = new MeasureBranchGroup();
		bg.addChild(shape);
		src.addShape(bg);
	}
}
