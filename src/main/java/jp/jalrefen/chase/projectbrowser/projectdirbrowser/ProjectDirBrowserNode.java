package jp.jalrefen.chase.projectbrowser.projectdirbrowser;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.jalrefen.chase.projectbrowser.ProjectBrowser;
import jp.jalrefen.chase.projectbrowser.ProjectInfo;

import org.jdom.Element;

/*
 * ProjectDirBrowserNode : a node of the project tree, holding one project
 * element of my_projects.xml
 */
@SuppressWarnings("serial")
public class ProjectDirBrowserNode extends DefaultMutableTreeNode {

	private Element element;
	private ProjectInfo info;
	private ProjectBrowser browser;
	private Vector<ProjectDirBrowserNodeChangeListener> listeners = new Vector<ProjectDirBrowserNodeChangeListener>();

	public ProjectDirBrowserNode(Element element, ProjectDirBrowser tree) {
		this.element = element;
	}

	public void addProjectDirBrowserNodeChangeListener(ProjectDirBrowserNodeChangeListener l) {
		listeners.add(l);
	}

	/** tells the listeners that this node was chosen */
	public void selectMe() {
		for (ProjectDirBrowserNodeChangeListener l : listeners) {
			l.nodeSelected(new ProjectDirBrowserNodeChangeEvent(this));
		}
	}

	public ProjectInfo getProjectInfo() {
		if (info == null) {
			info = new ProjectInfo(element);
		}
		return info;
	}

	public ProjectBrowser getProjectBrowser() {
		return browser;
	}

	public void setProjectBrowser(ProjectBrowser browser) {
		this.browser = browser;
	}

	public boolean isExpanded() {
		return "true".equals(element.getAttributeValue("shouldbevisible"));
	}

	public boolean isSelected() {
		return "true".equals(element.getAttributeValue("selected"));
	}

	public Element getProjectElement() {
		return element;
	}

	public String toString() {
		return element.getChildTextTrim("name");
	}
}
