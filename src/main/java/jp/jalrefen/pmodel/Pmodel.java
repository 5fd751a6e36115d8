/*
 * Builds a crystal model from a CIF file through two native routines and converts its atoms from
 * fractional to Cartesian coordinates. makeLattice must run first. Inside it, readCIF fills the
 * cell lengths and angles, these become a 3x3 cell matrix, and makeLatticeC fills the fixed-size
 * symbol and position buffers. The getters return fresh arrays built from that shared state. Their
 * command value 1 also includes the copies that addBoundary appends after the numAtom original
 * atoms.
 */
package jp.jalrefen.pmodel;

public class Pmodel {
	/**
	 * Capacity of the symbol and position buffers; numAtom plus numAtomOnBoundary must stay within
	 * it.
	 */
	static final int MAX_ATOM = 1000;
	/**
	 * Tolerance below which a value counts as zero, both when trimming round-off and when
	 * addBoundary tests for atoms on a cell face.
	 */
	static final double EPS = 1.0e-12;
	
	private int nSPG;
	private int choice;
	private String HM;
	private double cellAngle[];
	private double cellLength[];
	/**
	 * Columns hold the a, b and c lattice vectors in Cartesian form, so a fractional position p
	 * maps to cellMatrix times p.
	 */
	private double cellMatrix[][];	
	private int numAtom = 0;
	private int numAtomOnBoundary = 0;
	private String symbol[];
	private double position[][];
 
	static {
		System.loadLibrary("ChasePmodel");
	}


	private native void readCIF(String filename, int nAtoms[], int nSpgGoup[], 
			int nChoice[], double dCellLen[], double dCellAngle[], 
			String strElement[], double position[] );
	
	private native void makeLatticeC( int nSPGroup, int nChoice, int nAtoms[], 
			String HMNm, String strElement[], double dCellLen[],
			double position[] );
			 
	// Constructor
	public Pmodel() {
		this.cellAngle = new double[3];
		this.cellLength = new double[3];
		this.cellMatrix = new double[3][3];
		this.symbol = new String[MAX_ATOM];
		this.position = new double[MAX_ATOM][3];
	}

	// for debug
	public static void main(String[] args) throws PmodelException {
		if (args.length != 1 && args.length != 2) {
			System.out.println("Usage: java Pmodel CIF_file_name [command]");
			System.out.println("command: 0  Debug Print [default]");
			System.out.println("       : 1  Cartesian(External) Coordinate");
			System.out.println("       : 2  Add Boundary Atoms");
			System.exit(1);
		}

		Pmodel crystal = new Pmodel();

		String fileName = args[0];
		System.out.println ("CIF file name: " + fileName);
		crystal.makeLattice(fileName);

		int command;
		if (args.length == 1)  command = 0;
		else command = Integer.parseInt(args[1]);
		
		if (command == 0) {
			System.out.println ("Space Group Number: " + crystal.nSPG);
			System.out.println ("Choice :" + crystal.choice);
			System.out.println ("Cell Length:");
			int i, j;
			for (i=0; i<3; i++) System.out.println(crystal.cellLength[i]);
			
			System.out.println ("Cell Angle:");
			for (i=0; i<3; i++) System.out.println(crystal.cellAngle[i]);
			System.out.println ("Cell Vector:");
			double cellVec[][] = crystal.getCellVec();
			for (i=0; i<3; i++) {
				for (j=0; j<3; j++)
					System.out.println(cellVec[i][j]);
			}
		}
		
		// debug print
		int cpNumAtom = crystal.getNumberOfAtoms();
		System.out.println ("Number of Atoms: " + cpNumAtom);

		// print positions in Cartesian coordinate
		int i;
		double exPos[][];
		int totalAtom;
		String cpSymbol[];
		// Only command 2 appends boundary atoms. Any command other than 0 skips the cell data
		// printed above.
		if (command != 2) {
			System.out.println ("External Position:");
			exPos = crystal.getCartesianPosition();
			totalAtom = crystal.numAtom;
			cpSymbol = crystal.getSymbol();
		}
		else {
			System.out.println ("External Position with Boundary Atoms:");
			crystal.addBoundary();
			System.out.println (crystal.numAtomOnBoundary);
			exPos = crystal.getCartesianPosition(1);
			totalAtom = crystal.numAtom + crystal.numAtomOnBoundary;
			cpSymbol = crystal.getSymbol(1);
		}
		System.out.println ("Internal Position:");
		// Internal positions are printed for the original atoms only, while the Cartesian loop
		// below covers all totalAtom rows.
		for (i=0; i<cpNumAtom; i++)
			System.out.println (cpSymbol[i] + " " + crystal.position[i][0] + " " +
		                       crystal.position[i][1] + " " + crystal.position[i][2]);
		for (i=0; i<totalAtom; i++)
			System.out.println (cpSymbol[i] + " " + exPos[i][0] + " " +
		                       exPos[i][1] + " " + exPos[i][2]);
	}

