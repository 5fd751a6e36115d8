/*
 * Keeps one atom's element name and position as strings, so text read from a file stays exactly as
 * written until setPos replaces it. getDouble parses the three strings into numbers on demand, and
 * setPos turns numbers back into strings. getCopy builds an atom whose position, force and
 * auxiliary arrays are new, so editing the copy leaves this atom unchanged.
 */
package jp.jalrefen.chase.atomcoord;

import java.util.Vector;

import jp.jalrefen.chase.common.TaggedString;

/*
 * Atom : an element with its position strings (kept as given), auxiliary values and force
 */
public class Atom {

	private String element;

	/**
	 * Three coordinate strings; getDouble and toString read indices 0 to 2.
	 */
	private String[] pos;

	private TaggedString[] auxil;

	private String[] force;

	public Atom(String element, String[] pos) {
		this.element = element;
		this.pos = pos;
	}

	public Atom(String element, double[] pos) {
		this.element = element;
		setPos(pos);
	}

	public Atom(String element, String[] pos, Vector<TaggedString> auxil) {
		this(element, pos);
		// A null or empty vector leaves auxil null, so getAuxil then returns null rather than an
		// empty array.
		if (auxil != null && auxil.size() != 0) {
			this.auxil = auxil.toArray(new TaggedString[0]);
		}
	}

	public Atom(String element, String[] pos, TaggedString[] auxil) {
		this(element, pos);
		this.auxil = auxil;
	}

	public Atom(String element, double[] pos, TaggedString[] auxil) {
		this(element, pos);
		this.auxil = auxil;
	}

	public Atom(String element, String[] pos, String[] force) {
		this(element, pos);
		this.force = force;
	}

	public String getElementName() {
		return element;
	}

	public String[] getPos() {
		return pos;
	}

	public TaggedString[] getAuxil() {
		return auxil;
	}

	public String[] getForce() {
		return force;
	}

	public double[] getDouble() {
		double[] d = new double[3];
		for (int i = 0; i < 3; i++) {
			// Text that is not a number makes parseDouble throw NumberFormatException.
			d[i] = Double.parseDouble(pos[i]);
		}
		return d;
	}

	public void setPos(double[] d) {
		// A new array is made, so an array obtained earlier from getPos keeps its old values;
		// setPos({1.5, 0, -2}) stores "1.5", "0.0", "-2.0".
		pos = new String[3];
		for (int i = 0; i < 3; i++) {
			pos[i] = String.valueOf(d[i]);
		}
	}

	public Atom getCopy() {
		Atom copy = new Atom(element, pos.clone(), force == null ? null : force.clone());
		if (auxil != null) {
			copy.auxil = new TaggedString[auxil.length];
			for (int i = 0; i < auxil.length; i++) {
				// Each entry is rebuilt from its tag and value, so the copy shares no TaggedString
				// object with this atom.
				copy.auxil[i] = new TaggedString(auxil[i].getTag(), auxil[i].getValue());
			}
		}
		return copy;
	}

	@Override
	public String toString() {
		return element + " " + pos[0] + " " + pos[1] + " " + pos[2];
	}
}
