/*
 * Print level tab of the PHASE input editor. It offers a single chooser for printoutlevel.base
 * with the levels 0 to 2, or NO_SELECTION.
 */
package jp.jalrefen.chase.phase;

import javax.swing.JComponent;

import jp.jalrefen.chase.inputinterface.InputInterface;

/* PrintLevelPanel : Print level tab of the PHASE input editor */
@SuppressWarnings("serial")
class PrintLevelPanel extends PhaseInputItems {

	protected PrintLevelPanel(InputInterface inputInterface) {
		super(inputInterface);
	}

	void createGUI() {
		String[] levels = {NO_SELECTION, "0", "1", "2"};
		JComponent[] rows = {
			new ChoicePanelPhase(new String[] {"printoutlevel.base"}, inputInterface, "base", levels, this)
		};
		add(createRowPanel("printoutlevel", rows));
	}
}
