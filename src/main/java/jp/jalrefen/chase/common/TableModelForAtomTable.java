/*
 * Sets each column's class from the value in row 0. The Boolean false cells in columns 1, 5 and 6
 * make Swing show checkboxes. It needs at least one row and seven columns.
 */
package jp.jalrefen.chase.common;

import javax.swing.table.DefaultTableModel;

public class TableModelForAtomTable extends DefaultTableModel{

	public TableModelForAtomTable(final String[] columnName, final int row) { 
		super(columnName, row);
		
		setValueAt("", 0, 0);
		setValueAt(new Boolean(false), 0, 1);
		setValueAt("", 0, 2);
		setValueAt("", 0, 3);
		setValueAt("", 0, 4);
		setValueAt(new Boolean(false), 0, 5);
		setValueAt(new Boolean(false), 0, 6);

	}
	
	/**
	 * A null or out-of-range cell in row 0 is caught, and Object is returned instead.
	 */
	public Class getColumnClass(final int c) { 
		Class returnClass = new Object().getClass();
		try {
			returnClass =  getValueAt(0, c).getClass();
		} catch (Exception e) {
		   	// do nothing
		}
		return returnClass; 
	}
	
}
