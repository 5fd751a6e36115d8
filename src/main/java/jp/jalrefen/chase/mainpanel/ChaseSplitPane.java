/*
 * Keeps a split pane's divider location in global properties set 6, under the pane's name plus
 * .divider_location. init reads the stored location, falling back to a fixed default, and
 * saveState stores the current location. The other frame methods do nothing.
 */
package jp.jalrefen.chase.mainpanel;

import javax.swing.JSplitPane;

import jp.jalrefen.chase.settings.GlobalProperties;
import jp.jalrefen.chase.settings.PropertiesManager;

/*
 * ChaseSplitPane : a split pane whose divider location is kept in the
 * "windows" settings file under <name>.divider_location
 */
@SuppressWarnings("serial")
class ChaseSplitPane extends JSplitPane implements ChaseFrame {

	private String key;

	private int defaultLocation;

	ChaseSplitPane(String name, int orientation, Chase parent) {
		super(orientation);
		key = name + ".divider_location";
		// A pane named dirselector starts at 200, and any other pane at 500.
		defaultLocation = name.equals("dirselector") ? 200 : 500;
	}

	void init() {
		GlobalProperties props = PropertiesManager.getGlobalProperties(6);
		int location = defaultLocation;
		try {
			// A missing or non-numeric value is caught here, and the default stays.
			location = Integer.parseInt(props.getProperty(key).trim());
		} catch (Exception e) {
		}
		setDividerLocation(location);
	}

	public void saveState() {
		GlobalProperties props = PropertiesManager.getGlobalProperties(6);
		props.setProperty(key, String.valueOf(getDividerLocation()));
		props.storeProperty();
	}

	public ChaseDesktop getDesktop() {
		return (Desktop) Desktop.getDesktop();
	}

	public void selected() {
	}

	public void selected(boolean brandnew) {
	}

	public void unselect() {
	}

	public boolean isHeavyWeight() {
		return false;
	}
}
