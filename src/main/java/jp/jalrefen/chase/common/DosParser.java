/*
 * Parses density-of-states output one line at a time for OutputParser. A line starting with "No"
 * supplies column names, a line starting with "end" (any case) adds nothing, and any other line
 * with tokens becomes a data row. The constructor records the file name in the header.
 */
package jp.jalrefen.chase.common;

import java.util.StringTokenizer;

/**
 * 
 * Dos output file parser class.
 * 
 */
public class DosParser extends OutputParser {

    private int numColumns;

    /**
     * Widest line seen so far. The column count is raised only when a line has at least as many
     * tokens, so shorter lines do not narrow it.
     */
    private int numColumnsMax =0;

    private int numRows;

    public DosParser(String filename) {
        super(filename);
        String cr = OutputParser.CR;
        addHeader("# filename: " + filename + cr);
        addHeader("# density of states ");
    }

    public void parseString(String line) {
        StringTokenizer st = new StringTokenizer(line);
        String strdata = new String();
        boolean bloopisData = false;
        
        numColumns = st.countTokens();
        if (numColumns >= numColumnsMax) {
            setNumColumns(numColumns);
            numColumnsMax = numColumns;
        }
        // Reads at most getNumColumns tokens. Example: with a width of 3, the line "1.0 2.0" adds
        // two values and then one row.
        for (int i = 0; i < getNumColumns() && st.hasMoreTokens(); i++) {
            strdata = st.nextToken();
            // The test depends only on the line, so every token of a "No" line is taken as a
            // column name; the match is case-sensitive.
            if (line.trim().startsWith("No")) { // column names
                addColumnName(strdata);
                bloopisData = false;

            } else if (line.toLowerCase().trim().startsWith("end")) { // end marker
                bloopisData = false;

            } else { // values
                addDataColumn(strdata);
                bloopisData = true;
            }
        }
        // Only lines taken as data add a row; an empty line has no tokens and adds nothing.
        if (bloopisData) {
            addDataRow();
        }
    }

}
