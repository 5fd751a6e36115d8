package jp.jalrefen.chase.primitiveguis.tableforinputinterface;

import java.awt.Color;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import jp.jalrefen.chase.common.CheckBoxTableCellRenderer;

/**
 * One-row table: the columns listed in indeces hold an "apply to all" checkbox, and every other
 * column gets a disabled text editor.
 */
class CheckBoxTable extends JTable
{

	private int[] indeces; // set of boolean column indeces
	private int numcols = 0;
	public CheckBoxTable(int[] idcs, int ncols)
	{
		indeces = idcs;
		numcols = ncols;
		init();
	}
	private void init()
	{

		// A white selection background and the table's own foreground keep the single row from
		// looking highlighted when clicked.
		setSelectionForeground(getForeground());
		setSelectionBackground(Color.white);
		setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		// Exactly one row, so readers of the flags always use row 0.
		setModel( new DefaultTableModel(1, numcols));

		//////////////////////////////////////////////
		// set checkbox
		/////////////////////////////////////////////
		JCheckBox checkBox = new JCheckBox("apply to all");
		checkBox.setHorizontalAlignment( JCheckBox.CENTER);
		checkBox.setSelected( false );
		// One editor instance is shared by all checkbox columns.
		DefaultCellEditor editorCB = new DefaultCellEditor(checkBox);

		//////////////////////////////////////////
		// put cellrenderer into setected columns
		/////////////////////////////////////////
		for(int i = 0; i < indeces.length && i < getColumnCount(); ++i){
			// At most getColumnCount() entries of indeces are used; each entry must still be a
			// valid column index.
			getColumnModel().getColumn(indeces[i]).setCellRenderer(new CheckBoxTableCellRenderer("apply to all"));
			getColumnModel().getColumn(indeces[i]).setCellEditor(editorCB);
		}

		//////////////////////////////////////////////
		// set cell editor for remaining columns
		/////////////////////////////////////////////
		JTextField tf = new JTextField("");
		// Disabled so that cells without a checkbox accept no input.
		tf.setEnabled(false);
		DefaultCellEditor editorTF = new DefaultCellEditor(tf);
		for(int i = 0; i < numcols; ++i){
			// check if the coulumn has checkbox or not
			TableColumn col = getColumnModel().getColumn(i);
			// Linear scan over indeces; duplicate entries give the same result.
			boolean is_cb = false;
			for(int j = 0; j < indeces.length; ++j){
				if(indeces[j] == i){
					is_cb = true;
					break;
				}
			}
			if(!is_cb){
				// set cell editor if no check box
				getColumnModel().getColumn(i).setCellEditor(editorTF);
			}
		}

	}
}
