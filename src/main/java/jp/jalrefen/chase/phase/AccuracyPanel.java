/*
 * Accuracy tab of the PHASE input editor, built as two titled columns of rows. Each row is bound
 * to a dotted entry path under accuracy, for example accuracy.ek_convergence.delta_eigenvalue, and
 * reports its events to this panel, which runs them as Commands. Text rows carry a unit kind from
 * InputPanelPhase and a field width of 10.
 */
package jp.jalrefen.chase.phase;

import javax.swing.JComponent;

import jp.jalrefen.chase.inputinterface.InputInterface;

/* AccuracyPanel : Accuracy tab of the PHASE input editor (bands, cutoff, k-sampling, ek convergence) */
@SuppressWarnings("serial")
class AccuracyPanel extends PhaseInputItems {

	protected AccuracyPanel(InputInterface inputInterface) {
		super(inputInterface);
	}

	/**
	 * The PhaseInputItems constructor calls this method, so it may rely only on inputInterface and
	 * the static constants, not on fields of this class.
	 */
	void createGUI() {
		String acc = "accuracy.";
		// NO_SELECTION comes first because ChoicePanelPhase falls back to index 0 when the stored
		// value matches no choice.
		String[] ksampling = {NO_SELECTION, "mesh", "file"};
		JComponent[] rows = {
			new InputPanelPhase(new String[] {acc + "num_bands"}, inputInterface, "num_bands", InputPanelPhase.NONE, 10, this),
			new InputPanelPhase(new String[] {acc + "cke_wavefunctions"}, inputInterface, "cke_wavefunctions", InputPanelPhase.ENERGY, 10, this),
			new ChoicePanelPhase(new String[] {acc + "ksampling.method"}, inputInterface, "k-sampling method", ksampling, this),
			new InputPanelPhase(new String[] {acc + "force_threshold"}, inputInterface, "force threshold", InputPanelPhase.FORCE, 10, this)
		};
		add(createRowPanel("accuracy", rows));
		// The block path nests under accuracy, so these entries sit in accuracy.ek_convergence.
		String ek = acc + "ek_convergence.";
		JComponent[] ekrows = {
			new InputPanelPhase(new String[] {ek + "num_max_iteration"}, inputInterface, "num_max_iteration", InputPanelPhase.NONE, 10, this),
			new ChoicePanelPhase(new String[] {ek + "sw_eval_eig_diff"}, inputInterface, "sw_eval_eig_diff", ON_OFF, this),
			new InputPanelPhase(new String[] {ek + "delta_eigenvalue"}, inputInterface, "delta_eigenvalue", InputPanelPhase.ENERGY, 10, this),
			new InputPanelPhase(new String[] {ek + "succession"}, inputInterface, "succession", InputPanelPhase.NONE, 10, this)
		};
		add(createRowPanel("ek_convergence", ekrows));
	}
}
