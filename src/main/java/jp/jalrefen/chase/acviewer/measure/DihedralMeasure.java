/*
 * Uses the bond vectors b1, b2 and b3 between consecutive atoms and the plane normals n1 = b1×b2
 * and n2 = b2×b3. atan2 of |b2|(b1·n2) and n1·n2 gives a signed angle without any division.
 */
package jp.jalrefen.chase.acviewer.measure;

import jp.jalrefen.chase.common.VectorOperations;

/* DihedralMeasure : the dihedral angle 1-2-3-4 of four atoms, in degrees (-180 to 180) */
public class DihedralMeasure extends Measure {

	public DihedralMeasure(Measurable src) {
		super(src);
	}

	public int getNumberOfNecessaryAtoms() {
		return 4;
	}

	public void calculate() {
		double[] b1 = diff(getPos(0), getPos(1));
		double[] b2 = diff(getPos(1), getPos(2));
		double[] b3 = diff(getPos(2), getPos(3));
		double[] n1 = VectorOperations.crossProduct(b1, b2);
		double[] n2 = VectorOperations.crossProduct(b2, b3);
		double y = VectorOperations.norm(b2) * VectorOperations.dotProduct(b1, n2);
		// A cis arrangement gives parallel normals and 0 degrees, and trans gives ±180. If three
		// consecutive atoms are collinear, a normal is zero and atan2(0, 0) yields 0.
		result = Math.toDegrees(Math.atan2(y, VectorOperations.dotProduct(n1, n2)));
	}

	public void draw() {
		addShape(src.getCreator().getSceneGraphElement(getScenePos(0), getScenePos(1), getScenePos(2),
				getScenePos(3), result));
	}
}
