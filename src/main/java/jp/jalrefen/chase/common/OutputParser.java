package jp.jalrefen.chase.common;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Vector;

/**
 * Base for line-by-line parsers. A subclass appends values with addDataColumn and closes each row
 * with addDataRow. numColumns is set by the subclass and is not derived from columnName.
 */
public abstract class OutputParser {

	public static final String CR = System.getProperty("line.separator");

	private int numColumns;

	private int numRows;

	private String header = new String();

	// the one-dimension vector that contains name of the columns.
	// size() equals the number of columns including ID columns.
	private Vector columnName = new Vector();

	// the one-dimension vector that is used to record data, and will be
	// embedded into dataRow.
	private Vector dataColumn = new Vector();

	/** the two-dimension vector composed of row vectors
	 * the size(n) equals numRows, and the number of columns
	 * is size() of the inside vector.
	 * start with index 0.
	 * 
	 * example:
	 *   <ident1>   <ident2>   <ID/Energy/Nodes>   
	 *    0.000001   0.000001   765342
	 *    0.000001   0.000002   765788
	 *    0.000001   0.000003   766234
	 *    0.000002   0.000001   766680
	 *    0.000002   0.000002   767126
	 *        :          :          :
	 *    0.300000   0.3000002  892942
	 *       []        []         []
	 *    columnName: <ident1>(colName(0)), <ident2>(colName(1)), <ID/Energy/Nodes>(colName(2))
	 *    size of dataRow: 4584
	 *       
	 *    dataColumn: <0.000001(str)> <0.000001> <765342>
	 *                        |            |          |
	 *    			dataRow(0).get(0) .get(1)    .get(2)
	 *    and here we get: <0.000001(str)> <0.000001> <765788> by the way
	 * 
	 */
	private Vector dataRow = new Vector();
	
	// the name of file to read
	private String filename;
	
	/**
	 * default constructor
	 *
	 */
	public OutputParser() {
	}

	/**
	 * create new OutputParser for the given file.
   * parseString() allow case-by-case modification. 
	 * 
	 * @param filename	the filename to read and tokenize
	 */
	public OutputParser(final String filename) {
		this.filename = filename;
	}

	public void setFileName(final String filename) {
		this.filename = filename;
	}

	public void setNumColumns(final int numColumns) {
		this.numColumns = numColumns;
	}

	public int getNumColumns() {
		return numColumns;
	}

	public void setNumRows(final int numRows) {
		this.numRows = numRows;
	}

	public int getNumRows() {
		return numRows;
	}

	public String getHeader() {
		return header;
	}

	public void addHeader(final String header_str) {
		this.header += header_str;
	}

	public Vector getColumnName() {
		return columnName;
	}

	public void addColumnName(final String columnname) {
		columnName.addElement(columnname.toString());
	}

	public Vector getDataRow() {
		return dataRow;
	}

	/**
	 * This counts column names, not data columns.
	 */
	public int getNumIdent() {
		return columnName.size();
	}

	public void addDataColumn(final String data_str) {
		dataColumn.addElement(data_str.toString());
	}

	protected Vector getDataColumn() {
		return dataColumn;
	}

	public void addDataRow() {
		// The row is stored as a clone, so the shared buffer can be cleared and reused without
		// emptying the stored row.
		dataRow.addElement(dataColumn.clone());
		dataColumn.clear();
	}
	
	/**
	 * reads from file.
   * parseString() allow case-by-case modification. 
   * <p>
	 * processData() is a hook method.
	 */
	public void readFile() {

		try {
			FileReader freader = new FileReader(filename);
			BufferedReader breader = new BufferedReader(freader);
			String str = new String();

			// Each line is passed without its line terminator.
			try {
				while ((( str = breader.readLine() ) != null) ) {
					parseString(str);
				}
			} finally {
				freader.close();
			}
			// processData runs only after every line has been parsed without an exception.
			processData();
		} catch (Exception e) {
			// Rows parsed before a failure are kept, and numRows is still set from them below.
			e.printStackTrace();
			System.out.println("failed read from file " + filename);
		}

		try {
			setNumRows(dataRow.size());
		} catch (Exception e) {
			e.printStackTrace();
			setNumRows(0);
		}

	}
	
	public abstract void parseString(String str);
	
	protected void processData() {
		
	}
	
}
