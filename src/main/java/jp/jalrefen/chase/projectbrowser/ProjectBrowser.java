package jp.jalrefen.chase.projectbrowser;

import java.awt.Dimension;
import java.io.File;

import jp.jalrefen.chase.mainpanel.InternalFrameChase;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/*
 * ProjectBrowser : the frame of one project, holding its project manipulator
 */
@SuppressWarnings("serial")
public class ProjectBrowser extends InternalFrameChase {

	private static Logger logger = Logger.getLogger(ProjectBrowser.class.getName());

	public ProjectBrowser(Dimension size, ProjectInfo info) {
		super(info.getProjectName(), true, true, true, true, size);
	}

	/** shows the manipulator in place of the former one */
	public void setProjectManipulator(ProjectManipulator manip) {
		getContentPane().removeAll();
		getContentPane().add(manip);
		revalidate();
		repaint();
	}

	/** nothing reads the manipulators back, so none is kept */
	public void registerProjectManipulators(ProjectManipulator manip) {
	}

	/** the document in file; an empty project list when it is missing or unreadable */
	public static Document getDocument(File file) {
		if (file.isFile()) {
			try {
				return new SAXBuilder().build(file);
			} catch (Exception e) {
				logger.error("failed to read " + file);
			}
		}
		Element root = new Element("projects");
		root.setAttribute("hassub", "true");
		root.setAttribute("subident", "project");
		root.addContent(new Element("name").setText("projects"));
		return new Document(root);
	}
}
