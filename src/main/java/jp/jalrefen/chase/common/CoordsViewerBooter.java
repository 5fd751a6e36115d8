package jp.jalrefen.chase.common;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import jp.jalrefen.chase.acviewer.MainPanel;
import jp.jalrefen.chase.atomcoord.AtomCoords;
import jp.jalrefen.chase.mainpanel.Desktop;
import jp.jalrefen.chase.settings.PropertiesManager;

import org.apache.log4j.Logger;

/*
 * CoordsViewerBooter : shows frames of atomic coordinates (AtomCoords) in the internal viewer
 * (viewer 0) or, written to an .xyz file, in BioStationViewer (viewer 1)
 */
public class CoordsViewerBooter {

	private static Logger logger = Logger.getLogger(CoordsViewerBooter.class.getName());

	private Vector frames;
	private String parentDir;
	private int viewer;

	/** parentDir may be null: exports then go to the home directory, the .xyz to a temporary file */
	public CoordsViewerBooter(Vector frames, String parentDir, int viewer) {
		this.frames = frames;
		this.parentDir = parentDir;
		this.viewer = viewer;
	}

	/** returns the internal viewer's window, or null */
	public MainPanel boot() {
		if (frames == null || frames.size() == 0) {
			message("no atomic configuration to show");
		} else if (viewer == 1) {
			bootBSV();
		} else {
			return bootViewer();
		}
		return null;
	}

	private MainPanel bootViewer() {
		try {
			final MainPanel mp = new MainPanel(frames, parentDir);
			mp.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					mp.destroy();
				}
			});
			mp.display3D();
			return mp;
		} catch (Exception e) {
			logger.error("failed to open the viewer", e);
			message("failed to open the viewer: " + e);
			return null;
		}
	}

	private void bootBSV() {
		String bsviewer = System.getProperty("chase.home") + ConstParameters.FS
				+ PropertiesManager.getGlobalProperties(0).getProperty("BioStationViewer");
		if (!new File(bsviewer).exists()) {
			message("could not find BioStationViewer");
			return;
		}
		try {
			File file = parentDir == null ? File.createTempFile("atomic_config", ".xyz")
					: new File(parentDir, "atomic_config.xyz");
			if (!((AtomCoords) frames.get(0)).exportAtomicCoordinatesTo(file)) {
				message("failed to write " + file);
				return;
			}
			new MyThread(Utils.getPathDQ(ConstParameters.getJavaPath()) + " -jar " + Utils.getPathDQ(bsviewer)
					+ " -f " + Utils.getPathDQ(file.getPath()));
		} catch (IOException e) {
			message("failed to create a temporary file: " + e.getMessage());
		}
	}

	/** a message box on the desktop, or standard output while no desktop shows */
	private void message(String text) {
		new MyMessageBox().setText(text, !Desktop.getDesktop().isShowing());
	}
}
