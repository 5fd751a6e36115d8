package jp.jalrefen.chase.inputinterface.inputinterfacetable;

/* InputInterfaceTableColumns : one column of a table spec */
public class InputInterfaceTableColumns {

	private String name;

	private boolean firstLetterCaps;

	private boolean ignoreOnSave;

	public InputInterfaceTableColumns(String name, boolean firstLetterCaps, boolean ignoreOnSave) {
		this.name = name;
		this.firstLetterCaps = firstLetterCaps;
		this.ignoreOnSave = ignoreOnSave;
	}

	public String getName() {
		return name;
	}

	/** cells of this column are written with a capital first letter (element names) */
	public boolean isFirstLetterCaps() {
		return firstLetterCaps;
	}

	/** the column is shown but not written to the file */
	public boolean ignoreOnSave() {
		return ignoreOnSave;
	}
}
