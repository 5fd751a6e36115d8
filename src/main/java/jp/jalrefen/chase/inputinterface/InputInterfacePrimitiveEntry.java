/*
 * Keeps one named value with its unit, plus a single saved copy of both. saveState records the
 * pair, and undo swaps the present pair with the saved one, so repeated undo and redo toggle
 * between two states.
 */
package jp.jalrefen.chase.inputinterface;

/* InputInterfacePrimitiveEntry : one 'name = value unit' entry */
public class InputInterfacePrimitiveEntry extends InputInterfaceEntry {

	private String value = "";

	private String unit = "";

	/** the state kept by saveState; undo and redo swap it with the present one */
	private String oldValue = "";

	private String oldUnit = "";

	public InputInterfacePrimitiveEntry() {
	}

	public InputInterfacePrimitiveEntry(String name, String value, String unit) {
		super(name);
		this.value = value;
		this.unit = unit;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getEntryType() {
		return 0;
	}

	public InputInterfaceEntry getCopy() {
		InputInterfacePrimitiveEntry copy = new InputInterfacePrimitiveEntry(getName(), value, unit);
		copy.setFullName(getFullName());
		return copy;
	}

	public boolean equals(InputInterfaceEntry entry) {
		if (!(entry instanceof InputInterfacePrimitiveEntry))
			return false;
		InputInterfacePrimitiveEntry other = (InputInterfacePrimitiveEntry) entry;
		// The name is matched ignoring case, while value and unit must match exactly: name "A",
		// value "1", unit "" equals name "a", value "1", unit "".
		return getName().equalsIgnoreCase(other.getName()) && value.equals(other.value)
			&& unit.equals(other.unit);
	}

	public void saveState() {
		oldValue = value;
		oldUnit = unit;
	}

	/**
	 * Example: saveState at value 1, then value set to 2; undo shows 1 and keeps 2 as old, and
	 * redo swaps them back to 2.
	 */
	public void undo() {
		String tmp = value;
		value = oldValue;
		oldValue = tmp;
		tmp = unit;
		unit = oldUnit;
		oldUnit = tmp;
	}

	public void redo() {
		undo();
	}
}
