/*
 * Holds a named, ordered list of DataSetElement entries, filled from an array at construction or
 * one at a time through addData, and returns them as a new array.
 */
package jp.jalrefen.chase.graph.dataset;

import java.util.Vector;

import org.apache.log4j.Logger;

public class DataSet {
	private Logger logger = Logger.getLogger(DataSet.class.getName());
	private String name;
	private Vector dataSet = new Vector();
	private int domain_index = 0;
	
	public DataSet(String name) {
		this.name = name;
	}
	
	public DataSet(String name, DataSetElement[] elements) {
		this.name = name;
		// A null or empty array leaves the list empty instead of failing.
		if (elements == null || elements.length == 0)
			return;
		for (int i = 0; i < elements.length; i++)
			dataSet.addElement(elements[i]);
	}

	public void addData(String[] data, String identifier) {
		// Each new element gets this set as its third constructor argument.
		DataSetElement d = new DataSetElement(data, identifier, this);
		dataSet.addElement(d);
	}
	
	public DataSetElement[] getData() {
		// Callers get null, not an empty array, when nothing has been added.
		if (dataSet == null || dataSet.size() == 0)
			return null;
		DataSetElement[] dse = new DataSetElement[dataSet.size()];
		dataSet.copyInto(dse);
		return dse;
	}
	
	public String getName() {
		return name;
	}
	
	public String toString() {
		return getName();
	}
}
