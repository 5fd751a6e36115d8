/*
 * Loads the plugin definition through the plugin resource loader and builds one JMenu per menu
 * entry. Each item's ActionListener is the ACVAction made by ACVAction.getAction from its
 * loadclass text, bound to the MainPanel given at construction.
 */
package jp.jalrefen.chase.acviewer;

import java.util.List;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import jp.jalrefen.chase.common.XMLUtils;
import jp.jalrefen.chase.main.PluginLoader;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/*
 * PluginParser : builds the menus of the viewer from its plugin definition
 * (jp/jalrefen/chase/acviewer/plugins.xml: menus of items, each naming the ACVAction it loads)
 */
public class PluginParser {

	private static Logger logger = Logger.getLogger(PluginParser.class.getName());
	private static final String DEFINITION = "jp/jalrefen/chase/acviewer/plugins.xml";

	private MainPanel parent;

	public PluginParser(MainPanel parent) {
		this.parent = parent;
	}

	/** one menu per <menu>; never null */
	public JMenu[] getMenus() {
		Vector menus = new Vector();
		// If no document comes back, the caller gets an empty array rather than null.
		Document doc = XMLUtils.getDocumentFrom(new PluginLoader().getResource(DEFINITION));
		if (doc == null) {
			logger.error("no plugin definition: " + DEFINITION);
			return new JMenu[0];
		}
		// The root must have a menus child and each menu an items child. JDOM's getChild returns
		// null when a child is absent, which would throw here.
		List menuList = doc.getRootElement().getChild("menus").getChildren("menu");
		for (int i = 0; i < menuList.size(); i++) {
			Element elem = (Element) menuList.get(i);
			JMenu menu = new JMenu(elem.getChildTextTrim("name"));
			// the menus open over the heavyweight canvas
			menu.getPopupMenu().setLightWeightPopupEnabled(false);
			List items = elem.getChild("items").getChildren("item");
			for (int j = 0; j < items.size(); j++) {
				Element item = (Element) items.get(j);
				ACVAction action = ACVAction.getAction(parent, item.getChildTextTrim("loadclass"));
				// Items whose action cannot be created are left out, so a menu may end up with no
				// items.
				if (action == null) continue;
				JMenuItem menuItem = new JMenuItem(item.getChildTextTrim("name"));
				menuItem.setToolTipText(item.getChildTextTrim("description"));
				menuItem.addActionListener(action);
				menu.add(menuItem);
			}
			menus.addElement(menu);
		}
		JMenu[] ret = new JMenu[menus.size()];
		menus.copyInto(ret);
		return ret;
	}
}
