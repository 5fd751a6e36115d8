package jp.jalrefen.chase.plugins.projectmanipulator.phase.resultsviewerpanel.tools;

import java.awt.GridLayout;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.jalrefen.chase.common.ExternalProgramPanel;
import jp.jalrefen.chase.common.MyMessageBox;
import jp.jalrefen.chase.common.Utils;
import jp.jalrefen.chase.settings.PropertiesManager;

/* DosPlPanel : runs dos.pl of the PHASE tools on the F_DOS file of a result directory */
@SuppressWarnings("serial")
public class DosPlPanel extends ExternalProgramPanel {

	/* assigned by createMainPanel, which runs in the super constructor: no initialisers here */
	private JLabel lblDir, lblDos;

	private String projDir, dosData;

	public DosPlPanel(String title) {
		super(title);
		setSize(500, 150);
	}

	public JPanel createMainPanel() {
		lblDir = new JLabel();
		lblDos = new JLabel();
		return labelPanel(new String[] {"directory:", "F_DOS:"}, new JLabel[] {lblDir, lblDos});
	}

	public void setProjDir(String projDir) {
		this.projDir = projDir;
		lblDir.setText(projDir);
	}

	public void setDosData(String dosData) {
		this.dosData = dosData;
		lblDos.setText(dosData);
	}

	public boolean createExeString() {
		String tool = toolCommand("dos.pl");
		String dos = projDir + dosData;
		if (tool == null || !inputExists(dos))
			return false;
		exeString = tool + " " + Utils.getPathDQ(dos);
		return true;
	}

	/** the quoted path of a script in phasetoolsdir, started by perl.exe on Windows; null if missing */
	static String toolCommand(String script) {
		String path = System.getProperty("chase.home") + File.separator
				+ PropertiesManager.getGlobalProperties(0).getProperty("phasetoolsdir") + File.separator + script;
		if (!inputExists(path))
			return null;
		path = Utils.getPathDQ(path);
		if (System.getProperty("os.name").toLowerCase().startsWith("windows"))
			path = "perl.exe " + path;
		return path;
	}

	static boolean inputExists(String path) {
		if (new File(path).isFile())
			return true;
		new MyMessageBox().setText("could not find " + path);
		return false;
	}

	/** rows of a caption and a label */
	static JPanel labelPanel(String[] captions, JLabel[] labels) {
		JPanel p = new JPanel(new GridLayout(captions.length, 2, 5, 5));
		for (int i = 0; i < captions.length; i++) {
			p.add(new JLabel(captions[i]));
			p.add(labels[i]);
		}
		return p;
	}
}
