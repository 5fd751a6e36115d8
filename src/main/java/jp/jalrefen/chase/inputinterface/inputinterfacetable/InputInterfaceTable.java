package jp.jalrefen.chase.inputinterface.inputinterfacetable;

import java.util.Arrays;
import java.util.Vector;

import jp.jalrefen.chase.inputinterface.InputInterfaceEntry;

/* InputInterfaceTable : the '#tag' table of a block, rows of String[] */
public class InputInterfaceTable extends InputInterfaceEntry {

	public static final int REPLACE = 0;

	/** the '#tag' header; null when the columns come from the spec */
	private String[] identifiers;

	private InputInterfaceTableColumns[] columns;

	private Vector data;

	/** the row that the next change touches and its content before it (null: no such row) */
	private int changeRow = -1;

	private String[] savedRow;

	public InputInterfaceTable(String name, String[] identifiers, Vector data) {
		this(name, identifiers, null, data);
	}

	public InputInterfaceTable(String name, String[] identifiers, InputInterfaceTableColumns[] columns,
			Vector data) {
		super(name);
		this.identifiers = identifiers;
		this.columns = columns;
		this.data = data != null ? data : new Vector();
	}

	public Vector getTableData() {
		return data;
	}

	public String[] getTableIdentifiers() {
		return identifiers;
	}

	public void setTableIdentifiers(String[] identifiers) {
		this.identifiers = identifiers;
	}

	public void setInputInterfaceTableColumns(InputInterfaceTableColumns[] columns) {
		this.columns = columns;
	}

	/** the header when there is one, else the names of the spec columns */
	public String[] getColumnIdentifiers() {
		if (identifiers != null)
			return identifiers;
		if (columns == null)
			return new String[0];
		String[] ret = new String[columns.length];
		for (int i = 0; i < columns.length; i++)
			ret[i] = columns[i].getName();
		return ret;
	}

	/** one flag per cell position: false for spec columns that are not saved */
	public boolean[] getValidColumns() {
		String[] idents = getColumnIdentifiers();
		int width = idents.length;
		for (int i = 0; i < data.size(); i++)
			width = Math.max(width, ((String[]) data.get(i)).length);
		boolean[] ret = new boolean[width];
		for (int i = 0; i < width; i++) {
			ret[i] = true;
			if (i < idents.length && columns != null) {
				for (int j = 0; j < columns.length; j++) {
					if (columns[j].getName().equalsIgnoreCase(idents[i]) && columns[j].ignoreOnSave())
						ret[i] = false;
				}
			}
		}
		return ret;
	}

	/** a row with at least one cell that is neither blank nor '*' */
	public static boolean isValidRow(String[] row) {
		if (row == null)
			return false;
		for (int i = 0; i < row.length; i++) {
			if (row[i] != null && row[i].trim().length() != 0 && !row[i].trim().equals("*"))
				return true;
		}
		return false;
	}

	/** names the row that saveState keeps; REPLACE is the only mode */
	public void setWillChangeRow(int row, int mode) {
		changeRow = row;
	}

	public void saveState() {
		savedRow = changeRow >= 0 && changeRow < data.size() ? ((String[]) data.get(changeRow)).clone() : null;
	}

	/** puts each value into the column of the same identifier (case ignored), adding rows up to row */
	public void replaceTableDataRow(String[] idents, String[] values, int row) {
		String[] cols = getColumnIdentifiers();
		while (data.size() <= row) {
			String[] empty = new String[cols.length];
			Arrays.fill(empty, "");
			data.addElement(empty);
		}
		String[] cells = (String[]) data.get(row);
		for (int i = 0; i < idents.length; i++) {
			for (int j = 0; j < cols.length && j < cells.length; j++) {
				if (cols[j].equalsIgnoreCase(idents[i]) && values[i] != null)
					cells[j] = values[i];
			}
		}
	}

	public int getEntryType() {
		return 1;
	}

	public InputInterfaceEntry getCopy() {
		Vector rows = new Vector();
		for (int i = 0; i < data.size(); i++)
			rows.addElement(((String[]) data.get(i)).clone());
		InputInterfaceTable copy = new InputInterfaceTable(getName(),
			identifiers != null ? identifiers.clone() : null, columns, rows);
		copy.setFullName(getFullName());
		return copy;
	}

	public boolean equals(InputInterfaceEntry entry) {
		if (!(entry instanceof InputInterfaceTable))
			return false;
		InputInterfaceTable other = (InputInterfaceTable) entry;
		if (!getName().equalsIgnoreCase(other.getName())
			|| !Arrays.equals(getColumnIdentifiers(), other.getColumnIdentifiers())
			|| data.size() != other.data.size())
			return false;
		for (int i = 0; i < data.size(); i++) {
			if (!Arrays.equals((String[]) data.get(i), (String[]) other.data.get(i)))
				return false;
		}
		return true;
	}

	/** swaps the changed row with the one kept by saveState; a row that was not there is dropped */
	public void undo() {
		if (changeRow < 0)
			return;
		String[] current = changeRow < data.size() ? (String[]) data.get(changeRow) : null;
		if (savedRow != null && current != null)
			data.set(changeRow, savedRow);
		else if (savedRow != null)
			data.add(Math.min(changeRow, data.size()), savedRow);
		else if (current != null)
			data.remove(changeRow);
		savedRow = current;
	}

	public void redo() {
		undo();
	}
}
