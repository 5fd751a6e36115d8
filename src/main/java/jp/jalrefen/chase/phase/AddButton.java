package jp.jalrefen.chase.phase;

import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.table.DefaultTableModel;

import jp.jalrefen.chase.common.Command;

/* AddButton : puts one row made of the values of the given widgets into a table */
@SuppressWarnings("serial")
class AddButton extends JButton implements Command {

	private TableForInputInterface table;
	private PhaseInputPanelInterface[] guis;

	/** guis are in the table's column order */
	public AddButton(TableForInputInterface table, PhaseInputPanelInterface[] guis, EventListener parent) {
		super("add");
		this.table = table;
		this.guis = guis;
		addActionListener((ActionListener) parent);
	}

	/**
	 * The row goes into the first all-blank row of the table, or is appended. The model's event
	 * writes the table into the input.
	 */
	public void execute(EventObject e) {
		String[] row = new String[guis.length];
		boolean blank = true;
		for (int i = 0; i < guis.length; i++) {
			row[i] = guis[i].getValue();
			if (row[i] != null && row[i].trim().length() != 0)
				blank = false;
		}
		if (blank)
			return;
		DefaultTableModel model = (DefaultTableModel) table.getModel();
		for (int i = 0; i < model.getRowCount(); i++) {
			if (isBlankRow(model, i)) {
				for (int j = 0; j < row.length && j < model.getColumnCount(); j++)
					model.setValueAt(row[j], i, j);
				return;
			}
		}
		model.addRow(row);
	}

	private static boolean isBlankRow(DefaultTableModel model, int r) {
		for (int j = 0; j < model.getColumnCount(); j++) {
			Object v = model.getValueAt(r, j);
			if (v != null && v.toString().trim().length() != 0)
				return false;
		}
		return true;
	}
}
