package jp.jalrefen.chase.ssh.remotehostexecuter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/*
 * JButtonEditor : a button as a cell editor (the column's renderer shows the value); pressing it
 * ends the editing and keeps the value
 */
@SuppressWarnings("serial")
class JButtonEditor extends AbstractCellEditor implements TableCellEditor {

	private JButton button;
	private Object value;

	JButtonEditor(String label, JLabelRenderer renderer) {
		button = new JButton(label);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireEditingStopped();
			}
		});
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
		this.value = value;
		return button;
	}

	public Object getCellEditorValue() {
		return value;
	}
}
