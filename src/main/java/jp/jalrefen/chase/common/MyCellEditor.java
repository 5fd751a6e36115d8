package jp.jalrefen.chase.common;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;

public class MyCellEditor extends DefaultCellEditor {
	/**
	 * Cell editor that puts the checkbox into the delegate when a cell in the first row is edited;
	 * for other rows the cell value is given to the delegate.
	 *
	 */

	// instance variables
	private JTextField      textField;
	private JCheckBox checkBox;

	/**
	 * constructor
	 *
	 * @param textField text field used as editor component
	 *
	 */
	public MyCellEditor(JTextField textField) {
		super(textField);
		// The instanceof check leaves textField null if the component is not a text field.
		Object obj=this.getComponent();
		if (obj instanceof JTextField){
			this.textField=(JTextField)obj;
		}
	}


	/**
	 * set checkbox
	 *
	 * @param  checkBox checkbox used for the first row
	 *
	 */
	public void setCheckBox(JCheckBox checkBox){
		this.checkBox=checkBox;
	}

	/**
	 * overwrite method to get your editor component.
	 *
	 * @param  table     parent jtable
	 * @param  value      cell element
	 * @param  isSelected       selected cell
	 * @param  row                row for selected cell
	 * @param  column          column for selected cell
	 * @return           editor component
	 *
	 */

	public Component getTableCellEditorComponent(JTable table
			, Object value, boolean isSelected, int row, int column){
		// Row 0 hands the checkbox object itself to the delegate and ignores value. setCheckBox
		// must be called first, or the delegate receives null.
		if (row == 0){
			delegate.setValue(checkBox);
		}
		else{
			delegate.setValue(value);
		}
		// This is always the constructor's text field, whatever the row.
		return editorComponent;
	}
}
