/*
 * Post process tab of the PHASE input editor. It offers the sw_dos switch and an energy step
 * field, both under postprocessing.dos.
 */
package jp.jalrefen.chase.phase;

import javax.swing.JComponent;

import jp.jalrefen.chase.inputinterface.InputInterface;

/* PostProcessPanel : Post process tab of the PHASE input editor (density of states) */
@SuppressWarnings("serial")
class PostProcessPanel extends PhaseInputItems {

	protected PostProcessPanel(InputInterface inputInterface) {
		super(inputInterface);
	}

	void createGUI() {
		JComponent[] rows = {
			new ChoicePanelPhase(new String[] {"postprocessing.dos.sw_dos"}, inputInterface, "sw_dos", ON_OFF, this),
			new InputPanelPhase(new String[] {"postprocessing.dos.energy_step"}, inputInterface, "energy step", InputPanelPhase.ENERGY, 10, this)
		};
		add(createRowPanel("dos", rows));
	}
}
