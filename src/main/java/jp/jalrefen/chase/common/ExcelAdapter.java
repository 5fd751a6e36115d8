/*
 * Binds Ctrl+C and Ctrl+V on the table to actionPerformed, which tells the two apart by the
 * command string given at registration.
 */
package jp.jalrefen.chase.common;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/*
 * ExcelAdapter : Ctrl+C copies the selected cells of a table as tab and line
 * separated text; Ctrl+V pastes such text from the selected cell on
 */
public class ExcelAdapter implements ActionListener {

	private static Logger logger = Logger.getLogger(ExcelAdapter.class.getName());

	private JTable table;

	public ExcelAdapter(JTable table) {
		this.table = table;
		// The final false makes the stroke fire on key press rather than on release.
		KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK, false);
		KeyStroke paste = KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK, false);
		// WHEN_FOCUSED makes the keys work only while the table has focus.
		table.registerKeyboardAction(this, "Copy", copy, JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, "Paste", paste, JComponent.WHEN_FOCUSED);
	}

	public void actionPerformed(ActionEvent e) {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		if (e.getActionCommand().equals("Copy")) {
			int[] rows = table.getSelectedRows();
			int[] cols = table.getSelectedColumns();
			StringBuilder sb = new StringBuilder();
			// Every selected row is crossed with every selected column: rows {1, 3} and columns
			// {0, 2} give two lines of two tab-separated values each.
			for (int r : rows) {
				for (int j = 0; j < cols.length; j++) {
					Object v = table.getValueAt(r, cols[j]);
					// Null cells are written as empty text, so the columns stay aligned.
					sb.append(v == null ? "" : v.toString()).append(j < cols.length - 1 ? "\t" : "\n");
				}
			}
			StringSelection sel = new StringSelection(sb.toString());
			clipboard.setContents(sel, sel);
		} else if (e.getActionCommand().equals("Paste")) {
			// With nothing selected the index is -1, so pasting then starts at the top left cell.
			int startRow = Math.max(0, table.getSelectedRow());
			int startCol = Math.max(0, table.getSelectedColumn());
			try {
				String text = (String) clipboard.getData(DataFlavor.stringFlavor);
				// Accepts both \n and \r\n line ends; String.split drops trailing empty lines.
				String[] lines = text.split("\r?\n");
				// Lines and cells beyond the table's edge are dropped, because the table is not
				// enlarged.
				for (int i = 0; i < lines.length && startRow + i < table.getRowCount(); i++) {
					// Trailing empty cells are dropped by split, so the cells they would cover
					// keep their values.
					String[] cells = lines[i].split("\t");
					for (int j = 0; j < cells.length && startCol + j < table.getColumnCount(); j++) {
						table.setValueAt(cells[j], startRow + i, startCol + j);
					}
				}
			} catch (Exception ex) {
				logger.error("failed to paste: " + ex.getMessage());
			}
		}
	}
}