	public void makeLattice (String fileName) throws PmodelException {
		int noa[] = new int[1];
		int nn[]  = new int[1];
		int nc[]  = new int[1];
		String symbol[] = new String[MAX_ATOM];
		double position[] = new double[3*MAX_ATOM];
		
		readCIF(fileName, noa, nn, nc, cellLength, cellAngle, symbol, position);
		nSPG = nn[0];
		choice = nc[0];
		// A space-group number of 0 from readCIF counts as a failed read, so the exception is
		// raised before the cell matrix or atom buffers change.
		if (nSPG == 0) {
			PmodelException ex = new PmodelException();
			throw ex;
		}

		// Generate Cell Data from CIF File
		int i, j;
		// Angles arrive in degrees. The matrix is first built with unit-length vectors, a along x
		// and b in the xy-plane, and then each column j is scaled by cellLength[j].
		double alpha = cellAngle[0] * Math.PI / 180;
		double beta = cellAngle[1] * Math.PI / 180;
		double gamma = cellAngle[2] * Math.PI / 180;
		for (i=0; i<3; i++)
			for (j=0; j<3; j++)  cellMatrix[i][j] = 0;
		cellMatrix[0][0] = 1;
		cellMatrix[0][1] = Math.cos(gamma);
		cellMatrix[0][2] = Math.cos(beta);
		cellMatrix[1][1] = Math.sin(gamma);
		double temp = (Math.cos(alpha) - Math.cos(beta) * Math.cos(gamma))
						/ Math.sin(gamma);
		cellMatrix[1][2] = temp;
		// This completes c's unit length, because cos²β + temp² + this² = 1. Example: a=b=c=5 with
		// all angles 90 gives 5s on the diagonal, plus round-off near 3e-16 elsewhere that EPS
		// later clears.
		cellMatrix[2][2] = Math.sqrt(Math.sin(beta) * Math.sin(beta)
							- temp * temp);
		for (i=0; i<3; i++)
			for (j=0; j<3; j++)  cellMatrix[i][j] *= cellLength[j];

		makeLatticeC( nSPG, choice, noa, HM, symbol, cellLength, position );
		numAtom = noa[0];

		for (i=0; i<numAtom; i++) {
			for (j=0; j<3; j++) {
				// Unpacks the flat native buffer: atom i's x, y and z sit at indexes 3i, 3i+1 and
				// 3i+2, so atom 2 is at 6, 7 and 8.
				this.position[i][j] = position[i*3+j];
			}
		}
		for (i=0; i<numAtom; i++) this.symbol[i] = symbol[i];
	}
	
	public double[] getCellAngle () {
		double angle[] = new double[3];
		for (int i=0; i<3; i++) angle[i] = cellAngle[i];
		return angle;
	}
	
	public double getCellAngle (int n) {
		return cellAngle[n];
	}

	public double[] getCellLength () {
		double length[] = new double[3];
		for (int i=0; i<3; i++) length[i] = cellLength[i];
		return length;
	}
	
	public double getCellLength (int n) {
		return cellLength[n];
	}
	
