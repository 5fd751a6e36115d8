/*
 * A JTable of "apply to all" switches laid over the atom columns, built on TableModelForAtomTable
 * with the COLNAME_ATOM names. Columns 1, 5 and 6 are drawn and edited as check boxes. The other
 * columns share a disabled text field, so their cells cannot be typed into.
 */
package jp.jalrefen.chase.phase;

import java.awt.Color;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

import jp.jalrefen.chase.common.CheckBoxTableCellRenderer;
import jp.jalrefen.chase.common.ConstParameters;
import jp.jalrefen.chase.common.TableModelForAtomTable;

class CheckBoxTable extends JTable{

  public CheckBoxTable(){
    super();
    // A white selection background and the table's own foreground make selected cells look the
    // same as unselected ones.
    this.setSelectionForeground(this.getForeground());
    this.setSelectionBackground(Color.white);
    // With auto-resize off, the fixed 100-pixel preferred widths set below are kept, and the table
    // may grow wider than its viewport.
    this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    TableModelForAtomTable mod_cb
      = new TableModelForAtomTable(ConstParameters.COLNAME_ATOM,1);
    this.setModel(mod_cb);
    // The column indices used here and below assume the model has at least seven columns;
    // getColumn throws for an index past the column count.
    this.getColumnModel().getColumn(1).setCellRenderer(
                        new CheckBoxTableCellRenderer());
    this.getColumnModel().getColumn(5).setCellRenderer(
                        new CheckBoxTableCellRenderer());
    this.getColumnModel().getColumn(6).setCellRenderer(
                        new CheckBoxTableCellRenderer());
    for(int i = 0;i < ConstParameters.COLNAME_ATOM.length;++i){
      TableColumn col = this.getColumnModel().getColumn(i);
      col.setPreferredWidth(100);
    }
    JCheckBox checkBox = new JCheckBox("apply to all");
    JTextField tf = new JTextField("");
    // Because the field is disabled, the cells of columns 0, 2, 3 and 4 open an editor that takes
    // no typing.
    tf.setEnabled(false);
    // One editor instance is shared by columns 1, 5 and 6, and another by columns 0, 2, 3 and 4. A
    // JTable edits only one cell at a time, so sharing an editor works.
    DefaultCellEditor editorCB = new DefaultCellEditor(checkBox);
    DefaultCellEditor editorTF = new DefaultCellEditor(tf);

    this.getColumnModel().getColumn(0).setCellEditor(editorTF);
    this.getColumnModel().getColumn(1).setCellEditor(editorCB);
    this.getColumnModel().getColumn(2).setCellEditor(editorTF);
    this.getColumnModel().getColumn(3).setCellEditor(editorTF);
    this.getColumnModel().getColumn(4).setCellEditor(editorTF);
    this.getColumnModel().getColumn(5).setCellEditor(editorCB);
    this.getColumnModel().getColumn(6).setCellEditor(editorCB);
  }
}
