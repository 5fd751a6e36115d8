package jp.jalrefen.chase.inputinterface;

/*****************************************************************************
 * A interface for implementing data holder used in InputInterface.
 ****************************************************************************/
public interface InputInterfaceData {
    public String getName();

    public void setName(String name);

    /**
     * Lets callers tell blocks from other data without an instanceof check.
     */
    public boolean isBlock();
}
