/*
 * Reads a multi-frame atom trajectory text file into a Vector of AtomCoords, one for each frame.
 * The file is parsed only when a frame getter finds no frames. Lines starting with '#' are headers
 * that set the cell vectors, the number of atoms per frame, a species tag for each atom and a
 * tag-to-element mapping. Lines starting with "cps" are skipped. Every other line is an atom row.
 * After NAtom rows, the current AtomCoords becomes a frame and a new one is started with the same
 * cell.
 */
package jp.jalrefen.chase.atomcoord;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import jp.jalrefen.chase.common.TaggedString;

import org.apache.log4j.Logger;

public class Nfdynm2AtomCoords {
	
	private static Logger 
	logger=Logger.getLogger(Nfdynm2AtomCoords.class.getName());
	
	/**
	 * Values accepted for the periodic constructor argument.
	 */
	public static final int OFF=0;
	public static final int ON=1;
	
	private String fileName;
	
	private final String HASH="#";
	private final String SPACE="[\\s]+";
	
	private String[] avec=new String[3];
	private String[] bvec=new String[3];
	private String[] cvec=new String[3];
	
	/**
	 * Defaults used until an "ntyp" header is read; NAtom is the number of atom rows per frame,
	 * and NAtomNow counts rows in the frame being built.
	 */
	private int NTyp=1;
	private int NAtom=1;
	private int NAtomNow=0;
	
	/**
	 * atomSpecies holds a species tag for each atom, in the order of the "(natm->type)" tokens;
	 * speciesName holds TaggedString pairs that map a tag to an element name.
	 */
	private Vector atomSpecies=new Vector();
	private Vector speciesName=new Vector();
	
	private AtomCoords coords;
	private Cell cell;
	
	/**
	 * Grows by 3 for each valid vector header; the Cell is built when the total reaches 9.
	 */
	private int cellCount=0;
	
	private Vector frames=new Vector();
	
	private int periodic=OFF;
	
	private int natm0=0;
	
	public Nfdynm2AtomCoords(String fileName) {

		this.fileName=fileName;
		
		// No parsing happens here, so frames is empty and the first getter call triggers parse.
		coords=new AtomCoords();
		coords.isCart(true);
		coords.setUnit(1);
		
		logger.debug("num frames: "+frames.size());
		
	}
	
	public Nfdynm2AtomCoords(String fileName, int periodic) {
		
		this.fileName=fileName;
		
		coords=new AtomCoords();
		coords.isCart(true);
		coords.setUnit(1);
		
		this.periodic=periodic;
		
		logger.debug("num frames: "+frames.size());
		
	}
	
	/**
	 * Rebuilds the frame list from scratch. A line that fails to parse is only logged and reading
	 * continues. A read error is logged and the frames gathered so far are kept. Closing freader
	 * also releases the stream wrapped by breader.
	 */
	private void parse() {
		
		frames=new Vector();
		NAtomNow=0;
		atomSpecies=new Vector();
		speciesName=new Vector();
		cellCount=0;
		coords=new AtomCoords();
		coords.isCart(true);
		coords.setUnit(1);
		
		FileReader freader=null;
		
		try {
			
			int line=0;
			
			freader=new FileReader(fileName);
			BufferedReader breader=new BufferedReader(freader);
			
			String str=new String();
			
			while ((str=breader.readLine())!=null) {
				line++;
				if (!parseString(str)) {
					logger.warn("failed parse at line: "+line);
				}
			}
			
		} catch (IOException e) {
			logger.warn("failed read from file "+fileName);
		} finally {
			if (freader!=null) {
				try {
					freader.close();
				} catch (IOException e) {
					logger.warn("failed to close file "+fileName);
				}
			}
		}
		
	}
	
	private boolean parseString(String str) {
		
		if (str.trim().startsWith(HASH)) {
			
			return parseHeader(str.trim());
			
		} else if (str.trim().startsWith("cps")) {
			
			return true;
			
		} else {
			
			return parseData(str.trim());
			
		}
		
	}
	