	public int getNumberOfAtoms () {
		return numAtom;
	}

	public String[] getSymbol () {
		return getSymbol(0);
	}
	
	/**
	 * Command 1 includes the boundary copies; any other value returns only the original symbols.
	 */
	public String[] getSymbol (int command) {
		int totalAtom;
		if (command != 1)  totalAtom = numAtom;
		else               totalAtom = numAtom + numAtomOnBoundary;
		String symbol[] = new String[totalAtom];
		for (int i=0; i<totalAtom; i++) symbol[i] = this.symbol[i];
		
		return symbol;
	}
	
	public double[][] getInternalPosition () {
		double pos[][] = new double[numAtom][3];
		for (int i=0; i<numAtom; i++)
			for (int j=0; j<3; j++)  pos[i][j] = position[i][j];
		
		return pos;
	}

	public double[][] getExternalPosition () {
		return getCartesianPosition();
	}
	
	public double[][] getCartesianPosition () {
		return getCartesianPosition(0);
	}
	
	public double[][] getCartesianPosition (int command) {
		int totalAtom;
		if (command == 1)  totalAtom = numAtom + numAtomOnBoundary;
		else               totalAtom = numAtom;
		double pos[][] = new double[totalAtom][3];
		
		int n, i, j;
		for (n=0; n<totalAtom; n++) {
			for (i=0; i<3; i++) {
				pos[n][i] = 0;
				for (j=0; j<3; j++)
					pos[n][i] += cellMatrix[i][j] * position[n][j];
			}
		}
		// Infinitesimals become 0.
		for (n=0; n<totalAtom; n++) {
			for (i=0; i<3; i++) {
				if (Math.abs(pos[n][i]) < EPS)  pos[n][i] = 0;
			}
		}
		
		return pos;
	}
	
	public double[][] getCellVec () {
		double cellVec[][] = new double[3][3];
		
		for (int i=0; i<3; i++) {
			for (int j=0; j<3; j++) {
				// Transposes the matrix, so row i of the result is lattice vector i.
				cellVec[i][j] = cellMatrix[j][i];
				if (Math.abs(cellVec[i][j]) < EPS)  cellVec[i][j] = 0;
			}
		}
		
		return cellVec;
	}
	
	// Add atoms on boundary such as "0.000" to "1.000".
	private void addBoundary () {
		// Because the count is reset, a repeated call rewrites the copies from index numAtom
		// instead of appending more.
		numAtomOnBoundary = 0;
		int i, j, mask;
		// Every non-empty subset of an atom's zero coordinates moved to 1 gives one copy, so a
		// corner atom gets 7 copies, an edge atom 3 and a face atom 1.
		//
		// Concrete example of CIF Internal Position: A -0.000 +0.500 -0.000
		// Concrete example of Cartesian Position: 0.000 2.500 0.000
		//   (depending on Lattice parameters)
		for (i=0; i<numAtom; i++) {
			for (mask=1; mask<8; mask++) {
				boolean onBoundary = true;
				for (j=0; j<3; j++) {
					// Bit j of mask picks coordinate j, and each picked coordinate, scaled by its
					// cell length, must be zero within EPS. Example: (0, 0.5, 0) passes masks 1, 4
					// and 5, giving copies (1, 0.5, 0), (0, 0.5, 1) and (1, 0.5, 1).
					if ((mask & (1 << j)) != 0 && Math.abs(position[i][j] * cellLength[j]) >= EPS)
						onBoundary = false;
				}
				if (!onBoundary) continue;
				int temp = numAtom + numAtomOnBoundary;
				numAtomOnBoundary++;
				for (j=0; j<3; j++)
					position[temp][j] = ((mask & (1 << j)) != 0) ? 1 : position[i][j];  // CIF Internal Coordinate
				symbol[temp] = symbol[i];
			}
		}
	}

	private void makeSuperCell () {
	}
	
	private void cutShapeRotate () {
	}

	private void upsideDown () {
	}
	
	private void makeVacumeLayer () {
	}
	
}
