package jp.jalrefen.chase.inputinterface;

import java.util.EventObject;

/* InputInterfaceEntryChangeEvent : an entry of an InputInterface was added, replaced or removed */
@SuppressWarnings("serial")
public class InputInterfaceEntryChangeEvent extends EventObject {

	private String tag;

	/** tag is the full name of the block holding the entry; changer is the listener that made the change, or null */
	public InputInterfaceEntryChangeEvent(String tag, InputInterfaceEntry entry,
			InputInterfaceEntryChangeListener changer, InputInterface input) {
		super(input);
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}
}
