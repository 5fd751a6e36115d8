package jp.jalrefen.chase.primitiveguis.tableforinputinterface;

import java.util.EventListener;
import java.util.EventObject;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.PopupMenuListener;

import jp.jalrefen.chase.common.Command;

import org.apache.log4j.Logger;

/**
 * Combo box version: the selected item is applied to column lookAt when row 0 of cbTable is
 * checked for that column.
 */
class ComboBoxApplyToAll extends JComboBox implements Command
{
	private static Logger logger = Logger.getLogger(ComboBoxApplyToAll.class.getName());

	private JTable cbTable;
	private TableForInputInterface dataTable;
	private int lookAt;

	public ComboBoxApplyToAll(String[] list,
							  JTable cbTable,
							  TableForInputInterface dataTable,
							  int lookAt,
							  EventListener listener)
	{
		super(list);
		// The listener must be a PopupMenuListener, or the cast throws here in the constructor.
		super.addPopupMenuListener((PopupMenuListener)listener);
		this.cbTable = cbTable;
		this.dataTable = dataTable;
		this.lookAt = lookAt;
	}

	/**
	 * @param e	EventObject to be executed
	 */
	public void execute(EventObject e)
	{ 	////////////////////////////////////////////////////////////////
		// if checkbox for the column is checked and button-pressed,
		// then move the data into all inputfield of the column.
		/////////////////////////////////////////////////////////////////
		logger.debug("cbtable: " + cbTable);
		logger.debug("cbtable.getModel(): " + cbTable.getModel());
		// This argument is evaluated outside the try, so an invalid lookAt throws from execute
		// instead of being caught.
		logger.debug("cbtable.getModel.getValueAt(0,lookAt): " + cbTable.getModel().getValueAt(0,lookAt));

		try {
			// A null or non-Boolean flag fails the cast; the catch ignores it.
			if( ((Boolean)cbTable.getModel().getValueAt(0,lookAt)).booleanValue()) {
				// if checkbox in data table is true (checked by user)
				if(isPopupVisible()){
					dataTable.doApplyToAll(getSelectedItem(),lookAt);
				}
			}
		} catch(Exception ex){};
	}
}
