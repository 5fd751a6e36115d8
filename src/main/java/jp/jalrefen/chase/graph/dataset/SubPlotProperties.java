package jp.jalrefen.chase.graph.dataset;

import java.util.Vector;

/*
 * SubPlotProperties : one subplot of a PlotProperties, its (x, y) series in order and the label of
 * its own axis
 */
public class SubPlotProperties {

	private String label;

	private Vector xs = new Vector();

	private Vector ys = new Vector();

	public SubPlotProperties(String label) {
		this.label = label;
	}

	protected void addSeries(DataSetElement x, DataSetElement y) {
		xs.addElement(x);
		ys.addElement(y);
	}

	public int getSeriesCount() {
		return xs.size();
	}

	public DataSetElement getX(int i) {
		return (DataSetElement) xs.get(i);
	}

	public DataSetElement getY(int i) {
		return (DataSetElement) ys.get(i);
	}

	public String getLabel() {
		return label;
	}

	public String toString() {
		String ret = label + " :";
		for (int i = 0; i < getSeriesCount(); i++) {
			ret += " " + getY(i) + "(" + getX(i) + ")";
		}
		return ret;
	}
}
