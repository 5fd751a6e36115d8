package jp.jalrefen.chase.atomcoord;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import jp.jalrefen.chase.common.ElementInfo;

import org.apache.log4j.Logger;

public class Cube2AtomCoords {
	
	private Logger logger=Logger.getLogger(Cube2AtomCoords.class.getName());
	
	private String fileName;
	
	private AtomCoords coords;
	
	/**
	 * Set by parseLine on the last atom row; from then on getAtomCoords treats every line as
	 * density tokens.
	 */
	private boolean atomParseEnd=false;
	
	private Vector densityVector=new Vector();
	
	private float[] chargeDensity;
	
	private int lineCount;
	
	private int numAt;
	
	public Cube2AtomCoords(String fileName) {
		
		this.fileName=fileName;
		
	}
	
	/**
	 * Clears the per-read state at the start, so each call reparses the file. Any parse failure
	 * makes parseLine throw IOException, and this method then returns null instead of a partial
	 * result.
	 */
	public AtomCoords getAtomCoords() {
		
		lineCount=0;
		atomParseEnd=false;
		densityVector.removeAllElements();
		chargeDensity=null;
		BufferedReader breader=null;
		
		coords=new AtomCoords();
		coords.isCart(true);
		coords.setUnit(1);
		
		try {
			
			FileReader freader=new FileReader(fileName);
			breader=new BufferedReader(freader);
			
			String line;
			
			while ((line=breader.readLine())!=null) {
				
				if (atomParseEnd) {
					
					String[] tokens=line.trim().split("\\s+");
					
					if (tokens!=null) {
						for (int i=0; i<tokens.length; i++) {
							densityVector.addElement(tokens[i]);
						}
					}
					
				} else {
					parseLine(line.trim());
				}
				
				// Incremented only after the line is handled, so parseLine sees the zero-based
				// number of the current line.
				lineCount++;
			}
			
		} catch (IOException ioe) {
			logger.error("error in parsing file: "+fileName);
			ioe.printStackTrace();
			return null;
		} finally {
			if (breader!=null) {
				try {
					breader.close();
				} catch (IOException cioe) {
					logger.error("error in closing file: "+fileName);
				}
			}
		}
		
		createAtomCoords();
		
		return coords;
		
	}
	
	/**
	 * Replaces 'D' with 'E' so that exponents written like 1.5D-03 parse as floats. If one token
	 * is not a number, the loop stops there and the array is kept with zeros from that token
	 * onward.
	 */
	private void createChargeDensityArray() {
		
		if (densityVector.size()==0) {
			logger.warn("no charge info found.");
		} else {
			
			logger.debug("number of 'density points': "+densityVector.size());
			
			chargeDensity=new float[densityVector.size()];
			
			try {
				for (int i=0; i<densityVector.size(); i++) {
					chargeDensity[i]=Float.parseFloat(((String)densityVector.elementAt(i)).replace('D', 'E'));
				}
			} catch (NumberFormatException exc) {
				logger.error("found non-float value for charge density.");
			}

		}
		
	}
	
	private void createAtomCoords() {
		
		// Each cell vector is an axis step vector scaled by that axis's grid count. For example,
		// 40 points with step (0.25,0,0) give a cell vector of (10.0,0,0).
		String[][] strcell=new String[3][3];
		
		for (int i=0; i<3; i++) {
			for (int j=0; j<3; j++) {
				strcell[i][j]=String.valueOf(deltaCell[i][j]*nCell[i]);
			}
		}
		
		Cell cell=new Cell(strcell[0], strcell[1], strcell[2]);
		
		coords.setCell(cell);
		
		for (int i=0; i<numAt; i++) {
			double[] tmp=new double[3];
			for (int j=0; j<3; j++) {
				tmp[j]=atomPos[i][j];
			}
			Atom atom=new Atom(elementName[i], tmp);
			coords.getAtomList().addAtom(atom);
		}
		
		coords.convert(6, 8);
		
		createChargeDensityArray();
		
		// Passes the same nCell, deltaCell and origin arrays that the parse methods filled; if no
		// density tokens were read, chargeDensity is still null here.
		coords.setChargeDensity(chargeDensity, nCell, deltaCell, origin);
		
	}
	
