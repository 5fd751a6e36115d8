package jp.jalrefen.chase.inputinterface.inputinterfacetable;

/* InputInterfaceTableSpec : the columns of the table of one block */
public class InputInterfaceTableSpec {

	/** full name of the block holding the table, e.g. structure.atom_list.atoms */
	private String name;

	private InputInterfaceTableColumns[] columns;

	public InputInterfaceTableSpec(String name, InputInterfaceTableColumns[] columns) {
		this.name = name;
		this.columns = columns;
	}

	public String getName() {
		return name;
	}

	public InputInterfaceTableColumns[] getTableColumns() {
		return columns;
	}

	/** the column of that name (case ignored); a plain column when the spec has none */
	public InputInterfaceTableColumns getTableColumn(String identifier) {
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].getName().equalsIgnoreCase(identifier))
				return columns[i];
		}
		return new InputInterfaceTableColumns(identifier, false, false);
	}
}
