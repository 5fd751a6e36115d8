/*
 * Computes the distance from the atoms' Cartesian positions, but draws it between their scene
 * positions.
 */
package jp.jalrefen.chase.acviewer.measure;

import jp.jalrefen.chase.common.VectorOperations;

/* DistanceMeasure : the distance between two atoms */
public class DistanceMeasure extends Measure {

	public DistanceMeasure(Measurable src) {
		super(src);
	}

	public int getNumberOfNecessaryAtoms() {
		return 2;
	}

	public void calculate() {
		result = VectorOperations.calDist(getPos(0), getPos(1));
	}

	public void draw() {
		addShape(src.getCreator().getSceneGraphElement(getScenePos(0), getScenePos(1), result));
	}
}
