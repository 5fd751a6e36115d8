package jp.jalrefen.chase.acviewer.scenegraphelements.bond;

/*
 * BondInfo : one atom pair of the bond search: its atom indices, end points and whether it is a
 * bond
 */
public class BondInfo {

	private int[] indexPair = { -1, -1 };
	private double[] coordinates;
	private boolean valid = false;

	/** xyz holds the two end points: x1, y1, z1, x2, y2, z2 */
	public void addBondInfo(int i, int j, double[] xyz) {
		indexPair = new int[] { i, j };
		coordinates = xyz;
	}

	public void isValid(boolean valid) {
		this.valid = valid;
	}

	public boolean isValid() {
		return valid;
	}

	public double[] getCoordinates() {
		return coordinates;
	}

	public int[] getIndexPair() {
		return indexPair;
	}
}