	private int[] nCell=new int[3];
	
	/**
	 * Row a holds the step vector between neighbouring grid points along axis a.
	 */
	private float[][] deltaCell=new float[3][3];
	
	private float[] numValenceElectrons;
	
	private float[][] atomPos;
	
	private String[] elementName;
	
	private float[] origin=new float[3];
	
	/**
	 * Sized by numAt, so parseFirstRow must run this before any atom row is parsed.
	 */
	private void allocateArrays() {
		
		numValenceElectrons=new float[numAt];
		atomPos=new float[numAt][3];
		elementName=new String[numAt];
		
	}
	
	private void parseLine(String line) throws IOException {
		
		if (lineCount<=1) {
			return;
		} 
		
		String[] arline=line.split("\\s+");
		
		if ((arline==null) || (arline.length==0)) {
			throw new IOException();
		}
		
		if (lineCount==2) {
			if (!parseFirstRow(arline)) {
				throw new IOException();
			} else {
				return;
			}
		} 
		
		if ((lineCount>=3) && (lineCount<=5)) {
			if (!parseCell(arline)) {
				throw new IOException();
			}
			return;
		}
		
		if ((lineCount>=6) && (lineCount<6+numAt)) {
			if (!parseAtoms(arline)) {
				throw new IOException();
			}
			if (lineCount==numAt+5) {
				atomParseEnd=true;
			}
			return;
		}
		
	}
	
	/**
	 * An atom row needs at least five tokens: atomic number, valence charge, then x y z. The
	 * target slot is lineCount-6. The element symbol is looked up from the atomic number through
	 * ElementInfo.
	 */
	private boolean parseAtoms(String[] arline) {
		
		if (arline.length<5) {
			return false;
		}
		
		int atnum=0;
		
		try {
			
			atnum=Integer.parseInt(arline[0]);
			numValenceElectrons[lineCount-6]=Float.parseFloat(arline[1]);
			for (int i=0; i<3; i++) {
				atomPos[lineCount-6][i]=Float.parseFloat(arline[i+2]);
			}
			
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			return false;
		} catch (ArrayIndexOutOfBoundsException aiobe) {
			aiobe.printStackTrace();
			return false;
		}

		ElementInfo ei=new ElementInfo();
		elementName[lineCount-6]=ei.getSymbolFromNumber(atnum);
		
		return true;
		
	}
	
	/**
	 * This row must start with the atom count, so allocateArrays can size the atom arrays before
	 * the origin is read.
	 */
	private boolean parseFirstRow(String[] arline) {
		
		if (arline.length<4) {
			return false;
		}
		
		String num=arline[0];
		try {
			numAt=Integer.parseInt(num);
		} catch (NumberFormatException nfe) {
			logger.error("invalid numAt.");
			return false;
		}
		
		allocateArrays();
		
		try {
			
			// the origin follows the number of atoms on this row
			origin[0]=Float.parseFloat(arline[1]);
			origin[1]=Float.parseFloat(arline[2]);
			origin[2]=Float.parseFloat(arline[3]);
			
			return true;
			
		} catch (NumberFormatException nfe) {

			logger.error("invalid origin.");
			return false;
			
		}
		
	}
	
	private boolean parseCell(String[] arline) {

		if (arline.length<4) {
			return false;
		}
		try {
			
			nCell[lineCount-3]=Integer.parseInt(arline[0]);
			
			for (int i=0; i<3; i++) {
				deltaCell[lineCount-3][i]=Float.parseFloat(arline[i+1]);
			}
			
			return true;
			
		} catch (NumberFormatException npe) {
			
			npe.printStackTrace();
			return false;
			
		} catch (ArrayIndexOutOfBoundsException aiob) {
			
			aiob.printStackTrace();
			return false;
			
		}
		
	}

}
