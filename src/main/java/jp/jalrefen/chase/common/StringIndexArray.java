/*
 * A small string-keyed map built on two parallel vectors, where entry i of indeces pairs with
 * entry i of values. Keys are compared with equals in a linear scan.
 */
package jp.jalrefen.chase.common;

import java.util.Vector;

import org.apache.log4j.Logger;

public class StringIndexArray {

	private Logger logger = Logger.getLogger(StringIndexArray.class.getName());
	
	private Object defaultValue;
	private Vector indeces;
	private Vector values;
	
	public StringIndexArray(final Object defaultValue) {
		this.defaultValue = defaultValue;
		indeces = new Vector();
		values = new Vector();
	}
	
	/**
	 * An existing key keeps its position and only its value is replaced, so keys stay unique.
	 */
	public void set(final String index, final Object val) {
		for (int i = 0; i < indeces.size(); i++) {
			if (((String)indeces.elementAt(i)).equals(index)) {
				values.set(i, val);
				return;
			}
		}
		indeces.addElement(index);
		values.addElement(val);
	}
	
	/**
	 * A missing key returns the same defaultValue object every time.
	 */
	public Object get(final String index) {
		for (int i = 0; i < indeces.size(); i++) {
			if (((String)indeces.elementAt(i)).equals(index)) {
				return values.elementAt(i);
			}
		}
		return defaultValue;
	}
	
}
