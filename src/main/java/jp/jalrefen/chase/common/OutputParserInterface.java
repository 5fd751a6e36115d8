/*
 * Collects data in parallel vectors, each filled through its add method or replaced whole through
 * its set method, and hands them to a MainPanel. createMainPanel passes the data on only when the
 * required vectors are non-empty. It then puts the panel in mode 1 and calls loadData_AUTO.
 * Subclasses supply parseOutput.
 */
package jp.jalrefen.chase.common;

import java.util.Vector;

import jp.jalrefen.chase.graph.MainPanel;

public abstract class OutputParserInterface {
	
	// variables to reference data
	private Vector vdata = new Vector();
	private Vector vnumRows = new Vector();
	private Vector vnumCols = new Vector();
	private Vector vnumIdent = new Vector();
	private Vector vcolName = new Vector();
	private Vector vheader = new Vector();
	
	private Vector vfilename = new Vector();
	private Vector vdirectory = new Vector();
	
	/**
	 * Created once with this object, so getGraph always returns this same instance, whether or not
	 * createMainPanel has passed it any data.
	 */
	private MainPanel graph = new MainPanel();
	
	
	/**
	 * Each set method keeps the caller's vector object itself, so later add calls append to that
	 * vector and the caller sees them.
	 */
	public void setvData(final Vector vdata) {
		this.vdata = vdata;
	}

	public void addvData(final Vector vec) {
		vdata.addElement(vec);
	}
	
	public Vector getvData() {
		return vdata;
	}

	public void setvNumRows(final Vector vnumRows) {
		this.vnumRows = vnumRows;
	}
	
	public void addvNumRows(Integer numrows) {
		vnumRows.addElement(numrows);
	}
	
	public Vector getvNumRows() {
		return vnumRows;
	}

	public void setvNumCols(final Vector vnumCols) {
		this.vnumCols = vnumCols;
	}
	
	public void addvNumCols(Integer numcols) {
		vnumCols.addElement(numcols);
	}
	
	public Vector getvNumCols() {
		return vnumCols;
	}

	public void setvNumIdent(final Vector vnumIdent) {
		this.vnumIdent = vnumIdent;
	}

	public void addvNumIdent(final Integer numIdent) {
		vnumIdent.addElement(numIdent);
	}
	
	public Vector getvNumIdent() {
		return vnumIdent;
	}

	public void setvColName(final Vector vcolName) {
		this.vcolName = vcolName;
	}
	
	public void addvColName(Vector vec) {
		vcolName.addElement(vec);
	}

	public Vector getvColName() {
		return vcolName;
	}

	public void setvHeader(final Vector vheader) {
		this.vheader = vheader;
	}
	
	public void addvHeader(final String str) {
		vheader.addElement(str);
	}
	
	public Vector getvHeader() {
		return vheader;
	}

	public void setvDirectory(final Vector vdirectory) {
		this.vdirectory = vdirectory;
	}

	public void addvDirectory(final String str) {
		vdirectory.addElement(str);
	}
	
	public Vector getvDirectory() {
		return vdirectory;
	}

	public void setvFileName(final Vector vfilename) {
		this.vfilename = vfilename;
	}

	public void addvFileName(final String str) {
		vfilename.addElement(str);
	}
	
	public Vector getvFileName() {
		return vfilename;
	}

	public abstract void parseOutput();

	/**
	 * When any required vector is empty, only a message is printed and the panel gets no data and
	 * no mode change.
	 */
	public void createMainPanel() {

		boolean b = setDataToGraph();
		if (b) {
			graph.setMode(1);
			graph.loadData_AUTO();
		} else {
			System.out.println("one or more of the data were not properly set");
		}

	}

	public MainPanel getGraph() {
		return graph;
	}

	private boolean setDataToGraph() {
		
		// Only emptiness is tested, not whether the vectors have matching sizes. vcolName is not
		// checked, so an empty column-name vector still passes to the panel.
		if (
			vdata.size() != 0 &&
			vnumRows.size() != 0 &&
			vnumCols.size() != 0 &&
			vnumIdent.size() != 0 &&
			vheader.size() != 0 &&
			vfilename.size() != 0 &&
			vfilename.size() != 0 &&
			vdirectory.size() != 0
		) {

			graph.setvFileName(vfilename);
			graph.setvDirectory(vdirectory);
			graph.setvData(vdata);
			graph.setvNumRows(vnumRows);
			graph.setvNumCols(vnumCols);
			graph.setvNumIdent(vnumIdent);
			graph.setvColName(vcolName);
			graph.setvHeader(vheader);

			return true;

		} else {

			return false;

		}

	}
	
}
