package jp.jalrefen.chase.primitiveguis.tableforinputinterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * Menu item that removes or restores a table column by its title.
 */
class ColumnHeaderCheckBox extends JCheckBoxMenuItem
{
	private boolean column_visible = true;
	private TableForInputInterface table;

	protected ColumnHeaderCheckBox(TableForInputInterface table, String title,boolean column_visible)
	{
		super(title);
		this.column_visible = column_visible;
		this.table = table;
		addActionListener(new ColumnHeaderCheckBoxListener(title));
	}

	class ColumnHeaderCheckBoxListener implements ActionListener{

	private String name;

	protected ColumnHeaderCheckBoxListener(String name)
	{
		super();
		this.name = name;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Columns are matched by header name. Only the first match is removed, and if none matches
		// nothing happens.
		int col = table.getColumnCount();
		// check if the column is still visible
		if(!getState()){// not displayed, then remove it from the table.
			for(int i = 0 ; i < col; ++i){
				if(table.getColumnName(i).equals(name)){
					table.deleteColumn(i);
					return;
				}
			}
		} else { // put it back to table
			table.addColumn(name);
		}
	}
	} // end class ColumnHeaderCheckBoxListener

}
