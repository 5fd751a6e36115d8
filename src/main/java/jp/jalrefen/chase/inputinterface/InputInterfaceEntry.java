package jp.jalrefen.chase.inputinterface;

/* InputInterfaceEntry : a child of a block that is not a block (primitive, table, defaults, units, block end) */
public abstract class InputInterfaceEntry implements InputInterfaceData {

	private String name = "";

	private String fullName = "";

	private boolean ignore = false;

	public InputInterfaceEntry() {
	}

	public InputInterfaceEntry(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isBlock() {
		return false;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	/** an ignored entry stays in the tree but is not written */
	public boolean ignoreMe() {
		return ignore;
	}

	public void ignoreMe(boolean ignore) {
		this.ignore = ignore;
	}

	/** 0 primitive, 1 table, 2 defaults, 3 units, 4 block end */
	public abstract int getEntryType();

	public abstract InputInterfaceEntry getCopy();

	public abstract boolean equals(InputInterfaceEntry entry);

	/** keeps the present state, so that undo can go back to it */
	public abstract void saveState();

	public abstract void undo();

	public abstract void redo();
}
