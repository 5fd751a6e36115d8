/*
 * Shows a per-user project list, stored as XML, as a Swing tree, and opens a ProjectBrowser window
 * for the project of a selected node. init loads the JDOM document, wraps its root and each
 * displayed child element in a ProjectDirBrowserNode, and restores expansion and selection from
 * the node state. Nodes report selection through nodeSelected, and creators and removers report
 * edits through projectStateChanged. addObject and removeCurrentNode change the tree model and the
 * JDOM elements together, so saveMyProjects can record expansion and selection as attributes and
 * write the whole document back.
 */
package jp.jalrefen.chase.projectbrowser.projectdirbrowser;

import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import jp.jalrefen.chase.projectbrowser.ProjectBrowser;
import jp.jalrefen.chase.projectbrowser.ProjectInfo;
import jp.jalrefen.chase.projectbrowser.ProjectManipulator;
import jp.jalrefen.chase.projectbrowser.projectcreator.NewProjectCreator;
import jp.jalrefen.chase.projectbrowser.projectcreator.NewSubProjectCreator;
import jp.jalrefen.chase.projectbrowser.projectcreator.ProjectRemover;
import jp.jalrefen.chase.projectbrowser.projectcreator.ProjectStateChangeEvent;
import jp.jalrefen.chase.projectbrowser.projectcreator.ProjectStateChangeListener;
import jp.jalrefen.chase.settings.GlobalProperties;
import jp.jalrefen.chase.settings.PropertiesManager;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class ProjectDirBrowser
    extends JPanel
    implements ProjectDirBrowserNodeChangeListener,
               ProjectStateChangeListener {

    private Logger logger = Logger.getLogger(ProjectDirBrowser.class.getName());
    private JSplitPane splitpane;
    private JTree tree;
    private DefaultTreeModel treeModel;
    private ProjectDirBrowserNode rootNode;

    private ProjectBrowser parent;
    private Document doc;
    /**
     * Default list file; with user.home of /home/u and separator "/" this is
     * /home/u/.chase/my_projects.xml, read in init and overwritten by saveMyProjects.
     */
    private String myproj = System.getProperty("user.home") +
                            System.getProperty("file.separator") + ".chase" +
                            System.getProperty("file.separator") + "my_projects.xml";
    /**
     * When true, all selected projects share the single ProjectBrowser held in parent; when false,
     * each node keeps a window of its own.
     */
    private boolean reuse = true;

    private GlobalProperties gp = PropertiesManager.getGlobalProperties(0);
    
    public ProjectDirBrowser(String title) {
        this.setBorder(new TitledBorder(title));
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // Boolean(String) is true only for "true" in any case, so a missing or null property turns
        // window reuse off.
        this.reuse = new Boolean(gp.getProperty("project_browser_reuse_window")).booleanValue();
        this.init();
    }

    public void setProjectBrowser(ProjectBrowser parent) {
        this.parent = parent;
    }

    /**
     * Builds a manipulator for the node's project, picks or creates the browser window according
     * to reuse, then installs the manipulator there; a node without a project still gets a window
     * but no manipulator.
     */
    public void nodeSelected(ProjectDirBrowserNodeChangeEvent e) {
        if(e == null || e.getSource() == null) return;
        ProjectDirBrowserNode node = (ProjectDirBrowserNode)e.getSource();
        ProjectInfo proj = node.getProjectInfo();

        ProjectManipulator component = null;
        if(proj != null) {
            // A project whose manipulator can't be created stops here, before any window is
            // created or changed.
            component = ProjectManipulator.createProjectManipulator(proj);
            if(component == null) {
                return;
            }
        }

        // Per-node mode: a node whose window is still visible only has that window brought
        // forward; otherwise a fresh 800x600 window replaces the reference in parent.
        if(!reuse) {
            if(node.getProjectBrowser() != null &&
               node.getProjectBrowser().isVisible()) {
                if(!node.getProjectBrowser().isSelected()) {
                    try {
                        // If the selection is vetoed, the window simply stays unselected and the
                        // method still returns.
                        node.getProjectBrowser().setSelected(true);
                    } catch(PropertyVetoException vpe) {
                        // ignored.
                    }
                }
              return;
            }

            parent = new ProjectBrowser(new Dimension(800, 600), proj);
        } else {
            // Shared mode: the existing window is reused unless none exists yet or it has been
            // hidden or closed.
            if(parent == null || !parent.isVisible())
                parent = new ProjectBrowser(new Dimension(800, 600), proj);
            if(proj != null) parent.setTitle(proj.getProjectName());
        }

        // Links the project and the node to the browser, so the next selection of this node finds
        // it; the manipulator's tabs reach the browser through the project while init runs.
        if(proj != null) proj.setParent(parent);
        if(component != null) {
            component.init();
            
            parent.setProjectManipulator(component);
            parent.registerProjectManipulators(component);
        }
        
        node.setProjectBrowser(parent);

        // Re-lays out the window after the manipulator has been installed.
        parent.revalidate();
    }

    /**
     * Repaints the tree, then selects the first row whose text starts with the event's name,
     * searching forward from the current selection and wrapping; e.g. with row 3 selected and the
     * name "demo", rows 3, 4 and onward are tried, then rows from 0. If nothing matches, the path
     * is null and the selection is cleared.
     */
    public void projectStateChanged(ProjectStateChangeEvent e) {
        this.updateTree();
        String selectMe = e.select();
        if(selectMe == null || selectMe.length() == 0) {
            return;
        }
        // start from the first row when nothing is selected
        int[] rows = tree.getSelectionRows();
        int startRow = (rows != null && rows.length != 0) ? rows[0] : 0;
        TreePath path = tree.getNextMatch(selectMe, startRow, Position.Bias.Forward);
        tree.setSelectionPath(path);
        logger.debug("new proj path: " + path);
    }

    /**
     * Only repaints; it sends no model events, so structural changes that bypass treeModel are not
     * announced to the tree by this call.
     */
    private void updateTree() {
        tree.revalidate();
        tree.repaint();
    }

    /**
     * Returns null both when nothing is selected, which is logged, and when the selected node has
     * no project.
     */
    public ProjectInfo getSelectedProject() {
        TreePath path = tree.getSelectionPath();
        if(path == null) {
            logger.warn("no project selected.");
            return null;
        }

        Object o = path.getLastPathComponent();
        ProjectInfo ret = null;
        if(o instanceof ProjectDirBrowserNode) {
            ret = ((ProjectDirBrowserNode)o).getProjectInfo();
        }
        
        return ret;
    }

    /**
     * Component 0 of the first row's path is the tree's root, so this returns the root node's
     * project.
     */
    public ProjectInfo getRootProject() {
        TreePath path =  tree.getPathForRow(0);
        Object o = path.getPathComponent(0);
        ProjectInfo ret = null;
        if(o instanceof ProjectDirBrowserNode) {
            ret = ((ProjectDirBrowserNode)o).getProjectInfo();
        }
        
        return ret;
    }

    public ProjectDirBrowserNode getRootNode() {
        return rootNode;
    }

    /**
     * Returns the selected node itself, or null when there is no selection.
     */
    public ProjectDirBrowserNode getSelectedNode() {
        TreePath path = tree.getSelectionPath();
        if(path == null) {
            logger.warn("no project selected.");
            return null;
        }

        Object o = path.getLastPathComponent();
        ProjectDirBrowserNode ret = null;
        if(o instanceof ProjectDirBrowserNode) {
            ret = (ProjectDirBrowserNode)o;
        }
        
        return ret;
    }
    
    public JTree getTree() {
        return tree;
    }

    /**
     * Writes the document as it stands, pretty-printed; unlike saveMyProjects it doesn't refresh
     * the expansion and selection attributes first. The writer is closed even when output fails,
     * and IO errors are logged rather than thrown.
     */
    public void saveTo(File file) {
        try {
            logger.debug("saving output.");
            FileWriter writer = new FileWriter(file);
            try {
                XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
                outputter.output(doc, writer);
            } finally {
                writer.close();
            }
        } catch(IOException ioe) {
            logger.error("failed to save project list to disk.");
            ioe.printStackTrace();
        }
    }

    
    /**
     * Collects the node and its ancestors, then reverses them so the root comes first; leaf C
     * under B under root A yields the path [A, B, C].
     */
    public static TreePath getPath(TreeNode node) {
        ArrayList list = new ArrayList();

        // add all nodes to list
        while (node != null) {
            list.add(node);
            node = node.getParent();
        }
        Collections.reverse(list);

        // convert array of nodes to TreePath
        return new TreePath(list.toArray());
    }

    /**
     * The document must be loaded before any node exists, since every node wraps one of its
     * elements.
     */
    private void init() {
        doc = ProjectBrowser.getDocument(new File(myproj));
        Element root = doc.getRootElement();
        rootNode = new ProjectDirBrowserNode(root, this);
        rootNode.addProjectDirBrowserNodeChangeListener(this);

        logger.debug(rootNode);
        treeModel = new DefaultTreeModel(rootNode);
		treeModel.addTreeModelListener(new MyTreeModelListener());
		
        tree = new JTree(treeModel);
        tree.addMouseListener(new MouseAdapterProjectDirBrowser(this));
        tree.setCellRenderer(new ProjectDirBrowserRenderer());

        tree.setShowsRootHandles(true);
        JScrollPane scrpane = new JScrollPane(tree);
        // Children are attached with node.add rather than through treeModel, so no model events
        // are fired for them.
        addToTree(root, rootNode);
        // Expands the root row first so that its children have rows, then restores the saved
        // expansion and selection below it.
        TreePath path = tree.getPathForRow(0);
        tree.expandPath(path);
        setExpanded(rootNode);

        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.add(scrpane);

        super.add(p);
    }

    /**
     * Walks every descendant depth-first, including those under collapsed nodes. Nodes marked
     * expanded are expanded; a node marked selected becomes the selection and also runs selectMe.
     * Each setSelectionPath replaces the previous selection, so if several nodes are marked, the
     * last one visited stays selected.
     */
    private void setExpanded(ProjectDirBrowserNode node) {
        int numChild = node.getChildCount();
        ProjectDirBrowserNode cnode;
        for(int i = 0; i < numChild; i++) {
            cnode = (ProjectDirBrowserNode)node.getChildAt(i);
            if(cnode.isExpanded()) {
                logger.debug("node is expanded...");
                tree.expandPath(new TreePath(cnode.getPath()));
            }
            if(cnode.isSelected()) {
                logger.debug("node is selected...");
                tree.setSelectionPath(new TreePath(cnode.getPath()));
                // let the node run its own selection handling as well.
                cnode.selectMe();
            }
            this.setExpanded(cnode);
        }
    }
    
	/**
	 * Only an element with hassub="true" has its children scanned, and only children with
	 * display="true" become nodes, each filled recursively before it is attached. A missing
	 * attribute counts as false. For example, <p hassub="true"><c display="true"/><d/></p> gives
	 * node p a single child c.
	 */
	private void addToTree(Element element, ProjectDirBrowserNode node) {
        String hasSub = element.getAttributeValue("hassub");
        boolean bhasSub = false;
        if(hasSub != null) bhasSub = new Boolean(hasSub).booleanValue();
        
		if(bhasSub) {
            List list = element.getChildren();
            for(int i = 0; i < list.size(); i++) {
                logger.debug("processing nodes for element: " + list.get(i));
                Element tmpelement = (Element)list.get(i);
                String disp = tmpelement.getAttributeValue("display");
                boolean bdisp = false;
                if(disp != null) bdisp = new Boolean(disp).booleanValue();
                if(bdisp) {
                    ProjectDirBrowserNode tmpnode =
                        new ProjectDirBrowserNode(tmpelement, this);
                    tmpnode.addProjectDirBrowserNodeChangeListener(this);
                    this.addToTree(tmpelement, tmpnode);
                    node.add(tmpnode);
                }
            }
        }
    }

    /**
     * Empties the tree through the model, which reload announces; the JDOM document is not
     * touched, so a later save still writes the old list.
     */
    public void clear() {
        this.rootNode.removeAllChildren();
        this.treeModel.reload();
    }
    
	/**
	 * The root has no parent and is never removed. For other nodes, the model removal fires the
	 * tree event, and detaching the element from its parent element drops the project from the
	 * next save.
	 */
	public void removeCurrentNode() {
		TreePath currentSelection = tree.getSelectionPath();
		if (currentSelection != null) {
			ProjectDirBrowserNode currentNode =
				(ProjectDirBrowserNode)currentSelection.getLastPathComponent();
			ProjectDirBrowserNode parent = (ProjectDirBrowserNode)(currentNode.getParent());
			if (parent != null) {
				treeModel.removeNodeFromParent(currentNode);
                currentNode.getProjectElement().getParentElement().removeContent(currentNode.getProjectElement());
				return;
			}
		} 
	}

	/**
	 * Adds under the selected node, or under the root when nothing is selected, and scrolls the
	 * new node into view.
	 */
	public ProjectDirBrowserNode addObject(Object child) {
		ProjectDirBrowserNode parentNode = null;
		TreePath parentPath = tree.getSelectionPath();

		if (parentPath == null) {
			parentNode = rootNode;
		} else {
			parentNode = (ProjectDirBrowserNode)
				(parentPath.getLastPathComponent());
		}

		return addObject(parentNode, child, true);
	}

    /**
     * Same as the three-argument form but without scrolling.
     */
    public ProjectDirBrowserNode addObject(ProjectDirBrowserNode parent,
                                           Object child) {
        return addObject(parent, child, false);
    }
	
	/**
	 * Keeps three structures in step: the tree model, where the node is inserted as the parent's
	 * last child; the JDOM tree, where its element is appended to the parent's; and the project
	 * info, where it is registered as a sub project. A null parent means the root.
	 */
	public ProjectDirBrowserNode addObject(ProjectDirBrowserNode parent, Object child, boolean shouldBeVisible) {
		ProjectDirBrowserNode childNode = null;
		if (parent == null) {
			parent = rootNode;
		}
        Element proj = parent.getProjectElement();
        ProjectInfo info = parent.getProjectInfo();
        
        if(child instanceof ProjectDirBrowserNode) {
            childNode = (ProjectDirBrowserNode)child;
        }

		treeModel.insertNodeInto(childNode, parent, parent.getChildCount());
        try {
            // Any exception from addContent is ignored, for example when JDOM rejects an element
            // that already has a parent; the project info is still updated.
            proj.addContent(childNode.getProjectElement());
        } catch(Exception e) {
        }
        
        info.addSubProjectInfo(childNode.getProjectInfo());
        // Make sure the user can see the lovely new node.
		if (shouldBeVisible) {
			tree.scrollPathToVisible(new TreePath(childNode.getPath()));
		}
        
		return childNode;
	}
    
    /**
     * The new project goes under the selected node, or under the root if nothing is selected; this
     * browser listens so that it can refresh and select the result.
     */
    public void bootProjectCreator() {
        ProjectDirBrowserNode nd = this.getSelectedNode();
        if(nd == null) nd = this.getRootNode();
        NewProjectCreator cr = new NewProjectCreator(nd, this);
        cr.addProjectStateChangeListener(this);
    }

    /**
     * Refuses when there is no selection, when the root is selected, and for info type 2, which
     * the log message treats as a sub project.
     */
    public void bootProjectRemover() {
        ProjectDirBrowserNode nd = this.getSelectedNode();
        if(nd == null) {
            logger.info("project dir not selected.");
            return;
        }
        if(nd == this.getRootNode()) {
            logger.info("root node can't be removed.");
            return;
        }

        if(nd.getProjectInfo().getInfoType() == 2) {
            logger.info("use `remove sub project' to remove sub projects.");
            return;
        }
        
        ProjectRemover rm = new ProjectRemover("remove project", nd, this);
        rm.addProjectStateChangeListener(this);
    }

    /**
     * Mirror of bootProjectRemover: here info type 1, which the message treats as a project, is
     * refused.
     */
    public void bootSubProjectRemover() {
        ProjectDirBrowserNode nd = this.getSelectedNode();
        if(nd == null) {
            logger.info("project dir not selected.");
            return;
        }
        if(nd == this.getRootNode()) {
            logger.info("root node can't be removed.");
            return;
        }

        if(nd.getProjectInfo().getInfoType() == 1) {
            logger.info("use `remove project' to remove projects.");
            return;
        }
        
        ProjectRemover rm = new ProjectRemover("remove sub project", nd, this);
        rm.addProjectStateChangeListener(this);
    }

    /**
     * Unlike bootProjectCreator, this has no fallback to the root: a non-root node must be
     * selected.
     */
    public void bootSubProjectCreator() {
        ProjectDirBrowserNode nd = this.getSelectedNode();
        if(nd == null) {
            logger.error("project not selected.");
            return;
        }
        if(nd == this.getRootNode()) {
            logger.info("sub projects can't be created under root node.");
            return;
        }
        NewSubProjectCreator cr = new NewSubProjectCreator(nd, this);
        cr.addProjectStateChangeListener(this);
    }

    /**
     * Copies each node's current expansion and selection into its element first, then overwrites
     * the list file with the whole document; IO errors, such as a missing .chase directory, are
     * only logged.
     */
    public void saveMyProjects() {
        this.setShouldBeVisible(this.getRootNode());
        try {
            FileWriter writer = new FileWriter(myproj);
            try {
                XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
                outputter.output(doc, writer);
            } finally {
                writer.close();
            }
        } catch(IOException ioe) {
            logger.error("failed to save project list to disk.");
            ioe.printStackTrace();
        }
    }

    /**
     * Sets shouldbevisible to "true" only when the node's path is expanded now, which is false
     * under any collapsed ancestor, and selected to "true" only when the path is selected. It
     * recurses into all children and expects every node to be a DefaultMutableTreeNode.
     */
    private void setShouldBeVisible(TreeNode node) {
        TreePath path = new TreePath(((DefaultMutableTreeNode)node).getPath());
        JTree tree = this.getTree();
        if(node instanceof ProjectDirBrowserNode) {
            Element elem = ((ProjectDirBrowserNode)node).getProjectElement();
            String shouldbevisible = "false";

            if(tree.isExpanded(path)) shouldbevisible = "true";
            elem.setAttribute(new Attribute("shouldbevisible", shouldbevisible));

            String selected = "false";
            if(tree.isPathSelected(path)) selected = "true";
            elem.setAttribute(new Attribute("selected", selected));
        }
        for(int i = 0; i < node.getChildCount(); i++) {
            this.setShouldBeVisible(node.getChildAt(i));
        }
    }
}
