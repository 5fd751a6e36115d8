/*
 * A desktop internal frame for editing the shared host list: the user picks a host, edits its
 * properties in a column of labelled fields, adds new hosts and writes the list out. Selection
 * changes drive the flow. Each change first writes the editors back into the host they were
 * showing (apply), then loads the newly selected host into them (display), so the field shown
 * always names the host whose values the editors hold. The save button applies the same way before
 * saving, so pending edits reach the file. Editors are matched to properties by their property
 * type, not by position.
 */
package jp.jalrefen.chase.ssh.hosts;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jp.jalrefen.chase.mainpanel.Desktop;
import jp.jalrefen.chase.mainpanel.InternalFrameChase;

/*
 * HostConfigurator : edits the host list: pick a host, add one, set its properties and save them
 * to ~/.chase/hosts, with its password when "save password" is checked
 */
@SuppressWarnings("serial")
public class HostConfigurator extends InternalFrameChase {

	/**
	 * The order sets the order of the editor rows; the key "password" gets a masked field and
	 * every other key a plain text field.
	 */
	private static final String[] KEYS = {"address", "username", "password", "bindir", "basedir", "mpidir"};

	private HostSelectorList hosts = new HostSelectorList();
	private HostConfigEditors[] editors = new HostConfigEditors[KEYS.length];
	private HostConfigCheckBox savepass = new HostConfigCheckBox("savepass", "save password");
	/** the host the editors show */
	private HostInfo shown;

	public HostConfigurator() {
		super("host configurator", true, true, true, true, new Dimension(520, 300));
		// One grid row per key, plus one row for the save-password check box, which sits in the
		// second column behind an empty label.
		JPanel props = new JPanel(new GridLayout(KEYS.length + 1, 2));
		for (int i = 0; i < KEYS.length; i++) {
			editors[i] = KEYS[i].equals("password") ? new HostConfigPasswordField() : new HostConfigTextField(KEYS[i]);
			props.add(new JLabel(KEYS[i]));
			props.add((Component) editors[i]);
		}
		props.add(new JLabel(""));
		props.add(savepass);

		hosts.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skipping adjusting events keeps a drag over the list from applying and
				// redisplaying at every intermediate row.
				if (!e.getValueIsAdjusting()) {
					// apply must run before display, because display replaces shown; in the other
					// order the edits would be written into the newly chosen host.
					apply();
					display(hosts.getSelectedHost());
				}
			}
		});

		JPanel buttons = new JPanel();
		buttons.add(button("add host", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addHost();
			}
		}));
		buttons.add(button("save", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				apply();
				hosts.getListofHosts().save();
			}
		}));
		buttons.add(button("close", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		}));

		JScrollPane list = new JScrollPane(hosts);
		list.setPreferredSize(new Dimension(140, 200));
		getContentPane().add(list, BorderLayout.WEST);
		getContentPane().add(props, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Selecting the first row fires the listener, which fills the editors; shown is still null
		// then, so apply does nothing.
		hosts.setSelectedIndex(0);
	}

	private JButton button(String label, ActionListener action) {
		JButton b = new JButton(label);
		b.addActionListener(action);
		return b;
	}

	private void addHost() {
		String name = JOptionPane.showInternalInputDialog(Desktop.getDesktop(), "name of the new host");
		// A cancelled dialog returns null, and blank names are ignored.
		if (name == null || name.trim().length() == 0) {
			return;
		}
		HostList list = hosts.getListofHosts();
		// A name equal to an existing one after trimming is dropped without a message, so names
		// stay unique.
		for (int i = 0; i < list.size(); i++) {
			if (list.getHostInfo(i).getName().equals(name.trim())) {
				return;
			}
		}
		list.add(new HostInfo(name.trim()));
		// The list widget is rebuilt from the host list and the new host, added last, is selected;
		// that applies the previous host's edits and shows the new host's empty fields.
		hosts.recreate();
		hosts.setSelectedIndex(list.size() - 1);
	}

	/** shows the properties of a host in the editors */
	private void display(HostInfo host) {
		shown = host;
		for (int i = 0; i < editors.length; i++) {
			// Missing properties, and a null host, show as empty fields rather than as the text
			// "null".
			String value = host == null ? null : host.getProperty(editors[i].getPropertyType());
			editors[i].setValue(value == null ? "" : value);
		}
		String save = host == null ? null : host.getProperty(savepass.getPropertyType());
		// Only a stored "true", in any letter case, ticks the box.
		savepass.setSelected(save != null && save.equalsIgnoreCase("true"));
	}

	/** writes the editors into the host they show; an empty field sets no new property */
	private void apply() {
		if (shown == null) {
			return;
		}
		for (int i = 0; i < editors.length; i++) {
			String key = editors[i].getPropertyType();
			String value = editors[i].getValue().trim();
			// A property is written when the field has text or the property already exists, so
			// clearing a field empties an existing value but never creates an empty new one; e.g.
			// a blank mpidir on a host that has none stays absent.
			if (value.length() != 0 || shown.getProperty(key) != null) {
				shown.setProperty(key, value);
			}
		}
		// savepass is always stored, as "true" or "false".
		shown.setProperty(savepass.getPropertyType(), String.valueOf(savepass.isSelected()));
	}

	static class HostConfigTextField extends JTextField implements HostConfigEditors {
		private String type;

		HostConfigTextField(String type) {
			this.type = type;
		}

		public String getPropertyType() {
			return type;
		}

		public String getValue() {
			return getText();
		}

		public void setValue(String value) {
			setText(value);
		}
	}

	static class HostConfigPasswordField extends JPasswordField implements HostConfigEditors {
		public String getPropertyType() {
			return "password";
		}

		public String getValue() {
			// The password field hands out a char array, which is turned into a String to fit the
			// editor interface.
			return new String(getPassword());
		}

		public void setValue(String value) {
			setText(value);
		}
	}

	static class HostConfigCheckBox extends JCheckBox implements HostConfigButtons {
		private String type;

		HostConfigCheckBox(String type, String label) {
			super(label);
			this.type = type;
		}

		public String getPropertyType() {
			return type;
		}
	}
}
