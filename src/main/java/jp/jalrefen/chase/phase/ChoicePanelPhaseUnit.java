/*
 * Unit chooser variant of ChoicePanelPhase. The initial choice is the first unit of the block
 * holding the first spec. On each action the UnitComboBox writes the chosen unit as the units
 * entry of every spec's parent block, creating missing blocks. Choosing NO_SELECTION, or having
 * nothing selected, removes that entry instead.
 */
package jp.jalrefen.chase.phase;

import java.util.EventListener;
import java.util.EventObject;

import javax.swing.JComboBox;

import jp.jalrefen.chase.common.Command;
import jp.jalrefen.chase.inputinterface.InputInterface;
import jp.jalrefen.chase.inputinterface.InputInterfaceBlock;
import jp.jalrefen.chase.inputinterface.InputInterfaceUnits;

/* ChoicePanelPhaseUnit : titled unit chooser writing the #units entry of the blocks its specs name */
@SuppressWarnings("serial")
public class ChoicePanelPhaseUnit extends ChoicePanelPhase {

	public ChoicePanelPhaseUnit(String[] specs, InputInterface inputInterface, String title, String[] choices,
			EventListener parent) {
		// The super constructor calls the two overrides below before this class's body runs. They
		// use only their parameters, so that order is harmless.
		super(specs, inputInterface, title, choices, parent);
	}

	protected JComboBox createComboBox(String[] specs, InputInterface inputInterface, String[] choices) {
		return new UnitComboBox(choices, specs, inputInterface);
	}

	/** the first unit of the block named by the first spec minus its last part */
	protected String extractValue(String[] specs, InputInterface inputInterface) {
		// Example: "accuracy.cke_wavefunctions" selects block accuracy. The descent stops at the
		// first missing block, and then "" is returned.
		String[] fullName = specs[0].split("\\.");
		inputInterface.selectRoot();
		boolean found = true;
		for (int i = 0; i < fullName.length - 1 && found; i++)
			found = inputInterface.selectBlock(fullName[i]);
		String[] units = found ? inputInterface.getUnits().getUnits() : null;
		inputInterface.selectRoot();
		// An empty or absent unit list gives "", which the parent's indexOf turns into choice 0.
		return units != null && units.length > 0 ? units[0] : "";
	}

	/* UnitComboBox : writes the chosen unit into every spec's block, or removes it for NO_SELECTION */
	private static class UnitComboBox extends JComboBox implements Command {
		private String[] specs;
		private InputInterface inputInterface;

		UnitComboBox(String[] choices, String[] specs, InputInterface inputInterface) {
			super(choices);
			this.specs = specs;
			this.inputInterface = inputInterface;
		}

		/**
		 * Runs when the parent listener passes this combo's action event back to it as a Command.
		 */
		public void execute(EventObject e) {
			String selected = (String) getSelectedItem();
			for (int is = 0; is < specs.length; is++) {
				String[] fullName = specs[is].split("\\.");
				inputInterface.selectRoot();
				for (int i = 0; i < fullName.length - 1; i++) {
					// A missing block on the path is added so that the unit has a block to go
					// into.
					if (!inputInterface.selectBlock(fullName[i]))
						inputInterface.addBlock(new InputInterfaceBlock(fullName[i]));
				}
				// The units entry is owned by the current block's name, so the spec's last part
				// (the entry name) plays no role here.
				String block = inputInterface.getCurrentBlock().getName();
				if (selected == null || selected.equals(PhaseInputFrame.NO_SELECTION))
					inputInterface.removeEntry(new InputInterfaceUnits(block, null));
				else
					inputInterface.replaceEntry(new InputInterfaceUnits(block, new String[] {selected}));
			}
			// The root is selected again after all specs, so the interface is left at the root.
			inputInterface.selectRoot();
		}
	}
}
