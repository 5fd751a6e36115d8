/*
 * Resolves a file key through FileInfoParser into a parser class name and a data file name, loads
 * that class with PluginLoader, builds it reflectively with the file name, runs parse and wraps
 * the resulting OutputData in a DataPanel. Each load stores its parser in the single outputParser
 * field, which getDataPanel and getParser then read, so the field holds the parser from the latest
 * call. Every parser that is built is also kept in loadedParsers, and reload re-runs parse on all
 * of them. When loading fails, the panel methods return empty JPanels and getParser returns null.
 */
package jp.jalrefen.chase.outputinterface;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import jp.jalrefen.chase.graph.DataPanel;
import jp.jalrefen.chase.main.PluginLoader;
import jp.jalrefen.chase.projectbrowser.ProjectInfo;
import jp.jalrefen.chase.projectbrowser.fileinfo.FileInfo;
import jp.jalrefen.chase.projectbrowser.fileinfo.FileInfoParser;

import org.apache.log4j.Logger;

public class OutputInterface {

    private Logger logger = Logger.getLogger(OutputInterface.class.getName());

    private FileInfoParser parser;

    private OutputParser outputParser;

    private ProjectInfo projectInfo;

    public OutputInterface(FileInfoParser parser) {
        this.parser = parser;
    }

    /**
     * Several data sets go to DataPanel as an array, a single one as the element itself; null data
     * gives a blank panel, and getOutputData never returns an empty array.
     */
    public JPanel getDataPanel(String key) {
        logger.debug("at getGraphPanel, key: " + key);
        if (createOutputParser(key)) {
            OutputData[] data = outputParser.getOutputData();
            if (data != null && data.length > 1) {
                DataPanel dataPanel = new DataPanel(data);
                return dataPanel;
            } else if (data != null && data.length == 1) {
                DataPanel dataPanel = new DataPanel(data[0]);
                return dataPanel;
            }
        }
        return new JPanel();
    }

    /**
     * On failure the caller gets a vertical box holding one empty panel rather than a bare JPanel.
     */
    public JPanel getDataPanel(String key, String fileName) {
        if (createOutputParser(key, fileName)) {
            DataPanel dataPanel = new DataPanel(outputParser.getOutputData());
            return dataPanel;
        }
        JPanel ret = new JPanel();
        ret.setLayout(new BoxLayout(ret, BoxLayout.Y_AXIS));
        ret.add(new JPanel());
        return ret;
    }

    public OutputParser getParser(String key) {
        if (createOutputParser(key)) return outputParser;
        return null;
    }

    public ProjectInfo getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    public OutputParser getParser(String key, String fname) {
        if (createOutputParser(key, fname)) return outputParser;
        return null;
    }

    // fileName is used as given, instead of the path stored in the FileInfo
    private boolean createOutputParser(String key, String fileName) {
        FileInfo info = parser.getFileInfo(key);
        return loadParser(info.getParser(), fileName);
    }

    /**
     * Example with "/" as separator: path "/data/run" and name "out.dat" give "/data/run/out.dat";
     * a relative path "run" gives default parent + "/out.dat".
     */
    private boolean createOutputParser(String key) {
        FileInfo info = parser.getFileInfo(key);

        File file = info.getPath();
        String dir = file.getAbsolutePath() + System.getProperty("file.separator");
        // A relative path is dropped and replaced by the default parent directory plus a
        // separator. An absolute path is prefixed to the name followed by a separator.
        if (!file.isAbsolute()) {
            dir = parser.getDefaultParent() + System.getProperty("file.separator");
        }
        String fileName = dir + info.getName();
        return loadParser(info.getParser(), fileName);
    }

    /**
     * Grows by one entry on every load that constructs a parser, even when its parse then fails,
     * and is never cleared.
     */
    private Vector loadedParsers = new Vector();

    /**
     * A null or empty parserPath returns false before any class loading is tried.
     */
    private boolean loadParser(String parserPath, String fileName) {
        logger.debug("loading parser: " + parserPath + "... file name is: " + fileName);
        if (parserPath == null || parserPath.length() == 0) return false;
        PluginLoader pl = new PluginLoader();
        try {
            Class cla = pl.loadClass(parserPath);
            Constructor[] constructor = cla.getDeclaredConstructors();
            // Uses the first declared constructor with a single String argument, which assumes the
            // plugin class declares one constructor taking the file name; any reflective or
            // constructor failure is caught and returns false.
            outputParser = (OutputParser) constructor[0].newInstance(new Object[]{fileName});
        } catch (Exception ex) {
            logger.error("failed to load class: " + parserPath + " ... contact Kestrel Works.");
            ex.printStackTrace();
            return false;
        }

        if (outputParser != null) {
            String ls = System.getProperty("line.separator");
            // The parent is set before parse runs, so a subclass's parse can already call
            // getParent.
            outputParser.setParent(this);
            loadedParsers.addElement(outputParser);
            // A failed parse returns false, but the parser stays in outputParser and in
            // loadedParsers.
            if (!outputParser.parse()) {
                return false;
            } else {
                OutputData[] outputData = outputParser.getOutputData();
                if (outputData != null && outputData.length != 0) {
                    for (int k = 0; k < outputData.length; k++) {
                        logger.debug("output data no. " + k);
                        String[] ident = outputData[k].getIdentifier();
                        String description = outputData[k].getDescription();
                        String name = outputData[k].getName();

                        // Builds a debug dump for each data set: its name, its description, then
                        // its identifiers joined by spaces, e.g. {"x","y"} gives "x y ", each part
                        // ending with the line separator.
                        String header = "";
                        header += name + ls;
                        header += description + ls;
                        if (ident != null && ident.length != 0) for (int i = 0; i < ident.length; i++)
                            header += ident[i] + " ";
                        header += ls;
                        logger.debug(header);

                        String[][] data = outputData[k].getData2D();
                        // Every row of the 2D data is logged as its cells joined by spaces.
                        for (int i = 0; i < data.length; i++) {
                            String row = "";
                            for (int j = 0; j < data[i].length; j++) {
                                row += data[i][j] + " ";
                            }
                            logger.debug(row);
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * A failed reparse is only logged; the loop goes on with the remaining parsers.
     */
    public void reload() {
        for (int i = 0; i < loadedParsers.size(); i++) {
            OutputParser op = (OutputParser) loadedParsers.get(i);

            if (!op.parse())
                logger.error("failed to reload parser: " + op.getFileName());
        }
    }
}
