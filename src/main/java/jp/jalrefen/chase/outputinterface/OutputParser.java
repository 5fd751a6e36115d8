/*
 * Abstract base for output parser plugins: the constructor opens the named file in a
 * BufferedReader, subclasses implement parse and collect results through addOutputData, and
 * getOutputData copies that vector out as an array. OutputInterface sets the owner through the
 * package-private setParent. If the file cannot be opened, the error is only logged and reader
 * stays null.
 */
package jp.jalrefen.chase.outputinterface;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class OutputParser {

    private Logger logger = Logger.getLogger(OutputParser.class.getName());

    protected String fileName;

    protected Vector voutputData = new Vector();

    protected BufferedReader reader;

    private OutputInterface parent;

    public OutputParser(String fileName) {
        this.fileName = fileName;
        try {
            FileReader freader = new FileReader(fileName);
            reader = new BufferedReader(freader);
        } catch (IOException ioe) {
            logger.error("failed to open file: " + fileName);
            ioe.printStackTrace();
        }
    }

    public String getFileName() {
        return fileName;
    }

    public abstract boolean parse();

    public void addOutputData(OutputData outputData) {
        voutputData.addElement(outputData);
    }

    public OutputInterface getParent() {
        return parent;
    }

    void setParent(OutputInterface parent) {
        this.parent = parent;
    }

    /**
     * Replaces the vector, so a repeated parse can start from no data instead of adding to earlier
     * results.
     */
    public void initializeOutputDataVector() {
        voutputData = new Vector();
    }

    /**
     * Returns null rather than an empty array when nothing was collected, and callers check for
     * null.
     */
    public OutputData[] getOutputData() {
        if (voutputData == null || voutputData.size() == 0) return null;
        OutputData[] ret = new OutputData[voutputData.size()];
        voutputData.copyInto(ret);
        return ret;
    }

    public OutputData[] getOutputDataCustom() {
        return null;
    }

    /**
     * Default returns a one-element array holding an empty string; subclasses may override it.
     */
    public String[] getGenericData(String key) {
        return new String[]{""};
    }

    public String[][] getGenericData2D(String key) {
        return new String[][]{{""}, {""}};
    }
}
