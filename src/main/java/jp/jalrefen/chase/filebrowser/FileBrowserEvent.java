/*
 * Event passed to directoryHasChanged; FileBrowserTree sends one with itself as the source.
 */
package jp.jalrefen.chase.filebrowser;

import java.util.EventObject;

public class FileBrowserEvent extends EventObject {

	public FileBrowserEvent(Object source) {
		super(source);
		this.source=source;
	}

	@Override
	public Object getSource() {
		return source;
	}
}
