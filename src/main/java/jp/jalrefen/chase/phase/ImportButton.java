/*
 * A button whose execute lets the user pick an atomic configuration file, has Importers load it,
 * and then pushes the result into the atom table model and every cell model. During that update,
 * posting is turned off on each model through HasPost and turned back on afterwards. Both
 * constructors cast the given listener to ActionListener, so it must implement that interface.
 */
package jp.jalrefen.chase.phase;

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
import jp.jalrefen.chase.common.Command;
import jp.jalrefen.chase.common.HasPost;

import org.apache.log4j.Logger;

class ImportButton extends JButton implements Command {

	private static Logger logger = Logger.getLogger(ImportButton.class.getName());
  private Importers importers;
  private TableModel model;
  private TableModel[] modelCell;
  private JTable table, cellTable[];
  private JComboBox unit;
  /**
   * The two constructors differ only in the optional unit combo box, which stays null here.
   */
  public ImportButton ( String title, JTable table, TableModel model, JTable cellTable[],
                        TableModel modelCell[], Importers importers, EventListener listener) {
    super(title);
    this.table = table;
    this.cellTable = cellTable;
    this.model = model;
    this.modelCell = modelCell;
    this.importers = importers;

    super.addActionListener ( (ActionListener) listener);
  }
  public ImportButton ( String title, JTable table, TableModel model, JTable cellTable[],
                        TableModel modelCell[], Importers importers, JComboBox unit, EventListener listener) {
    super(title);
    this.table = table;
    this.cellTable = cellTable;
    this.model = model;
    this.modelCell = modelCell;
    this.importers = importers;
    this.unit = unit;

    super.addActionListener ( (ActionListener) listener);
  }
  public void execute (EventObject e) {
    //選択ボックスの表示
    javax.swing.JFileChooser fdlg = new javax.swing.JFileChooser(".");
    fdlg.setDialogType(javax.swing.JFileChooser.CUSTOM_DIALOG);
    fdlg.setDialogTitle("select atomic configuration file");
    fdlg.setFileSelectionMode(javax.swing.JFileChooser.FILES_ONLY);
    fdlg.addChoosableFileFilter( new AtomConfigFilter() );
    int rtnvalue = fdlg.showOpenDialog(this);


    // Cancel, close or a dialog error returns before any model or table is touched.
    if ( rtnvalue  != JFileChooser.APPROVE_OPTION )
      return;

    File file = fdlg.getSelectedFile();

    //フォームオブジェクトから、データのインポート
    if ( ! importers.importAtomicCoordinatesFrom ( file ) ) {
    	logger.warn("failed import from: " + file);
    } else {

      //テーブルの更新
      ((HasPost)model).disablePost();
      for (int i = 0; i < modelCell.length; ++i) {
        ((HasPost)modelCell[i]).disablePost();
      }
      importers.updateTable(model, modelCell);
      for (int i = 0; i < cellTable.length; ++i) {
        // Null cell tables are skipped.
        if ( cellTable[i] != null )
          cellTable[i].update(cellTable[i].getGraphics());
      }
      ((HasPost)model).enablePost();
      for (int i = 0; i < modelCell.length; ++i) {
        ((HasPost)modelCell[i]).enablePost();
      }
      logger.info("import from " + file + " complete");

      if (unit != null) {
      	// Any file name ending in "cif" in any case, e.g. "Si.CIF", selects index 2 of the unit
      	// combo.
      	if (file.getName().toLowerCase().endsWith("cif")) {
      		unit.setSelectedIndex(2);
      	}
      }
    }
    // Runs whether or not the import succeeded.
    if ( table != null )
      table.update ( table.getGraphics() );
  }
}
