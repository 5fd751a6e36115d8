/*
 * The angle is taken at the middle atom, between the vectors from it to the first and third atoms.
 */
package jp.jalrefen.chase.acviewer.measure;

import jp.jalrefen.chase.common.VectorOperations;

/* AngleMeasure : the angle 1-2-3 at the second of three atoms, in degrees */
public class AngleMeasure extends Measure {

	public AngleMeasure(Measurable src) {
		super(src);
	}

	public int getNumberOfNecessaryAtoms() {
		return 3;
	}

	public void calculate() {
		double[] u = diff(getPos(1), getPos(0));
		double[] v = diff(getPos(1), getPos(2));
		double cos = VectorOperations.dotProduct(u, v) / (VectorOperations.norm(u) * VectorOperations.norm(v));
		// The cosine is clamped to [-1, 1] because rounding can push it slightly past, and acos
		// would then return NaN. Collinear atoms give cos -1, which is 180 degrees.
		result = Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, cos))));
	}

	public void draw() {
		addShape(src.getCreator().getSceneGraphElement(getScenePos(0), getScenePos(1), getScenePos(2), result));
	}
}
