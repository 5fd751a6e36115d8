/*
 * Detail frame for the structure_evolution block. It offers a method field and a time step field,
 * the latter with the TIME unit kind, plus a close button. save is empty, so saveClose only
 * closes.
 */
package jp.jalrefen.chase.phase;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JComponent;

import jp.jalrefen.chase.inputinterface.InputInterface;

/* StructuralEvolution : detail frame for the structure_evolution block (method and time step) */
@SuppressWarnings("serial")
class StructuralEvolution extends PhaseInputChildrenPanel {

	public StructuralEvolution(InputInterface inputInterface) {
		super("Structural evolution", true, true, true, true, inputInterface, new Dimension(400, 200));
	}

	void createGUI() {
		Container cont = getContentPane();
		cont.setLayout(new BoxLayout(cont, BoxLayout.Y_AXIS));
		String ev = "structure_evolution.";
		JComponent[] rows = {
			new InputPanelPhase(new String[] {ev + "method"}, inputInterface, "method", InputPanelPhase.NONE, 10, this),
			new InputPanelPhase(new String[] {ev + "dt"}, inputInterface, "time step", InputPanelPhase.TIME, 10, this)
		};
		// The vertical BoxLayout puts the titled rows above the close button.
		cont.add(PhaseInputItems.createRowPanel("structure_evolution", rows));
		cont.add(new CloseButton(this));
	}

	public void save() {}
}
