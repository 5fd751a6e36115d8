/*
 * Table cell editor that edits cells through the combo box of a ChoicePanelPhase.
 */
package jp.jalrefen.chase.phase;

import javax.swing.DefaultCellEditor;

public class CellEditorChoicePanel extends DefaultCellEditor {

  public CellEditorChoicePanel(ChoicePanelPhase cp) {
    super(cp.getComboBox());
  }

}
