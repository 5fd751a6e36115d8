/*
 * Builds a cell on the shared coordinates from posted entries. After the base class has written
 * the entries, post splits each entry's value on whitespace and picks either the three-row form or
 * the six-value form. It then builds one cell from those values and passes it to the coordinates
 * object.
 */
package jp.jalrefen.chase.phase;

import java.util.Vector;

import jp.jalrefen.chase.atomcoord.AtomCoords;
import jp.jalrefen.chase.atomcoord.Cell;
import jp.jalrefen.chase.inputinterface.InputInterfacePrimitiveEntry;

import org.apache.log4j.Logger;

class TableModelForCellPanel extends TableModelForNonTabularData {

  private static Logger logger = Logger.getLogger(TableModelForCellPanel.class.getName());
  private AtomCoords coords;

  protected TableModelForCellPanel(TableForNonTabularData table, Object[][] rowData, Object[]
      columnNames, AtomCoords coords) {
    super(table, rowData, columnNames);
    this.coords = coords;
  }

  @Override
  public void post(String[] columnNames, Vector entries) {
    int size = entries.size();
    String[][] cellstr1 = new String[3][3];
    String[] cellstr2 = new String[6];
    int icellscheme = -1;
    // Entry i fills row i of the 3x3 array or slot i of the six-slot array, so at most three or
    // six entries fit. The scheme is set by the last entry that has three or more tokens or
    // exactly one.
    for (int i = 0; i < size; i++) {
      InputInterfacePrimitiveEntry entry = (InputInterfacePrimitiveEntry) entries.get(i);
      String value = entry.getValue();
      // Trailing whitespace produces no empty tokens, so "1 0 0 " yields three values. A value
      // with exactly two tokens sets no scheme.
      String[] values = value.split("\\s+");
      if (values != null) {
        if (values.length >= 3) {
          // 3x3 scheme
          cellstr1[i][0] = values[0].trim();
          cellstr1[i][1] = values[1].trim();
          cellstr1[i][2] = values[2].trim();
          icellscheme = 0;
        } else if (values.length == 1) {
          cellstr2[i] = values[0].trim();
          icellscheme = 1;
        }
      }
    }
    // If no entry matched either form, the coordinates are left unchanged.
    if (icellscheme == 0) {
      // 3x3 scheme
      Cell cell1 = new Cell(cellstr1[0], cellstr1[1], cellstr1[2]);
      coords.setCell(cell1);
      coords.debug();
    } else if (icellscheme == 1) {
      // 6 scheme
      Cell cell2 = new Cell(cellstr2[0], cellstr2[1], cellstr2[2], cellstr2[3], cellstr2[4],
                            cellstr2[5]);
      coords.setCell(cell2);
      coords.debug();
    }

  }

}
