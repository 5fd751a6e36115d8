/*
 * Builds a tabbed pane from an XML specification read from a URL. The constructor parses the
 * document once, applies the layout and placement settings from tabbed_pane_properties, and adds
 * one TabPanel for each child of the tabs element. Each TabPanel is kept both as a tab and in a
 * parallel vector. A change listener calls instantiate on the panel at the selected index. reload
 * marks every tab for reload and then fires a change, so the selected panel's instantiate runs
 * again.
 */
package jp.jalrefen.chase.projectbrowser;

import java.net.URL;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.jalrefen.chase.common.XMLUtils;
import jp.jalrefen.chase.main.PluginLoader;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class TabbedProjectManipulator extends JTabbedPane {
    
    private static Logger logger = 
    Logger.getLogger(TabbedProjectManipulator.class.getName());
    
    private URL property;
    private ProjectInfo info;
    
    /**
     * Holds the TabPanels in the same order as the tabs. Index i here is tab i because
     * addManipulator adds to both in the same call.
     */
    private Vector projectManipulators;
    
    /** Creates a new instance of TabbedProjectManipulator */
    public TabbedProjectManipulator(URL property, ProjectInfo info) {
        projectManipulators = new Vector();
        this.property = property;
        this.info = info;
        // Everything is set up here. If the parse returns early, the pane has no tabs and no
        // change listener.
        parseAndAddTabs();
    }
    
    private void parseAndAddTabs() {
        Document doc = null;
    
        // parse property
        doc = XMLUtils.getDocumentFrom(property);
        if (doc == null) {
            logger.error("couldn't get document from " + property);
            return;
        }
        
        // obtain root
        Element elem = doc.getRootElement();
        if (!elem.getName().equals("root")) {
            logger.error("invalid ProjectSpecification file... contact Acme Corp.");
            return;
        }
        
        // obtain property
        Element elem_tab = elem.getChild("tabbed_pane_properties");
        // Boolean parsing gives true only for the text "true" in any case. A missing or other
        // value leaves the default layout.
        boolean wrap = new Boolean(elem_tab.getChildTextTrim("wrap")).booleanValue();
        if (wrap)
            setTabLayoutPolicy(WRAP_TAB_LAYOUT);
        // Read after wrap, so a recognised tab_layout value overrides the wrap flag. Unrecognised
        // text leaves whatever wrap set.
        String layout = elem_tab.getChildTextTrim("tab_layout");
        if (layout != null) {
            if (layout.equalsIgnoreCase("wrap"))
                setTabLayoutPolicy(WRAP_TAB_LAYOUT);
            else if (layout.equalsIgnoreCase("scroll"))
                setTabLayoutPolicy(SCROLL_TAB_LAYOUT);
        }
        // Matched case-insensitively. Other text keeps the current placement.
        String placement = elem_tab.getChildTextTrim("tab_placement");
        if (placement != null) {
            if (placement.equalsIgnoreCase("top"))
                setTabPlacement(TOP);
            else if (placement.equalsIgnoreCase("left"))
                setTabPlacement(LEFT);
            else if (placement.equalsIgnoreCase("bottom"))
                setTabPlacement(BOTTOM);
            else if (placement.equalsIgnoreCase("right"))
                setTabPlacement(RIGHT);
        }
        
        // obtain children
        Element elem_tabs = elem.getChild("tabs");
        List tab_list = elem_tabs.getChildren();
        // With no tabs the method returns before the listener is added, so nothing will ever be
        // instantiated.
        if (tab_list == null || tab_list.size() == 0) {
            logger.warn("no tab to add...");
            return;
        }
        for (int i=0; i<tab_list.size(); i++) {
            Element element = (Element)tab_list.get(i);
            addManipulator(element);
        }
        
        // Added only after all tabs exist, so adding tabs does not trigger instantiation during
        // construction.
        addChangeListener(
        new ChangeListener() {
            public void stateChanged(ChangeEvent ce) {
                int selected = getSelectedIndex();
                // Scans for the vector index equal to the selection. When nothing is selected
                // (-1), no index matches and nothing is instantiated.
                for (int i=0; i<projectManipulators.size(); i++) {
                    if (i == selected) {
                        ((TabPanel)projectManipulators.elementAt(i)).instantiate();
                        return;
                    }
                }
            }
        }
        );
        
        // set selected top and instantiate it.
        setSelectedIndex(0);
        // JTabbedPane already selects index 0 when the first tab is added, so setSelectedIndex(0)
        // changes nothing and fires no event. This explicit fire is what instantiates the first
        // tab.
        fireStateChanged();
    }
    
    /**
     * Every tab component is cast to TabPanel, which holds because addManipulator adds only
     * TabPanels.
     */
    public void reload() {
        // mark every tab for reload and refresh the selected one
        for (int i=0; i<getTabCount(); i++) {
            ((TabPanel)getComponentAt(i)).setReload(true);
        }
        // Reselecting the same index fires no event, so fireStateChanged forces the listener to
        // call instantiate on the selected panel.
        setSelectedIndex(getSelectedIndex());
        fireStateChanged();
    }
    
    /**
     * Each child of tabs supplies name, iconpath, loadclass and description as child texts. The
     * tab is added even if the icon cannot be loaded.
     */
    private void addManipulator(Element element) {
        
        // obtain name and load class
        String name = element.getChildTextTrim("name");
        String iconpath= element.getChildTextTrim("iconpath");
        String loadClass = element.getChildTextTrim("loadclass");
        String description = element.getChildTextTrim("description");
        
        logger.debug("adding " + name);
        
        // create TabPanel
        TabPanel tabPanel = new TabPanel(this, loadClass, info, getTabCount());
        addTab(name, tabPanel);
        projectManipulators.addElement(tabPanel);
        
        // add icon and tool tip
        PluginLoader loader = new PluginLoader();
        // A missing, empty or literal "null" iconpath means the tab gets no icon.
        if (iconpath == null || iconpath.length() == 0 || iconpath.equals("null"))
            ;
        else {
            URL res = null;
            try {
                res = loader.getResource(iconpath);
                // getTabCount()-1 is the tab just added by this call.
                super.setIconAt(getTabCount()-1, new ImageIcon(res));
            } catch (Exception ex) {
                // Any failure while resolving or loading the icon is only logged, and the tab
                // keeps no icon.
                logger.error("failed to resolve icon path.");
            }
        }
        if (description == null || description.length() == 0)
            ;
        else {
            // The description becomes the tab's tool tip only when it is non-empty.
            super.setToolTipTextAt(getTabCount()-1, description);
        }
        
    }

}
