/*
 * Control tab of the PHASE input editor. It offers a condition chooser and a CPU-time limit field,
 * both under the control block; the limit uses the LONGTIME unit kind and a width of 10.
 */
package jp.jalrefen.chase.phase;

import javax.swing.JComponent;

import jp.jalrefen.chase.inputinterface.InputInterface;

/* ControlPanel : Control tab of the PHASE input editor (run condition and CPU-time limit) */
@SuppressWarnings("serial")
class ControlPanel extends PhaseInputItems {

	protected ControlPanel(InputInterface inputInterface) {
		super(inputInterface);
	}

	void createGUI() {
		// NO_SELECTION comes first as the fallback choice when the stored condition is unknown.
		String[] conditions = {NO_SELECTION, "initial", "fixed_charge", "fixed_charge_continuation"};
		JComponent[] rows = {
			new ChoicePanelPhase(new String[] {"control.condition"}, inputInterface, "condition", conditions, this),
			new InputPanelPhase(new String[] {"control.cpu_time_limit"}, inputInterface, "CPU-time limit", InputPanelPhase.LONGTIME, 10, this)
		};
		add(createRowPanel("control", rows));
	}
}
