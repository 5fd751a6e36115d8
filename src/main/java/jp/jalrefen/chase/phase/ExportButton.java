/*
 * A Swing button that, when run as a Command, asks for a target file and hands it to the shared
 * Exporters object to write the atomic coordinates, logging whether the export worked.
 */
package jp.jalrefen.chase.phase;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JFileChooser;

import jp.jalrefen.chase.atomcoord.Exporters;
import jp.jalrefen.chase.common.Command;

import org.apache.log4j.Logger;

class ExportButton extends JButton implements Command {
	private static Logger logger = Logger.getLogger(ExportButton.class.getName());

	// Exporter
	private Exporters exporters;

	// Constructor
	public ExportButton(String title, Exporters exporters, EventListener listener) {
		super(title);
		this.exporters = exporters;
		// The listener is cast, so it must be an ActionListener or a ClassCastException is thrown
		// here.
		super.addActionListener((ActionListener) listener);
	}

	public void execute(EventObject e) {
		// Open a file chooser
		JFileChooser fdlg = new JFileChooser(".");
		fdlg.setDialogType(JFileChooser.CUSTOM_DIALOG);
		fdlg.setDialogTitle("select file for export");
		fdlg.setFileSelectionMode(JFileChooser.FILES_ONLY);

		// Cancelling the dialog, or a dialog error, returns without exporting anything.
		if (fdlg.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;

		File file = fdlg.getSelectedFile();
		logger.info("exporting atomic coordinates to: " + file.getAbsolutePath());
		// A false result from the exporter is only logged, not reported to the user.
		if (!exporters.exportAtomicCoordinatesTo(file)) {
			logger.warn("failed export to: " + file);
		} else {
			logger.info("import from " + file + " complete");
		}
	}
}
