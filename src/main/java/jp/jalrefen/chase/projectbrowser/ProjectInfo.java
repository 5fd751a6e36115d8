package jp.jalrefen.chase.projectbrowser;

import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import jp.jalrefen.chase.inputinterface.DataManager;
import jp.jalrefen.chase.inputinterface.InputInterface;
import jp.jalrefen.chase.outputinterface.OutputInterface;
import jp.jalrefen.chase.projectbrowser.fileinfo.FileInfoParser;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Stores information of projects and subprojecs for ProjectBrowser.<br>
 * The information is read from a "project" or "subproject" element; if the
 * "hassub" attribute is true, the subprojects named by the "subident"
 * attribute are fetched recursively.
 * <br>
 */
public class ProjectInfo {

    public static final int BASE = 1;
    public static final int SUB = 2;
    private static Logger logger = Logger.getLogger (ProjectInfo.class.getName());
    private String projdir;
    private String projectType;
    private int infoType = BASE;
    private String name;
    private String date;
    private Vector subprojects = new Vector();
    private Element element;
    private FileInfoParser parser;
    private ProjectBrowser parent;
    private Document doc;
    private InputInterface inputInterface;
    private OutputInterface outputInterface;
    private DataManager dm;

    /**
     * constructeur.<br>
     */
    public ProjectInfo (Element element) {
        this.element = element;
        init();
    }

    /**
     * Any element name other than "subproject" leaves infoType at BASE. Missing name, date, type
     * or directory children leave those fields null.
     */
    private void init() {
        String elemName = element.getName();
        if (elemName.equals("project"))
            infoType = BASE;
        else if (elemName.equals("subproject"))
            infoType = SUB;

        name = element.getChildTextTrim("name");
        date = element.getChildTextTrim("date");
        projectType = element.getChildTextTrim("type");
        projdir = element.getChildTextTrim("directory");

        // does the project have subprojects?
        String hasSubs = element.getAttributeValue("hassub");
        boolean bhasSubs = false;
        if (hasSubs != null)
            bhasSubs = (new Boolean(hasSubs)).booleanValue();
        if (bhasSubs) {
            // fetch subprojects
            String subident = element.getAttributeValue("subident");
            // A missing subident is only logged and processing continues.
            if (subident == null)
                logger.error("invalid `subident' attribute");
            List list = element.getChildren(subident);
            if (list != null) {
                // Each child goes through the constructor, so a subproject with hassub="true"
                // pulls in its own subprojects recursively.
                for (int i = 0; i < list.size(); i++)
		            subprojects.addElement(new ProjectInfo((Element)list.get(i)));
            }
        }
    }

// callback funcs
    public void addSubProjectInfo (ProjectInfo info) {
        // Subprojects are only added to or removed from BASE infos; on a SUB info these calls do
        // nothing.
        if (infoType == BASE) {
            subprojects.addElement(info);
        }
    }
    public void removeSubProjectInfo (ProjectInfo info) {
        if (infoType == BASE) {
            subprojects.remove(info);
        }
    }
    /**
     * returns the directory name of the project the instance concerns.
     */
    public String getProjectDirectory() {
        return projdir;
    }
    /**
     * returns the info type: BASE or SUB.
     */
    public int getInfoType() {
        return infoType;
    }
    /**
     * returns the name of the project type.
     */
    public String getProjectType () {
        return projectType;
    }
    /**
     * returns name of the project held by the instance.
     */
    public String getProjectName() {
        return name;
    }

    /**
     * returns Vector of subprojects.
     */
    public Vector getSubProjects() {
        // Returns the field itself, so changes made by callers change this project's subprojects.
        return subprojects;
    }
    /**
     * returns date of creation.
     */
    public String getDate() {
        return date;
    }
    /**
     * sets FileInfoParser to ProjectInfo.
     */
    public void setFileInfoParser (FileInfoParser parser) {
        this.parser = parser;
    }
    public FileInfoParser getFileInfoParser () {
        return parser;
    }
    /**
     * sets a reference to ProjectBrowser.
     */
    public void setParent (ProjectBrowser parent) {
        this.parent = parent;
    }
    /**
     * returns a reference to ProjectBrowser.
     */
    public ProjectBrowser getParent () {
        return parent;
    }

    public void setProjectPropertyDocument(Document doc) {
        this.doc = doc;
    }
    /**
     * returns the Document implementation of chase.xml of the project.
     */
    public Document getProjectPropertyDocument() {
        return doc;
    }
    /**
     * sets InputInterface Implementation, which is ProjectInfo's one-to-one object that
     * manipulates input files.
     */
    public void setInputInterface (InputInterface inputInterface) {
        this.inputInterface = inputInterface;
    }
    /**
     * sets DataManager Implementation, which is ProjectInfo's one-to-one input data manager.
     */
    public void setInputDataManager (DataManager dm) {
        this.dm = dm;
    }
    /**
     * returns InputInterface Implementation, which is ProjectInfo's one-to-one object that
     * manipulates input files.
     */
    public InputInterface getInputInterface () {
        return inputInterface;
    }
    /**
     * returns DataManager Implementation, which is ProjectInfo's one-to-one input data manager.
     */
    public DataManager getInputDataManager () {
        return dm;
    }
    /**
     * sets OutputInterface Implementation, which is ProjectInfo's one-to-one output object,
     * and registers this ProjectInfo with it.
     */
    public void setOutputInterface (OutputInterface outputInterface) {
        // outputInterface must not be null; it also gets a back-reference to this ProjectInfo.
        this.outputInterface = outputInterface;
        outputInterface.setProjectInfo(this);
    }
    public OutputInterface getOutputInterface() {
        return outputInterface;
    }

    public void saveProjectPropertyDocument() {
        // A separator is always inserted after the directory, e.g. "/p" gives "/p/chase.xml". doc
        // must be set before saving.
        String chaseXML = getProjectDirectory() + System.getProperty("file.separator") + "chase.xml";
        try {
            FileWriter writer = new FileWriter(chaseXML);
            try {
                XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
                outputter.output(doc, writer);
            } finally {
                writer.close();
            }
        } catch (IOException ioe) {
            // Write errors are only logged, and the caller is not told.
            logger.error("failed to save document: " + chaseXML);
        }
    }
    /**
     * dumps properties of ProjectInfo.
     */
    @Override
    public String toString() {
        // For an infoType other than BASE or SUB the type line is left out.
        String ls = System.getProperty("line.separator");
        String retValue = "project info: " + ls;
        if (infoType == BASE) {
            retValue += " project info type: base" + ls;
        } else if (infoType == SUB) {
            retValue += " project info type: sub" + ls;
        }
        retValue += ("name: " + name + " date: " + date + " type: " + projectType + " dir: " + projdir);
        return retValue;
    }
}
