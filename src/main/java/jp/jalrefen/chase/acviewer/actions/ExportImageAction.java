/*
 * Menu action that calls MainPanel.export. If that throws IOException, it logs the message and
 * swallows the exception, so the viewer keeps running.
 */
package jp.jalrefen.chase.acviewer.actions;

import java.awt.event.ActionEvent;
import java.io.IOException;

import jp.jalrefen.chase.acviewer.ACVAction;
import jp.jalrefen.chase.acviewer.MainPanel;

import org.apache.log4j.Logger;

/* ExportImageAction : exports the view through the export dialog (PDF, SVG, PNG) */
public class ExportImageAction extends ACVAction {

	private static Logger logger = Logger.getLogger(ExportImageAction.class.getName());

	public ExportImageAction(MainPanel parent) {
		super(parent);
	}

	public void actionPerformed(ActionEvent e) {
		try {
			parent.export();
		} catch (IOException ex) {
			logger.error("failed to export the view: " + ex.getMessage());
		}
	}
}