	/**
	 * Drops the leading '#' before matching keywords. A vector header such as "a_vector = 1.0 0.0
	 * 0.0" is split at '=' and then on whitespace. At least three values are needed, and each one
	 * must parse as a double. They are stored as strings.
	 */
	private boolean parseHeader(String str) {
	
		char[] chars=str.toCharArray();
		
		//chars[0] is the leading #, so read from chars[1]
		String data=new String();
		for (int i=1; i<chars.length; i++) {
			data+=String.valueOf(chars[i]);
		}
		
		data=data.trim();
		
		if ((data.startsWith("a_vector")) || 
			(data.startsWith("b_vector")) ||
			(data.startsWith("c_vector"))) {
			
			String[] vec=data.split("=");
			if (vec.length<=1) {
				logger.warn("invalid cell data");
				return false;
			}
			
			String vector=vec[1].trim();
			String[] vals=vector.split(SPACE);
			
			if (vals.length<=2) {
				logger.warn("invalid cell data");
				return false;
			}
				
			for (int i=0; i<3; i++) {
				vals[i]=vals[i].trim();
			}
			
			logger.debug("got cell vector: "+vals[0]+" "+vals[1]+" "+vals[2]);
			
			try {
				
				for (int i=0; i<3; i++) {
					
					Double.parseDouble(vals[i]);
				}
				
			} catch (NumberFormatException nfe) {
				
				logger.warn("cell vector is not a number");
				return false;
				
			}
			
			if (data.startsWith("a_vector")) {
				for (int v=0; v<3; v++) {
					avec[v]=vals[v];
					cellCount++;
				}
			} else if (data.startsWith("b_vector")) {
				for (int v=0; v<3; v++) {
					bvec[v]=vals[v];
					cellCount++;
				}
			} else if (data.startsWith("c_vector")) {
				for (int v=0; v<3; v++) {
					cvec[v]=vals[v];
					cellCount++;
				}
			}
			
			if (cellCount==9) {
				cell=new Cell(avec, bvec, cvec);
				coords.setCell(cell);
			}
			
			return true;
			
		} else if (data.startsWith("ntyp")) {
			
			// For "ntyp = 2 natm = 8", splitting at '=' gives ["ntyp ", " 2 natm ", " 8"]. NTyp
			// becomes 2 from the first word of part 1, and NAtom becomes 8 from part 2.
			String[] ntyp=data.split("=");
			
			if (ntyp.length<=2) {
				logger.warn("invalid specification for ntyp and/or natm");
				return false;
			}
			
			String nty=ntyp[1].trim();
			
			String[] nt=nty.split(SPACE);
			
			if (nt.length<=1) {
				logger.warn("invalid specification for ntyp and/or natm");
				return false;
			}
			
			try {
				
				NTyp=Integer.parseInt(nt[0].trim());
				NAtom=Integer.parseInt(ntyp[2].trim());
				
			} catch (NumberFormatException nfe) {
				logger.warn("either ntyp or natm was not a number");
				return false;
			}
			
			logger.debug("ntyp: "+NTyp+" natm: "+NAtom);
			
			return true;
			
		} else if (data.startsWith("(natm->type)")) {
			
			// Every token after the marker is appended, so the species list can span several
			// header lines; its order matches the 1-based atom index in data rows.
			String[] species=data.split(SPACE);
			
			if (species.length<=1) {
				logger.warn("no specification for atom species");
				return false;
			}
			
			for (int i=1; i<species.length; i++) {
				atomSpecies.addElement(species[i]);
			}
			
			for (int i=0; i<atomSpecies.size(); i++) {
				logger.debug("species for atom "+i+" is "+atomSpecies.get(i));
			}
			
			return true;
			
		} else if (data.startsWith("(speciesname)")) {
			
			// Needs at least four tokens: token 1 is the tag and token 3 the element name, so
			// "(speciesname) 1 : Si" maps tag "1" to "Si".
			String[] names=data.split(SPACE);
			if (names.length<=3) {
				logger.warn("invalid specification for species name");
				return false;
			} else {
				String tag=names[1];
				String value=names[3];
				logger.debug("tag & value for species: "+tag+" "+value);
				
				TaggedString ts=new TaggedString(tag, value);
				speciesName.addElement(ts);
				return true;
			}
			
		} else {
			
			// Any other header is accepted and ignored.
			return true;
			
		}
		
	}
	
