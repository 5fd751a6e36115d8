package jp.jalrefen.chase.atomcoord;

/*
 * Cell : a unit cell as three vectors (CELL_VEC) or as a, b, c, alpha, beta, gamma (CELL_ABC)
 */
public class Cell {

	public static final int CELL_VEC = 0;

	public static final int CELL_ABC = 1;

	private int scheme;

	/**
	 * CELL_VEC: rows a, b, c of x, y, z. CELL_ABC: row 0 a, b, c and row 1 alpha, beta, gamma.
	 */
	private String[][] cell;

	public Cell(String[] a, String[] b, String[] c) {
		scheme = CELL_VEC;
		cell = new String[][] {a, b, c};
	}

	public Cell(double[] a, double[] b, double[] c) {
		this(toStrings(a), toStrings(b), toStrings(c));
	}

	public Cell(String a, String b, String c, String alpha, String beta, String gamma) {
		scheme = CELL_ABC;
		cell = new String[][] {{a, b, c}, {alpha, beta, gamma}};
	}

	private static String[] toStrings(double[] d) {
		return new String[] {String.valueOf(d[0]), String.valueOf(d[1]), String.valueOf(d[2])};
	}

	public int getCellScheme() {
		return scheme;
	}

	public String[][] getCell() {
		return cell;
	}

	public double[][] getDouble() {
		double[][] d = new double[cell.length][3];
		for (int i = 0; i < cell.length; i++) {
			for (int j = 0; j < 3; j++) {
				d[i][j] = Double.parseDouble(cell[i][j]);
			}
		}
		return d;
	}

	public Cell getCopy() {
		Cell copy = new Cell((String[]) null, null, null);
		copy.scheme = scheme;
		copy.cell = new String[cell.length][];
		for (int i = 0; i < cell.length; i++) {
			copy.cell[i] = cell[i].clone();
		}
		return copy;
	}
}
