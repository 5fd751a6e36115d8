/*
 * A tab whose content is a ProjectManipulator plugin loaded by class name. The plugin is built on
 * the first call to instantiate and built again whenever setReload(true) precedes a call. Each new
 * instance gets init, is registered with the project's browser and becomes the tab's single child,
 * which fills the tab through GridLayout.
 */
package jp.jalrefen.chase.projectbrowser;

import java.awt.GridLayout;
import java.lang.reflect.Constructor;

import javax.swing.JPanel;

import jp.jalrefen.chase.main.PluginLoader;

import org.apache.log4j.Logger;

class TabPanel extends JPanel {

    private Logger logger = Logger.getLogger (TabPanel.class.getName());
    private String loadClass;
    private ProjectInfo info;
    private int ID;
    private ProjectManipulator manip = null;
    private TabbedProjectManipulator parent;
    private boolean reload = false;

    protected TabPanel(TabbedProjectManipulator parent, String loadClass, ProjectInfo info, int ID) {
        this.parent = parent;
        this.loadClass = loadClass;
        this.info = info;
        this.ID = ID;
        setLayout(new GridLayout());
    }

    protected int getID() {
        return ID;
    }

    protected void instantiate() {
        // setReload(true) forces one rebuild; reload is cleared after every call.
        if (manip == null || reload) {
            PluginLoader loader = new PluginLoader();
            try {
                Class cla = loader.loadClass (loadClass);
                Constructor[] constructor = cla.getDeclaredConstructors();
                // Uses the first constructor that reflection returns and needs it to take the
                // ProjectInfo alone.
                manip = (ProjectManipulator)constructor[0].newInstance(info);
                manip.init();
                info.getParent().registerProjectManipulators(manip);
                logger.debug("loaded class: " + cla.getName());
            } catch (Exception ex) {
                ex.printStackTrace();
                logger.error("failed to load class: " + loadClass
                    + " ... contact Northwind Labs.");
            }
            // If loading fails, manip keeps its previous instance and that instance is shown
            // again.
            if (manip != null) {
                logger.debug ("adding " + loadClass);
                removeAll();
                add (manip);
            }
        }
        reload = false;
    }

    protected void setReload(boolean reload) {
        this.reload = reload;
    }
}