	/**
	 * An atom row needs more than four tokens: a 1-based atom index, x y z, and optionally three
	 * force components at positions 4–6. Index 3 reads atomSpecies entry 2, and Vector.get throws
	 * ArrayIndexOutOfBoundsException when that entry is missing.
	 */
	private boolean parseData(String str) {
		
		String[] data=str.split(SPACE);
		
		if (data.length<=4) {
			logger.warn("invalid data");
			return false;
		}
		
		String[] xyz=new String[3];
		String type=new String();
		
		try {
			
			int index=Integer.parseInt(data[0].trim())-1;
			type=(String)atomSpecies.get(index);
			
		} catch (ArrayIndexOutOfBoundsException aioobe) {
			
			logger.warn("no species for atom index");
			return false;
			
		} catch (NumberFormatException nfe) {
			
			logger.warn("found a non-numeric index");
			return false;
			
		}
		
		// Species-name headers must come before the data rows; otherwise the lookup returns null
		// and the row is rejected.
		String elementName=getElementName(type);
		if (elementName==null) {
			logger.warn("inconsistentcy found among species name and data");
			return false;
		}
		
		try {
			
			for (int i=1; i<4; i++) {
				Double.parseDouble(data[i].trim());
			}
			
		} catch (NumberFormatException nfe) {
			logger.warn("xyz-data is not a number");
			return false;
		}
		
		xyz[0]=data[1].trim();
		xyz[1]=data[2].trim();
		xyz[2]=data[3].trim();
		
		String[] force=new String[3];
		
		// With fewer than seven tokens, force is passed to Atom with all three entries null.
		if (data.length>=7) {
			
			force[0]=data[4].trim();
			force[1]=data[5].trim();
			force[2]=data[6].trim();
			
		}
		
		NAtomNow++;
		
		logger.debug("got data for atom no. "+NAtomNow+" : "+
				elementName+" "+xyz[0]+" "+xyz[1]+" "+xyz[2]);
		
		Atom atom=new Atom(elementName, xyz, force);
		coords.getAtomList().addAtom(atom);
		
		// The NAtom-th row closes the frame. Its AtomCoords is stored, and every following frame
		// gets the same Cell object, which is null if no full set of vectors was read before this
		// row.
		if (NAtomNow==NAtom) {
			NAtomNow=0;
			coords.convert(6, 8);
			frames.addElement(coords);
			coords=new AtomCoords();
			coords.setUnit(1);
			coords.isCart(true);
			coords.setCell(cell);
		}
		
		return true;
		
	}
	
	/**
	 * Linear search on the trimmed tag; the first matching entry wins, and null means no mapping.
	 */
	private String getElementName(String type) {
		
		int numSpecies=speciesName.size();
		for (int i=0; i<numSpecies; i++) {
			TaggedString ts=(TaggedString)speciesName.get(i);
			if (ts.getTag().trim().equals(type.trim())) {
				return ts.getValue();
			}
		}
		
		return null;
		
	}
	
	/**
	 * An index past the end is clamped to the last frame, so with 5 frames, i = 9 returns frame 4.
	 * If parsing produced no frames, framenum becomes -1 and elementAt throws.
	 */
	public Vector getFrameAt(int i) {
		
		if ((frames==null) || (frames.size()==0)) parse();
		
		int framenum=i;
		
		if (frames.size()<=i) {
			framenum=frames.size()-1;
		}
		
		Vector ret=new Vector();
		ret.addElement(frames.elementAt(framenum));
		
		return ret;

	}
	
	public Vector getFrames() {
		
		// A file that yields no frames is reparsed on every call, since the list stays empty.
		if ((frames==null) || (frames.size()==0)) parse();
		
		// Returns the internal Vector itself, so callers see and can change the stored frames.
		return frames;
		
	}
	
	public int getNumFrames() {
		
		if ((frames==null) || (frames.size()==0)) parse();
		
		return frames.size();
		
	}
	
}
