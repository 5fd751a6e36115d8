/*
 * Table model that reports each column's class from its row 0 value, so JTable renders Boolean
 * columns as check boxes.
 */
package jp.jalrefen.chase.ssh.remotehostexecuter;

import javax.swing.table.DefaultTableModel;

class FileTransferSchemeTableModel extends DefaultTableModel {

	protected FileTransferSchemeTableModel() {

		super();

	}

	protected FileTransferSchemeTableModel(Object[] objs, int rowcount) {

		super(objs, rowcount);

	}

	@Override
	public Class getColumnClass(int c) {

		return getValueAt(0, c).getClass();

	}

}
