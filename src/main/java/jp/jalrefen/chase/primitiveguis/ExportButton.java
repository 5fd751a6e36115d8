/*
 * A button whose execute asks the user for a file and writes atomic coordinates to it through
 * Exporters, then logs the result.
 */
package jp.jalrefen.chase.primitiveguis;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JFileChooser;

import jp.jalrefen.chase.atomcoord.Exporters;
import jp.jalrefen.chase.common.ChaseFileChooser;
import jp.jalrefen.chase.common.Command;

import org.apache.log4j.Logger;

public class ExportButton extends JButton implements Command {

	private static Logger logger = Logger.getLogger(ExportButton.class.getName());

	private Exporters exporters;
	
	public ExportButton(String title, Exporters exporters, EventListener listener) {
		super(title);
		
		this.exporters = exporters;
		// The listener must implement ActionListener, or this cast throws ClassCastException.
		super.addActionListener((ActionListener)listener);	
	}

	public void execute(EventObject e) {
		
		ChaseFileChooser fdlg = new ChaseFileChooser("atom");
		fdlg.setDialogType(JFileChooser.CUSTOM_DIALOG);
		fdlg.setDialogTitle("select file for export");
		fdlg.setFileSelectionMode(JFileChooser.FILES_ONLY);
		
		// Cancelling or closing the dialog ends execute without exporting.
		if( fdlg.showOpenDialog(this) != JFileChooser.APPROVE_OPTION ) return;
		
		File file = fdlg.getSelectedFile();
		
		logger.info("exporting atomic coordinates to: "+file.getAbsolutePath());
	
		// A false result from exportAtomicCoordinatesTo only produces a logged warning and nothing
		// more.
		if(!exporters.exportAtomicCoordinatesTo(file)) {
			logger.warn("failed export to: "+file);
		}
		else {
			logger.info("import from "+file+" complete");
		}
	}
	
	
}
