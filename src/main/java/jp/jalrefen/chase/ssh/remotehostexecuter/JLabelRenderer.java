package jp.jalrefen.chase.ssh.remotehostexecuter;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/*
 * JLabelRenderer : renders a cell's value as a label; an empty cell shows the given text
 */
@SuppressWarnings("serial")
class JLabelRenderer extends DefaultTableCellRenderer {

	private String label;

	JLabelRenderer(String label) {
		this.label = label;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		if (value == null || value.toString().length() == 0) {
			value = label;
		}
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
