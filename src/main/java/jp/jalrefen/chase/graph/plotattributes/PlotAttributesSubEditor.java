/*
 * Abstract Swing panel that serves as the base for one attribute editor inside a
 * PlotAttributesEditor. It keeps the owning editor and an attribute name, and subclasses supply
 * init, initGUI, updateChart and plotChanged.
 */
package jp.jalrefen.chase.graph.plotattributes;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jfree.chart.plot.Plot;

public abstract class PlotAttributesSubEditor extends JPanel {
	private Logger logger = Logger.getLogger(PlotAttributesSubEditor.class.getName());
	/**
	 * Protected so subclasses can reach the owning editor directly as well as through getEditor.
	 */
	protected PlotAttributesEditor parent;
	private String attrName;
	
	public PlotAttributesSubEditor(PlotAttributesEditor parent) {
		this.parent = parent;
	}
	
	protected abstract void init();
	
	protected abstract void initGUI();
	
	public abstract boolean updateChart();
	
	public abstract void plotChanged(Plot plot);
	
	public void setAttributeName(String name) {
		this.attrName = name;
	}
	
	public String getAttributeName() {
		return this.attrName;
	}
	
	public PlotAttributesEditor getEditor() {
		return parent;
	}
}
