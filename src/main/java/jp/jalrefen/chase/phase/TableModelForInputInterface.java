/*
 * Backs an editable table whose rows are saved as one table entry in the input interface.
 * Constructors register the listener and mark every column as saved, and ignoreOnSave may then
 * drop columns by name and choose how those columns get filled. When run as a command, execute
 * reads the saved columns row by row up to the first fully blank row. It stores them under the
 * block path given by the table's full name, optionally hands them to post, and detaches listeners
 * meanwhile so its own edits fire no events.
 */
package jp.jalrefen.chase.phase;

import java.util.EventListener;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import jp.jalrefen.chase.common.Command;
import jp.jalrefen.chase.common.HasPost;
import jp.jalrefen.chase.inputinterface.InputInterface;
import jp.jalrefen.chase.inputinterface.InputInterfaceBlock;
import jp.jalrefen.chase.inputinterface.inputinterfacetable.InputInterfaceTable;

import org.apache.log4j.Logger;

/**
 * A model for table with input interface
 *
 * @see TableForInputInterface
 *
 */
public class TableModelForInputInterface extends DefaultTableModel implements Command,
    HasPost {

  private static Logger logger = Logger.getLogger(TableModelForInputInterface.class.getName());
  protected TableForInputInterface table;
  protected boolean doPost = true;
  /**
   * Values for replaceScheme: DEFAULT leaves ignored columns alone, and NUMBER writes each saved
   * row's one-based number into them during execute.
   */
  public static final int DEFAULT = 0;
  public static final int NUMBER = 1;
  private int replaceScheme = 0;  // default
  /**
   * Model indexes of the columns that execute saves, in column order; invalidCols holds the
   * ignored ones.
   */
  private Vector validCols = new Vector();
  private Vector invalidCols = new Vector();
  /**
   * Header names of the saved columns only; execute passes them as the table entry's column names
   * and to post.
   */
  private String[] columnNames;
  private EventListener eventListener;

  /**
   * The listener is cast to TableModelListener, so el must implement it. setValidCols runs after
   * super, so the column count it reads is already set.
   */
  public TableModelForInputInterface(TableForInputInterface table, EventListener el) {

    super();
    this.table = table;
    eventListener = eventListener;
    super.addTableModelListener((TableModelListener) el);
    setValidCols();

  }

  public TableModelForInputInterface(TableForInputInterface table, int rowCount, int columnCount,
                                     EventListener el) {

    super(rowCount, columnCount);
    this.table = table;
    eventListener = eventListener;
    super.addTableModelListener((TableModelListener) el);
    setValidCols();

  }

  public TableModelForInputInterface(TableForInputInterface table, Object[][] data,
                                     Object[] columnNames,
                                     EventListener el) {

    super(data, columnNames);
    this.table = table;
    eventListener = eventListener;
    super.addTableModelListener((TableModelListener) el);
    setValidCols();

  }

  public TableModelForInputInterface(TableForInputInterface table, Object[] columnNames,
                                     int rowCount,
                                     EventListener el) {

    super(columnNames, rowCount);
    this.table = table;
    eventListener = eventListener;
    super.addTableModelListener((TableModelListener) el);
    setValidCols();

  }

  /**
   * Leaves table null and adds no listener. Since execute reads table, table must be assigned
   * before execute runs.
   */
  public TableModelForInputInterface(Object[] columnNames, int rowCount) {

    super(columnNames, rowCount);
    setValidCols();

  }

  public TableModelForInputInterface(TableForInputInterface table, Vector columnNames, int rowCount,
                                     EventListener el) {

    super(columnNames, rowCount);
    this.table = table;
    eventListener = eventListener;
    super.addTableModelListener((TableModelListener) el);
    setValidCols();

  }

  public TableModelForInputInterface(TableForInputInterface table, Vector data, Vector columnNames,
                                     EventListener el) {

    super(data, columnNames);
    this.table = table;
    eventListener = eventListener;
    super.addTableModelListener((TableModelListener) el);
    setValidCols();

  }

  public void ignoreOnSave(String[] ignore) {

    ignoreOnSave(ignore, DEFAULT);

  }

  /**
   * Column names match case-insensitively. Both index vectors are rebuilt from scratch, so each
   * call replaces the last. Example: columns No, x, y with ignore {"no"} give validCols [1, 2],
   * invalidCols [0] and columnNames {x, y}.
   */
  public void ignoreOnSave(String[] ignore, int replaceScheme) {

    this.replaceScheme = replaceScheme;
    int icol = getColumnCount();
    int irow = getRowCount();
    int icount = 0;
    String[] columnNames_ = new String[icol];
    validCols = new Vector();
    invalidCols = new Vector();
    for (int i = 0; i < icol; i++) {
      String colname = getColumnName(i);
      boolean skip = false;
      for (int ig = 0; ig < ignore.length; ig++) {
        if (colname.equalsIgnoreCase(ignore[ig])) {
          skip = true;
        }
      }
      if (!skip) {
        columnNames_[icount] = colname;
        validCols.addElement(new Integer(i));
        icount++;
      } else {
        invalidCols.addElement(new Integer(i));
      }
    }

    columnNames = new String[icount];
    for (int i = 0; i < icount; i++) {
      columnNames[i] = columnNames_[i];
    }

  }

  /**
   * Appends every column index to validCols, relying on the field initialiser having already
   * created an empty vector.
   */
  private void setValidCols() {

    int icol = getColumnCount();
    columnNames = new String[icol];
    for (int i = 0; i < icol; i++) {
      validCols.addElement(new Integer(i));
      columnNames[i] = getColumnName(i);
    }

  }

  public void execute(EventObject e) {

    // prevent a TableModelEvent
    TableModelListener[] listeners = getTableModelListeners();
    for (int i = 0; i < listeners.length; i++) {
      removeTableModelListener(listeners[i]);
    }

    logger.debug("updating table data ...");
    int icol = getColumnCount();
    int irow = getRowCount();
    Vector data = new Vector();
    for (int i = 0; i < irow; i++) {
      String[] rows = new String[validCols.size()];
      int nullCount = 0;
      for (int j = 0; j < validCols.size(); j++) {
        // Cells in saved columns must hold Strings or be null, because the value is cast.
        String string = (String) getValueAt(i, ((Integer) validCols.get(j)).intValue());
        logger.debug("value at row: " + i + " and column: " + j + " is " + string);
        // Blank and null cells are saved as "*" and counted. For example, the row "1", "", null
        // becomes {1, *, *} with a count of 2, and it is kept.
        if (string != null) {
          if (string.trim().length() != 0) {
            rows[j] = string;
          } else {
            rows[j] = "*";
            nullCount++;
          }
        } else {
          rows[j] = "*";
          nullCount++;
        }
      }
      // A row whose saved cells are all blank ends the scan, so rows after it are not saved even
      // if they are filled.
      if (nullCount == validCols.size()) {
        break;
      } else {
        data.addElement(rows);
        switch (replaceScheme) {
          case DEFAULT:
            break;
          case NUMBER:
            for (int j = 0; j < invalidCols.size(); j++) {
              int co = ((Integer) invalidCols.get(j)).intValue();
              // Writes only to ignored columns, which the read loop never visits, so the data
              // already collected is unaffected.
              setValueAt(new Integer(i + 1), i, co);
            }
            break;
        }
      }
    }

    for (int i = 0; i < data.size(); i++) {
      String[] row = (String[]) data.get(i);
      for (int j = 0; j < row.length; j++) {
        logger.debug("data at i,j: " + row[j]);
      }
    }

    InputInterface input = table.getInputInterface();
    String[] fullName = table.getFullName();
    // Walks from the root along every name part except the last, adding a block whenever one
    // cannot be selected.
    input.selectRoot();
    for (int i = 0; i < fullName.length - 1; i++) {
      String ident = fullName[i];
      if (!input.selectBlock(ident)) {
        logger.debug("couldn't select block: " + ident);
        input.addBlock(new InputInterfaceBlock(ident));
      } else {
        logger.debug("selected block: " + ident);
      }
    }
    // The table entry is named after the current block and handed to replaceEntry. The root is
    // reselected afterwards.
    InputInterfaceTable itable = new InputInterfaceTable(input.getCurrentBlock().getName(), columnNames, data);
    input.replaceEntry(itable);
    logger.debug("size of data: " + data.size());
    input.selectRoot();
    if (doPost) {
      post(columnNames, data);
    }

    // restore listeners
    for (int i = 0; i < listeners.length; i++) {
      this.addTableModelListener(listeners[i]);
    }

  }

  /**
   * Post-process the input data. Override in sub-class
   */
  public void post() {
  }

  ;

  /**
   * Post-process the input data. Override in sub-class
   */
  public void post(String[] columnNames, Vector data) {
  }

  ;

  public void disablePost() {
    doPost = false;
  }

  ;

  public void enablePost() {
    doPost = true;
  }

}
