/*
 * Saves a table whose cells map to separate scalar entries rather than to one table entry. execute
 * builds one primitive entry for each full name the table supplies, reading either row i or column
 * i depending on the table's orientation. It skips the identifier row or column when there is one,
 * and writes each entry into the input interface under its block path. The collected entries then
 * go to post, which is empty here and can be overridden.
 */
package jp.jalrefen.chase.phase;

import java.util.EventObject;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import jp.jalrefen.chase.common.Command;
import jp.jalrefen.chase.common.HasPost;
import jp.jalrefen.chase.inputinterface.InputInterface;
import jp.jalrefen.chase.inputinterface.InputInterfacePrimitiveEntry;

import org.apache.log4j.Logger;

public class TableModelForNonTabularData extends DefaultTableModel
    implements Command, HasPost {

  private static Logger logger = Logger.getLogger(TableModelForNonTabularData.class.getName());
  private TableForNonTabularData table;
  private String[] ignore;
  private boolean doPost = true;

  public TableModelForNonTabularData(TableForNonTabularData table) {
    super();
    this.table = table;
  }

  public TableModelForNonTabularData(TableForNonTabularData table, int rowCount, int columnCount) {
    super(rowCount, columnCount);
    this.table = table;
  }

  public TableModelForNonTabularData(TableForNonTabularData table, Object[][] data,
                                     Object[] columnNames) {
    super(data, columnNames);
    this.table = table;
  }

  public TableModelForNonTabularData(TableForNonTabularData table, Object[] columnNames,
                                     int rowCount) {
    super(columnNames, rowCount);
    this.table = table;
  }

  public TableModelForNonTabularData(TableForNonTabularData table, Vector columnNames,
                                     int rowCount) {
    super(columnNames, rowCount);
    this.table = table;
  }

  public TableModelForNonTabularData(TableForNonTabularData table, Vector data, Vector columnNames) {
    super(data, columnNames);
    this.table = table;
  }

  public void ignoreOnSave(String[] ignore) {
    this.ignore = ignore;
  }

  public void execute(EventObject e) {
    logger.debug("updating table data ...");
    int icol = getColumnCount();
    int irow = getRowCount();
    // Index 0 holds identifiers only when the table reports row identifiers; otherwise the data
    // starts at index 0.
    int rowStart = 1;
    if (!table.hasRowIdentifiers()) {
      rowStart = 0;
    }
    boolean rowOriented = table.isRowOriented();
    String[] columnName = new String[icol];
    for (int i = 0; i < icol; i++) {
      columnName[i] = getColumnName(i);
    }

    InputInterface input = table.getInputInterface();
    Vector fullNameVector = table.getFullNameVector();
    Vector entries = new Vector();

    // Index i pairs the i-th full name with row i when row oriented, or with column i + rowStart
    // otherwise, so the table must have at least that many rows or columns.
    for (int i = 0; i < fullNameVector.size(); i++) {
      input.selectRoot();
      String[] fullName = (String[]) fullNameVector.get(i);
      for (int j = 0; j < fullName.length - 1; j++) {
        String ident = fullName[j];
        // Missing blocks are only logged here, not created.
        if (!input.selectBlock(ident)) {
          logger.debug("couldn't select block: " + ident);
        } else {
          logger.debug("selected block: " + ident);
        }
      }
      String accumData = "";
      String name = "";
      if (rowOriented) {
        // Each cell is followed by a space. For example, row {a, 1, 2} with identifiers gives the
        // data "1 2 " named "a", and a null name cell falls back to the last name part.
        for (int j = rowStart; j < icol; j++) {
          Object cell = getValueAt(i, j);
          accumData += (cell == null ? "" : (String) cell) + " ";
        }
        Object nameCell = getValueAt(i, 0);
        name = nameCell == null ? fullName[fullName.length - 1] : ((String) nameCell).trim();
      } else {
        // Cells are joined with no separator, so cells "1" and "2" give "12". The entry's name is
        // the column header.
        for (int j = 0; j < irow; j++) {
          Object cell = getValueAt(j, i + rowStart);
          accumData += cell == null ? "" : (String) cell;
        }
        name = columnName[i + rowStart].trim();
      }

      InputInterfacePrimitiveEntry entry = new InputInterfacePrimitiveEntry(name, accumData, "");

      input.replaceEntry(entry);

      // need a variable to post()
      entries.addElement(entry);
      input.selectRoot();
    }

    // post receives the entries in full-name order along with every column header, including the
    // identifier column.
    if (doPost) {
      post(columnName, entries);
    }

  }

  public TableForNonTabularData getTable() {
    return table;
  }

  public boolean isRowOriented() {
    return table.isRowOriented();
  }

  ;

  public void disablePost() {
    doPost = false;
  }

  ;

  public void enablePost() {
    doPost = true;
  }


  // just a place holder
  public void post(String[] columnName, Vector entries) {
  }

  ;

  // just a place holder
  public void post() {
  }

  ;
}
