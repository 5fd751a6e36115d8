package jp.jalrefen.chase.plugins.projectmanipulator.phase.resultsviewerpanel.tools;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.jalrefen.chase.common.ExternalProgramPanel;
import jp.jalrefen.chase.common.Utils;

/* BandPlPanel : runs band.pl of the PHASE tools on the F_ENERG file and the k-point input of a result directory */
@SuppressWarnings("serial")
public class BandPlPanel extends ExternalProgramPanel {

	/* assigned by createMainPanel, which runs in the super constructor: no initialisers here */
	private JLabel lblDir, lblEnerg, lblKpoint;

	private String projDir, energData, kpointIn;

	public BandPlPanel(String title) {
		super(title);
		setSize(500, 180);
	}

	public JPanel createMainPanel() {
		lblDir = new JLabel();
		lblEnerg = new JLabel();
		lblKpoint = new JLabel();
		return DosPlPanel.labelPanel(new String[] {"directory:", "F_ENERG:", "k-point input:"},
				new JLabel[] {lblDir, lblEnerg, lblKpoint});
	}

	public void setProjDir(String projDir) {
		this.projDir = projDir;
		lblDir.setText(projDir);
	}

	public void setEnergData(String energData) {
		this.energData = energData;
		lblEnerg.setText(energData);
	}

	public void setKpointIn(String kpointIn) {
		this.kpointIn = kpointIn;
		lblKpoint.setText(kpointIn);
	}

	public boolean createExeString() {
		String tool = DosPlPanel.toolCommand("band.pl");
		String energ = projDir + energData;
		if (tool == null || !DosPlPanel.inputExists(energ) || !DosPlPanel.inputExists(kpointIn))
			return false;
		exeString = tool + " " + Utils.getPathDQ(energ) + " " + Utils.getPathDQ(kpointIn);
		return true;
	}
}
