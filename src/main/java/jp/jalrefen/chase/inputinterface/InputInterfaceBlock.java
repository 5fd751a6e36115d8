package jp.jalrefen.chase.inputinterface;

import java.util.LinkedList;

/* InputInterfaceBlock : a 'name{ ... }' block; slot 0 holds the parent block (null for the root), the children follow */
@SuppressWarnings({ "serial", "rawtypes" })
public class InputInterfaceBlock extends LinkedList implements InputInterfaceData {

	private String name = "";

	/** dotted path of the block; null to compute it from the parent chain */
	private String fullName;

	private boolean hasTable = false;

	private boolean hasDefaults = false;

	private boolean hasUnits = false;

	public InputInterfaceBlock() {
	}

	public InputInterfaceBlock(String name) {
		this.name = name;
	}

	public InputInterfaceBlock(String name, String fullName) {
		this.name = name;
		this.fullName = fullName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isBlock() {
		return true;
	}

	public String getFullName() {
		if (fullName != null)
			return fullName;
		if (isEmpty() || get(0) == null)
			return "";
		String parent = ((InputInterfaceBlock) get(0)).getFullName();
		if (parent.length() == 0)
			return name;
		return parent + "." + name;
	}

	/** drops every child but keeps the parent slot */
	public void init(String name) {
		while (size() > 1)
			removeLast();
		hasTable = false;
		hasDefaults = false;
		hasUnits = false;
		this.name = name;
	}

	public boolean hasTable() {
		return hasTable;
	}

	public boolean hasDefaults() {
		return hasDefaults;
	}

	public boolean hasUnits() {
		return hasUnits;
	}

	public void setHasTable(boolean hasTable) {
		this.hasTable = hasTable;
	}

	public void setHasDefaults(boolean hasDefaults) {
		this.hasDefaults = hasDefaults;
	}

	public void setHasUnits(boolean hasUnits) {
		this.hasUnits = hasUnits;
	}

	/* identity and name only: the list's own versions would run round the parent link */
	public boolean equals(Object o) {
		return this == o;
	}

	public int hashCode() {
		return System.identityHashCode(this);
	}

	public String toString() {
		return name;
	}
}
