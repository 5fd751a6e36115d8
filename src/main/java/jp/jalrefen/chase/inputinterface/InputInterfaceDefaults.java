/*
 * Holds the defaults items of a block as entry type 2. Copies clone the item array, and equality
 * compares the items in order.
 */
package jp.jalrefen.chase.inputinterface;

import java.util.Arrays;

/* InputInterfaceDefaults : the '#default a = 1, b = 2' line of a block */
public class InputInterfaceDefaults extends InputInterfaceEntry {

	/** items of the form 'name = value' */
	private String[] defaults = new String[0];

	public InputInterfaceDefaults() {
	}

	public InputInterfaceDefaults(String name, String[] defaults) {
		super(name);
		this.defaults = defaults;
	}

	public String[] getDefaults() {
		return defaults;
	}

	public int getEntryType() {
		return 2;
	}

	public InputInterfaceEntry getCopy() {
		InputInterfaceDefaults copy = new InputInterfaceDefaults(getName(), defaults.clone());
		copy.setFullName(getFullName());
		return copy;
	}

	public boolean equals(InputInterfaceEntry entry) {
		if (!(entry instanceof InputInterfaceDefaults))
			return false;
		// Only the items count here, so the same items under different names are equal.
		return Arrays.equals(defaults, ((InputInterfaceDefaults) entry).defaults);
	}

	/**
	 * There is no state to keep, so undo and redo leave the items unchanged.
	 */
	public void saveState() {
	}

	public void undo() {
	}

	public void redo() {
	}
}
