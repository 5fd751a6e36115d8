/*
 * A button whose execute lets the user pick an atomic configuration file, loads it through
 * Importers, and refreshes the coordinate and cell table models from it. The first constructor
 * takes no unit combo box, so the unit switch for CIF files is skipped. The second takes one.
 */
package jp.jalrefen.chase.primitiveguis;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import jp.jalrefen.chase.atomcoord.Importers;
import jp.jalrefen.chase.common.AtomConfigFilter;
import jp.jalrefen.chase.common.ChaseFileChooser;
import jp.jalrefen.chase.common.Command;
import jp.jalrefen.chase.primitiveguis.tableforinputinterface.TableForInputInterface;
import jp.jalrefen.chase.primitiveguis.tableforinputinterface.TableModelForTabularData;

import org.apache.log4j.Logger;

public class ImportButton extends JButton implements Command {

	private static Logger logger = Logger.getLogger(ImportButton.class.getName());

	private JTable table;
	private TableModel model;
	private JTable[] cellTable;
	private TableModel[] modelCell;
	
	private Importers importers;
	private JComboBox unit;
	
	public ImportButton(String title, JTable table, TableModel model, JTable[] cellTable, TableModel[] modelCell, Importers importers, EventListener listener) {
		super(title);
		this.table = table;
		this.cellTable = cellTable;
		this.model = model;
		this.modelCell = modelCell;
		this.importers = importers;
		// The listener must implement ActionListener, or this cast throws ClassCastException.
		super.addActionListener((ActionListener)listener);	
	}

	public ImportButton(String title, JTable table, TableModel model, JTable[] cellTable, TableModel[] modelCell, Importers importers, JComboBox unit, EventListener listener) {
		super(title);
		this.table = table;
		this.cellTable = cellTable;
		this.model = model;
		this.modelCell = modelCell;
		this.importers = importers;
		this.unit = unit;
		super.addActionListener((ActionListener)listener);	
	}
	
	public void execute(EventObject e) {
	
		ChaseFileChooser fdlg = new ChaseFileChooser("atom");
		fdlg.setDialogType(JFileChooser.CUSTOM_DIALOG);
		fdlg.setDialogTitle("select atomic configuration file");
		fdlg.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fdlg.addChoosableFileFilter(new AtomConfigFilter());
		
		// Cancelling returns before any model or table changes.
		if( fdlg.showOpenDialog(this) != JFileChooser.APPROVE_OPTION ) return;
		
		File file = fdlg.getSelectedFile();
		
		if(!importers.importAtomicCoordinatesFrom(file)) {
			logger.warn("failed import from: "+file);
		}
		else {
			// A tabular model first has its existing input-interface data cleared, so updateTable
			// writes into an emptied model.
			if(model instanceof TableModelForTabularData) {
				TableModelForTabularData imodel = (TableModelForTabularData)model;
				imodel.clearInputInterfaceTableData();
			}
			
			importers.updateTable(model, modelCell);
			logger.info("import from "+file+" complete");
			
			// Matches names ending in cif in any case, e.g. Cell.CIF, and then selects index 2 of
			// the unit box.
			if(unit != null && file.getName().toLowerCase().endsWith("cif")) unit.setSelectedIndex(2);
		}
		
		// Sits outside the success branch, so updateAll runs whether or not the import succeeded.
		if(table != null && table instanceof TableForInputInterface) {
			TableForInputInterface itable = (TableForInputInterface)table;
			itable.updateAll();
		}
	}
	
	
}
