/*
 * Titled combo box tied to one input entry. The constructor builds the combo through the
 * overridable createComboBox and reads the current value with the overridable extractValue. It
 * then preselects a choice: first a case-insensitive match, then a dupli alias, else index 0. Only
 * after that does it register the parent as action listener. The parent later passes the combo's
 * events back to it as a Command.
 */
package jp.jalrefen.chase.phase;

import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import jp.jalrefen.chase.inputinterface.InputInterface;
import jp.jalrefen.chase.inputinterface.InputInterfacePrimitiveEntry;

/* ChoicePanelPhase : titled combo box bound to one entry of the input, as InputPanelPhase is to a text field */
@SuppressWarnings("serial")
public class ChoicePanelPhase extends JPanel implements PhaseInputPanelInterface {

	protected JComboBox combobox;

	public ChoicePanelPhase(String[] specs, InputInterface inputInterface, String title, String[] choices) {
		this(specs, inputInterface, title, choices, null, null);
	}

	public ChoicePanelPhase(String[] specs, InputInterface inputInterface, String title, String[] choices, Vector dupli) {
		this(specs, inputInterface, title, choices, dupli, null);
	}

	public ChoicePanelPhase(String[] specs, InputInterface inputInterface, String title, String[] choices, EventListener parent) {
		this(specs, inputInterface, title, choices, null, parent);
	}

	/**
	 * dupli holds {index, alias} pairs: an entry value equal to the alias selects choices[index].
	 */
	public ChoicePanelPhase(String[] specs, InputInterface inputInterface, String title, String[] choices, Vector dupli,
			EventListener parent) {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		combobox = createComboBox(specs, inputInterface, choices);
		// Example: with choices {NO_SELECTION, "on", "off"} a stored "ON" selects index 1, and a
		// value matching nothing selects 0.
		combobox.setSelectedIndex(indexOf(extractValue(specs, inputInterface), choices, dupli));
		add(combobox);
		// The parent is registered after the initial selection, so filling the combo does not send
		// an action to the parent.
		if (parent != null)
			combobox.addActionListener((ActionListener) parent);
		setBorder(new TitledBorder(title));
	}

	protected JComboBox createComboBox(String[] specs, InputInterface inputInterface, String[] choices) {
		return new ComboBoxPhase(choices, specs, inputInterface);
	}

	/** the value of the first spec whose entry exists, else of the last spec */
	protected String extractValue(String[] specs, InputInterface inputInterface) {
		// With an empty specs array the result is "".
		String value = "";
		for (int is = 0; is < specs.length; is++) {
			String[] fullName = specs[is].split("\\.");
			// Each spec starts again from the root because selectBlock moves the current block.
			// The blocks of the path are walked, and the last part names the entry.
			inputInterface.selectRoot();
			for (int i = 0; i < fullName.length - 1; i++)
				inputInterface.selectBlock(fullName[i]);
			InputInterfacePrimitiveEntry entry = inputInterface.getPrimitiveEntry(fullName[fullName.length - 1]);
			// The interface goes back to the root before the value is used, so other widgets find
			// it at the root.
			inputInterface.selectRoot();
			value = entry.getValue();
			// A blank entry name means the spec gave no real entry, so the search goes on. If
			// every spec is blank, the last spec's value is returned.
			if (entry.getName().trim().length() != 0)
				break;
		}
		return value;
	}

	private int indexOf(String value, String[] choices, Vector dupli) {
		for (int i = 0; i < choices.length; i++) {
			if (choices[i].equalsIgnoreCase(value))
				return i;
		}
		if (dupli != null) {
			for (int i = 0; i < dupli.size(); i++) {
				// Each element must be a String array of {index, alias}. For example {"2", "yes"}
				// turns a stored "yes" into index 2. A non-numeric index makes parseInt throw.
				String[] pair = (String[]) dupli.get(i);
				if (pair[1].equalsIgnoreCase(value))
					return Integer.parseInt(pair[0]);
			}
		}
		return 0;
	}

	public JComboBox getComboBox() {
		return combobox;
	}

	/** disables c while one of the given indices is chosen, starting with the current choice */
	public void registerDisabableGUI(int[] index, JComponent c) {
		((ComboBoxPhase) combobox).setDisabableGUI(index, c);
		// The enabled state is set here for the current choice. For example, index {0} with index
		// 0 chosen disables c.
		int selected = combobox.getSelectedIndex();
		boolean enable = true;
		for (int i = 0; i < index.length; i++) {
			if (index[i] == selected)
				enable = false;
		}
		c.setEnabled(enable);
	}

	public String getValue() {
		// Can be the NO_SELECTION string itself, or null when nothing is selected.
		return (String) combobox.getSelectedItem();
	}

	public String getUnit() {
		return "";
	}

	/**
	 * Only the combo is switched; JPanel's own setEnabled is not called, so the panel's flag is
	 * unchanged.
	 */
	public void setEnabled(boolean enabled) {
		combobox.setEnabled(enabled);
	}
}
