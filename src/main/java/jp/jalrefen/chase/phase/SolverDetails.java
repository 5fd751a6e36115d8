/*
 * Detail frame with one field, wavefunction_solver.subspace_matrix_size, and a close button. It
 * borrows the row layout from PhaseInputItems.createRowPanel. save is empty, so saveClose only
 * closes.
 */
package jp.jalrefen.chase.phase;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JComponent;

import jp.jalrefen.chase.inputinterface.InputInterface;

/* SolverDetails : detail frame for the wavefunction solver entries beside the solvers table */
@SuppressWarnings("serial")
class SolverDetails extends PhaseInputChildrenPanel {

	public SolverDetails(InputInterface inputInterface) {
		super("Solver details", true, true, true, true, inputInterface, new Dimension(400, 150));
	}

	void createGUI() {
		Container cont = getContentPane();
		cont.setLayout(new BoxLayout(cont, BoxLayout.Y_AXIS));
		JComponent[] rows = {
			new InputPanelPhase(new String[] {"wavefunction_solver.subspace_matrix_size"}, inputInterface,
					"subspace_matrix_size", InputPanelPhase.NONE, 10, this)
		};
		// Stacked above the close button by the vertical BoxLayout.
		cont.add(PhaseInputItems.createRowPanel("wavefunction_solver", rows));
		cont.add(new CloseButton(this));
	}

	public void save() {}
}
