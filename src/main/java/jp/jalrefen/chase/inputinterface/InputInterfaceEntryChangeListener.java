package jp.jalrefen.chase.inputinterface;

/*****************************************************************************
 * A listener to get notified when the state of a <code>InputInterface</code>
 * is changed(adding, deleting, replacing data entry).
 ****************************************************************************/
public interface InputInterfaceEntryChangeListener {
    public void inputInterfaceEntryChanged(InputInterfaceEntryChangeEvent event);

    /**
     * Called around initialization, as opposed to the per-entry change events.
     */
    public void inputInterfaceInitializing();

    public void inputInterfaceInitialized();
}
