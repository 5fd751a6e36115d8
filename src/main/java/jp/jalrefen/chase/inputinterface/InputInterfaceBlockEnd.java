/*
 * Represents the close of a block as an entry with type code 4; it carries no data, so its
 * saveState, undo and redo hooks do nothing.
 */
package jp.jalrefen.chase.inputinterface;

/***
 *A class to keep end of block.
 **/
public class InputInterfaceBlockEnd extends InputInterfaceEntry {

    public int getEntryType() {
        return 4;
    }

    public InputInterfaceEntry getCopy() {
        return (new InputInterfaceBlockEnd());
    }

    /**
     * Any block end equals any other block end.
     */
    public boolean equals(InputInterfaceEntry entry) {
        if (!(entry instanceof InputInterfaceBlockEnd))
            return false;
        return true;
    }

    public void saveState() {;
    }

    public void undo() {;
    }

    public void redo() {;
    }
}
