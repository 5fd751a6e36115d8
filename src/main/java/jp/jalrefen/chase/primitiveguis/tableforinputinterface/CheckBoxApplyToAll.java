package jp.jalrefen.chase.primitiveguis.tableforinputinterface;

import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.JTable;

import jp.jalrefen.chase.common.Command;

import org.apache.log4j.Logger;

/**
 * Checkbox whose state is copied into every input field of column lookAt, but only while the
 * "apply to all" flag in row 0 of cbTable is checked for that column.
 */
class CheckBoxApplyToAll extends JCheckBox implements Command
{
	private static Logger logger = Logger.getLogger(CheckBoxApplyToAll.class.getName());

	private JTable cbTable;
	private TableForInputInterface dataTable;
	private int lookAt;

	public CheckBoxApplyToAll(boolean onoff,
							  JTable cbTable,
							  TableForInputInterface dataTable,
							  int lookAt,
							  EventListener listener)
	{
		super.setSelected(onoff);
		// The listener must be an ActionListener, or the cast throws here in the constructor.
		super.addActionListener((ActionListener)listener);
		this.cbTable = cbTable;
		this.dataTable = dataTable;
		this.lookAt = lookAt;
	}

	/**
	 * @param e	EventObject to be executed
	 */
	public void execute(EventObject e)
	{		////////////////////////////////////////////////////////////////
		// if checkbox for the column is checked and button-pressed,
		// then move the data into all inputfield of the column.
		/////////////////////////////////////////////////////////////////
		try {
			// A null or non-Boolean cell makes the cast fail; the catch ignores it and nothing is
			// applied.
			if( ((Boolean)cbTable.getModel().getValueAt(0,lookAt)).booleanValue()){
				// if checkbox in data table is true (checked by user)
				dataTable.doApplyToAll(new Boolean(isSelected()),lookAt);
			}
		} catch (Exception ex){};
	}
}
