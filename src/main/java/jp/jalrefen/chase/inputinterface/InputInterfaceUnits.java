/*
 * Holds the unit names that DataManager reads from a '#units' line, stored as an entry of type 3
 * under the current block's name.
 */
package jp.jalrefen.chase.inputinterface;

public class InputInterfaceUnits extends InputInterfaceEntry {
    private String[] units;

    public InputInterfaceUnits() {
        super();
    }

    public InputInterfaceUnits(String name, String[] units) {
        super(name);
        this.units = units;
    }


    public String[] getUnits() {
        return units;
    }

    public void setUnits(String[] units) {
        this.units = units;
    }

    public InputInterfaceEntry getCopy() {
        // Clones the array so the copy and this entry do not share unit slots; a null array stays
        // null.
        InputInterfaceUnits copy = new InputInterfaceUnits(getName(), units == null ? null : units.clone());
        copy.setFullName(getFullName());
        return copy;
    }

    public int getEntryType() {
        return 3;
    }

    /**
     * Matches any units entry, whatever unit values either one holds.
     */
    public boolean equals(InputInterfaceEntry entry) {
        if (!(entry instanceof InputInterfaceUnits))
            return false;
        return true;
    }

    public void saveState() {
    }

    public void undo() {
    }

    public void redo() {
    }
}
