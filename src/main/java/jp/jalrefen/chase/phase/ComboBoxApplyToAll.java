/*
 * Combo box whose selection can be copied into one column for every atom. When the popup is open
 * and the first-row cell of column lookAt in cbTable is ticked, execute writes the selected item
 * into that column of each of dataTable's first getNumAt() rows.
 */
package jp.jalrefen.chase.phase;

import java.awt.event.ItemListener;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.JComboBox;
import javax.swing.JTable;

import jp.jalrefen.chase.atomcoord.AtomCoords;
import jp.jalrefen.chase.common.Command;

import org.apache.log4j.Logger;

class ComboBoxApplyToAll extends JComboBox implements Command {
  private static Logger logger = Logger.getLogger(ComboBoxApplyToAll.class.getName());
  private AtomCoords coords;
  private JTable cbTable;
  private JTable dataTable;
  private int lookAt;

  public ComboBoxApplyToAll(String[] list, JTable cbTable, JTable dataTable,
                            AtomCoords coords, int lookAt,
                            EventListener listener) {
    super(list);
    // The cast throws ClassCastException unless the listener is an ItemListener.
    super.addItemListener( (ItemListener) listener);
    this.coords = coords;
    this.cbTable = cbTable;
    this.dataTable = dataTable;
    this.lookAt = lookAt;
  }

  public void execute(EventObject e) {
    int NumAt = coords.getNumAt();
    // Unboxing throws NullPointerException if the cell holds null. Because the popup must be
    // visible, selection changes made while it is closed, such as programmatic ones, fill nothing.
    if ( (boolean) (Boolean) cbTable.getModel().getValueAt(0, lookAt) &&
        this.isPopupVisible()) {
      // Writes rows 0 to getNumAt()-1, so dataTable needs at least that many rows.
      for (int i = 0; i < NumAt; ++i) {
        dataTable.getModel().setValueAt(this.getSelectedItem(), i, lookAt);
      }
    }
  }
}
