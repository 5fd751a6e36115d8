/*
 * Table for the scheme that sets each column's editor and renderer from the first file's shown
 * properties: text field, check box, button or combo box by editor scheme, with the editor
 * component disabled for read-only properties.
 */
package jp.jalrefen.chase.ssh.remotehostexecuter;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

class FileTransferSchemeTable extends JTable {

	private Logger logger = Logger.getLogger(FileTransferSchemeTable.class
			.getName());
	private FileTransferSchemeTableModel tableModel;
	private FileTransferSchemeManager manager;

	protected FileTransferSchemeTable(
			FileTransferSchemeTableModel tableModel,
			FileTransferSchemeManager manager) {

		super(tableModel);

		this.tableModel = tableModel;
		this.manager = manager;

		ChaseFile[] files = manager.getFiles();

		setSelectionForeground(Color.white);

		// Without files the table keeps JTable's default editors.
		if (files == null || files.length == 0) {

			return;

		}

		ChaseFileProperty[] prop = files[0].getChaseFileProperties();
		int col = 0;

		//editor scheme: 0 = text field, 1 = check box, 2 = button, 3 = combo box
		for (int i = 0; i < prop.length; ++i) {

			if (prop[i].showOnTable()) {

				if (prop[i].getTableEditorScheme() == 1) {

					getColumnModel().getColumn(col).setCellEditor(
							new DefaultCellEditor(new JCheckBox()));

				} else if (prop[i].getTableEditorScheme() == 0) {

					JLabelRenderer jr = new JLabelRenderer("view");

					getColumnModel().getColumn(col).setCellRenderer(jr);
					getColumnModel().getColumn(col).setCellEditor(
							new DefaultCellEditor(new JTextField("")));

				} else if (prop[i].getTableEditorScheme() == 2) {

					JLabelRenderer jr = new JLabelRenderer("view");
					getColumnModel().getColumn(col).setCellEditor(
							new JButtonEditor("view", jr));
					getColumnModel().getColumn(col).setCellRenderer(jr);

				} else if (prop[i].getTableEditorScheme() == 3) {

					JComboBox combo = new JComboBox(prop[i].getItems());
					getColumnModel().getColumn(col).setCellEditor(
							new DefaultCellEditor(combo));

				}

				// Only a column editor that is a DefaultCellEditor gets its component disabled;
				// button columns, and columns whose scheme matched nothing and so have no column
				// editor, stay as they are.
				if (prop[i].isEditable() == false) {

					if (getColumnModel().getColumn(col).getCellEditor() instanceof DefaultCellEditor) {

						Component comp = ((DefaultCellEditor) getColumnModel()
								.getColumn(col).getCellEditor()).getComponent();
						comp.setEnabled(prop[i].isEditable());

					}

				}

				// col counts shown properties only, matching the column order of getColNames.
				++col;

			}

		}

	}
}
