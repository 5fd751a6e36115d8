package jp.jalrefen.chase.graph;

import java.awt.Dimension;
import java.util.Vector;

import jp.jalrefen.chase.mainpanel.InternalFrameChase;
import jp.jalrefen.chase.outputinterface.OutputData;

import org.apache.log4j.Logger;

/*
 * MainPanel : the graph tool; holds the tables handed over by an OutputParserInterface (one entry
 * per parsed file in each vector) and shows them in a DataPanel, one tab per table
 */
public class MainPanel {

	private Logger logger = Logger.getLogger(MainPanel.class.getName());

	/** 0: opens empty, 1: shows the data loaded by loadData_AUTO */
	private int mode = 0;

	private String projdir = "";

	private Vector vfilename = new Vector();
	private Vector vdirectory = new Vector();
	private Vector vdata = new Vector();
	private Vector vnumRows = new Vector();
	private Vector vnumCols = new Vector();
	private Vector vnumIdent = new Vector();
	private Vector vcolName = new Vector();
	private Vector vheader = new Vector();

	private OutputData[] outputData = new OutputData[0];

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setProjDir(String projdir) {
		this.projdir = projdir;
	}

	public void setvFileName(Vector vfilename) {
		this.vfilename = vfilename;
	}

	public void setvDirectory(Vector vdirectory) {
		this.vdirectory = vdirectory;
	}

	public void setvData(Vector vdata) {
		this.vdata = vdata;
	}

	public void setvNumRows(Vector vnumRows) {
		this.vnumRows = vnumRows;
	}

	public void setvNumCols(Vector vnumCols) {
		this.vnumCols = vnumCols;
	}

	public void setvNumIdent(Vector vnumIdent) {
		this.vnumIdent = vnumIdent;
	}

	public void setvColName(Vector vcolName) {
		this.vcolName = vcolName;
	}

	public void setvHeader(Vector vheader) {
		this.vheader = vheader;
	}

	/**
	 * One OutputData per parsed file: named after the file, described by its directory, the rows
	 * padded with "" to the widest of the column count, the column names and the rows.
	 */
	public void loadData_AUTO() {
		outputData = new OutputData[vdata.size()];
		for (int i = 0; i < outputData.length; i++) {
			Vector rows = (Vector) vdata.get(i);
			Vector names = i < vcolName.size() ? (Vector) vcolName.get(i) : new Vector();
			int width = Math.max(((Integer) vnumCols.get(i)).intValue(), names.size());
			for (int j = 0; j < rows.size(); j++) {
				width = Math.max(width, ((Vector) rows.get(j)).size());
			}
			String[][] data = new String[rows.size()][width];
			for (int j = 0; j < rows.size(); j++) {
				Vector row = (Vector) rows.get(j);
				for (int k = 0; k < width; k++) {
					data[j][k] = k < row.size() ? (String) row.get(k) : "";
				}
			}
			// columns without a name are shown as "-", as DataTab does when none has one
			String[] ident = new String[width];
			for (int k = 0; k < width; k++) {
				ident[k] = k < names.size() ? (String) names.get(k) : "-";
			}
			outputData[i] = new OutputData((String) vfilename.get(i), (String) vdirectory.get(i),
					ident, (String) vheader.get(i), data);
			logger.debug("loaded " + vfilename.get(i) + ": " + vnumRows.get(i) + " rows, "
					+ vnumIdent.get(i) + " columns named");
		}
	}

	public void display() {
		InternalFrameChase frame = new InternalFrameChase("graph tool", true, true, true, true,
				new Dimension(700, 500));
		DataPanel panel = new DataPanel(mode == 1 ? outputData : new OutputData[0]);
		panel.setProjDir(projdir);
		frame.getContentPane().add(panel);
		frame.validate();
	}
}
