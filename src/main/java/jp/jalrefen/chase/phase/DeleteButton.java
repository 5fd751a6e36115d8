package jp.jalrefen.chase.phase;

import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.table.DefaultTableModel;

import jp.jalrefen.chase.common.Command;

/* DeleteButton : removes the selected rows of a table */
@SuppressWarnings("serial")
class DeleteButton extends JButton implements Command {

	private TableForInputInterface table;

	public DeleteButton(TableForInputInterface table, EventListener parent) {
		super("delete");
		this.table = table;
		addActionListener((ActionListener) parent);
	}

	/** highest index first, so the lower indices stay valid; each removal writes the table */
	public void execute(EventObject e) {
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		int[] rows = table.getSelectedRows();
		DefaultTableModel model = (DefaultTableModel) table.getModel();
		for (int i = rows.length - 1; i >= 0; i--)
			model.removeRow(rows[i]);
	}
}
