/*
 * Draws each Boolean cell as a centred check box, reusing this one component for every cell.
 */
package jp.jalrefen.chase.common;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/*
 * CheckBoxTableCellRenderer : shows a Boolean cell as a check box
 */
@SuppressWarnings("serial")
public class CheckBoxTableCellRenderer extends JCheckBox implements TableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Null and any value other than Boolean.TRUE show as unchecked.
		setSelected(Boolean.TRUE.equals(value));
		setHorizontalAlignment(CENTER);
		// Follows the table's selection colour so selected rows stay highlighted.
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return this;
	}
}
