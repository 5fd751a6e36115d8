package jp.jalrefen.chase.phase;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import jp.jalrefen.chase.common.Command;
import jp.jalrefen.chase.inputinterface.InputInterface;

/* PhaseInputItems : base of the tabs of the PHASE input editor; its widgets report here and run as Commands */
@SuppressWarnings("serial")
abstract class PhaseInputItems extends JPanel implements TableModelListener, ActionListener, CaretListener {

	/** must equal PhaseInputFrame.NO_SELECTION: ComboBoxPhase removes the entry for it */
	protected static final String NO_SELECTION = PhaseInputFrame.NO_SELECTION;

	protected static final String[] ON_OFF = {NO_SELECTION, "on", "off"};

	protected InputInterface inputInterface;

	/**
	 * createGUI runs here, before the subclasses' field initialisers.
	 */
	protected PhaseInputItems(InputInterface inputInterface) {
		this.inputInterface = inputInterface;
		createGUI();
	}

	abstract void createGUI();

	/** a titled column of input rows, used by the tabs and the detail frames */
	static JPanel createRowPanel(String title, JComponent[] rows) {
		JPanel p = new JPanel();
		p.setLayout(new GridLayout(rows.length, 1, 1, 1));
		p.setBorder(new TitledBorder(title));
		for (int i = 0; i < rows.length; i++)
			p.add(rows[i]);
		return p;
	}

	public void tableChanged(TableModelEvent e) {
		((Command) e.getSource()).execute(e);
	}

	public void actionPerformed(ActionEvent e) {
		((Command) e.getSource()).execute(e);
	}

	public void caretUpdate(CaretEvent e) {
		((Command) e.getSource()).execute(e);
	}
}
