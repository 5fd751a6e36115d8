package jp.jalrefen.chase.graph.dataset;

/*
 * DataSetElement : one column of a DataSet, its values as strings under an identifier
 */
public class DataSetElement {

	private String[] data;

	private String identifier;

	private DataSet parent;

	public DataSetElement(String[] data, String identifier, DataSet parent) {
		this.data = data;
		this.identifier = identifier;
		this.parent = parent;
	}

	public String[] getData() {
		return data;
	}

	public String getIdentifier() {
		return identifier;
	}

	public DataSet getDataSet() {
		return parent;
	}

	public String toString() {
		return identifier;
	}
}
