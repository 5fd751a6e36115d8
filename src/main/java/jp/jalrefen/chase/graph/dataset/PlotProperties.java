/*
 * Holds the settings for a plot made of several subplots: a title, an orientation flag (DOMAIN or
 * RANGE), a gap value, whether to draw a redundant axis, and an ordered list of SubPlotProperties.
 * The setters and list edits are protected, so only this package or subclasses can change them,
 * while the getters are public. Subplots keep the order they were added in, and both
 * getSubPlotPropertiesAt and getSubPlotProperties read that order.
 */
package jp.jalrefen.chase.graph.dataset;

import java.util.Vector;

import org.apache.log4j.Logger;

public class PlotProperties {
	private Logger logger = Logger.getLogger(PlotProperties.class.getName());
	
	public static final int DOMAIN = 0;
	public static final int RANGE = 1;
	/**
	 * Defaults to DOMAIN; the constructor and setPlotOrientation store whatever int they are
	 * given.
	 */
	private int plot_orientation = DOMAIN;
	private boolean draw_redundant_axis = false;
	private double gap = 10;
	private String title = "";
	private Vector subplots = new Vector();
	
	public PlotProperties() {
	}
	
	public PlotProperties(String title, int plot_orientation, double gap, boolean draw_redundant_axis) {
		this.title = title;
		this.plot_orientation = plot_orientation;
		this.gap = gap;
		this.draw_redundant_axis = draw_redundant_axis;
	}
	
	protected void addSubPlotProperties(SubPlotProperties sp) {
		subplots.addElement(sp);
	}
	
	protected void removeSubPlotProperty(SubPlotProperties rem) {
		// Removes the first entry equal to rem; nothing changes when it is absent.
		subplots.remove(rem);
	}
	
	protected void setTitle(String title) {
		this.title = title;
	}
	
	protected void setGap(double gap) {
		this.gap = gap;
	}
	
	protected void setPlotOrientation(int plot_orientation) {
		this.plot_orientation = plot_orientation;
	}
	
	protected void drawRedundantAxis(boolean draw_redundant_axis) {
		this.draw_redundant_axis = draw_redundant_axis;
	}
	
	public double getGap() {
		return gap;
	}
	
	public int getPlotOrientation() {
		return plot_orientation;
	}
	
	public boolean drawRedundantAxis() {
		return draw_redundant_axis;
	}
	
	public String getTitle() {
		return title;
	}
	
	public SubPlotProperties getSubPlotPropertiesAt(int i) {
		// An index at or past the count gives null; a negative index passes this test and reaches
		// get, which throws ArrayIndexOutOfBoundsException.
		if (subplots != null && subplots.size() > i)
			return (SubPlotProperties)subplots.get(i);
		return null;
	}
	
	public SubPlotProperties[] getSubPlotProperties() {
		// Returns null instead of an empty array when there are no subplots; otherwise a new array
		// in insertion order.
		if (subplots == null || subplots.size() == 0)
			return null;
		SubPlotProperties[] ret = new SubPlotProperties[subplots.size()];
		subplots.copyInto(ret);
		return ret;
	}
	
	public int getSubPlotCount() {
		return subplots.size();
	}
}
