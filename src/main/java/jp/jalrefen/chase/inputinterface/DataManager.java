package jp.jalrefen.chase.inputinterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.jalrefen.chase.common.Utils;
import jp.jalrefen.chase.inputinterface.inputinterfacetable.InputInterfaceTable;
import jp.jalrefen.chase.inputinterface.inputinterfacetable.InputInterfaceTableSpecManager;

import org.apache.log4j.Logger;

/***
 *A class for handling of the non Java input file.
 **/
public class DataManager {
    /**
     * DataManager turns a brace-structured text file into an InputInterface of blocks, entries,
     * tables, defaults and units.
     */
    private InputInterface input;
    private InputInterfaceBlock rootBlock;
    private String fileName;

    /**
     * Regex patterns for the line grammar. ENTRY needs at least one trailing character that is not
     * '#'. LBRACE is a name followed by '{'.
     */
    public static String RBRACE = "\\}";
    public static String ENTRY = "[\\w[*][(][)][=][+][-][.][,][\\s][\\\\][:][/][\"]]+[^#]";
    public static String LBRACE = "[\\w[\\\\][-][.][\\s]]+\\{";
    public static String LBRACE_NO_IDENT = "\\{";
    public static String SPACE = "\\s";
    /**
     * Comment markers, applied in this order: '!' and then two or more slashes. Text after a
     * marker becomes a comment token.
     */
    public static String[] COMMENT = { "[!]", "/{2,}" };
    /**
     * '!#' is rewritten to '#' before comment splitting, so '!#tag' lines are read as table
     * headers and not as '!' comments.
     */
    public static String BIKKURIHASH = "!#";
    public static String HASH = "#";
    public static String AST = "*";

    /**
     * Token kinds produced by tokenize and dispatched in parse and EntryTokenizer.getResults.
     */
    public static String blockStart = "blockStart";
    public static String blockEnd = "blockEnd";
    public static String entry = "entry";
    public static String comment = "comment";
    public static String tableStart = "tableStart";
    public static String tableEntry = "tableEntry";
    public static String tableEnd = "tableEnd";
    /**
     * Keywords recognized right after '#'. The tokenizer skips them by fixed character offsets, so
     * their spelling and length matter.
     */
    public static String TAG = "tag";
    public static String DEFAULT = "default";
    public static String UNITS = "units";

    /**
     * Values of these keys are kept whole instead of being split on whitespace.
     */
    public static String[] CELL_VECTORS = { "a_vector", "b_vector", "c_vector" };
    //a flag to indicate current parsing status.
    private boolean inTable = false;

    //table related
    private int numCols;
    private String[] tableIdentifiers;
    private Vector tableData = new Vector();
    private EntryTokenizer tokenizer = new EntryTokenizer();

    private Logger logger;
    //case sensitive or not.
    private boolean caseSensitive = false;

    //manager of the table specification.
    private InputInterfaceTableSpecManager manager;

    //full name of the current block.
    private String fullName = "";

    public DataManager() {
        input = new InputInterface();
        rootBlock = new InputInterfaceBlock();
        rootBlock.setName("filename comes here");
        logger = Logger.getLogger(getClass().getName());
    }

    public DataManager(String fileName) {
        this.fileName = fileName;
        input = new InputInterface();
        rootBlock = new InputInterfaceBlock();
        rootBlock.setName("filename comes here");
        logger = Logger.getLogger(getClass().getName());
    }

    public DataManager(String fileName, URL url) {
        this.fileName = fileName;
        input = new InputInterface();
        manager = new InputInterfaceTableSpecManager(url, input);
        rootBlock = new InputInterfaceBlock();
        rootBlock.setName("filename comes here");
        logger = Logger.getLogger(getClass().getName());
    }

    public DataManager(String fileName, boolean caseSensitive) {
        this.fileName = fileName;
        this.caseSensitive = caseSensitive;
        input = new InputInterface();
        rootBlock = new InputInterfaceBlock();
        rootBlock.setName("filename comes here");
        logger = Logger.getLogger(getClass().getName());
    }

    /***
     *sets next file name to read
     *@param fileName The file name specified by absolute path.
     **/
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /***
     *If <code>true</code> whitespace is used as a delimiter.
     **/
    public void setWSisDelimiter(boolean wid) {
        tokenizer.setWSisDelimiter(wid);
    }

    /**
     * Reads the file line by line into the InputInterface. Undo recording is off while loading so
     * parsed entries do not become undo steps. It is turned back on after both success and
     * failure. Returns false when the file could not be read or a line failed to parse.
     */
    public boolean parse() {
        //set the manager if it has been set.
        if (manager != null && input.getInputInterfaceTableSpecManager() == null) {
            input.setInputInterfaceTableSpecManager(manager);
        }

        input.setFile(fileName);
        input.initialize();
        rootBlock = input.getRootList();
        input.setUpdateUndoStack(false);

        String line;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(fileName));
            while ((line = br.readLine()) != null) {
                Vector tokens = tokenize(line);
                for (int i = 0; i < tokens.size(); i++) {
                    String[] token = (String[]) tokens.get(i);
                    String tokenKind = token[1];
                    logger.debug("token: " + token[0]);
                    logger.debug("tokenKind: " + token[1]);
                    //if token is block start trigger the creation of a new block.
                    if (!tokenKind.equals(comment)) {
                        if (tokenKind.equals(blockStart)) {
                            startBlock(token[0]);
                            //if token is block end close the current block.
                        }
                        else if (tokenKind.equals(blockEnd)) {
                            // A table is stored when its block closes, before endBlock, so it
                            // lands in the table block rather than its parent.
                            if (inTable) {
                                registerTableData();
                                inTable = false;
                            }
                            endBlock();
                        }
                        else {
                            registerEntry(token[0], token[1]);
                        }
                    }
                }
            }
        } catch (Exception exc) {
            // On any failure the partly filled input stays as it is, and replaceAst and intialized
            // are skipped.
            logger.error("failed to parse: " + fileName);
            exc.printStackTrace();
            input.clearUndoRedo();
            input.setUpdateUndoStack(true);
            return false;
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException ioe) {
                logger.error("failed to close file: " + fileName);
            }
        }
        logger.debug("calling InputInterface.replaceAst()");
        // replaceAst runs only after the whole file is read, and before the input is marked
        // initialized.
        input.replaceAst();
        input.clearUndoRedo();
        input.intialized();
        input.setUpdateUndoStack(true);
        return true;
    }

    public InputInterface getInputInterface() {
        return input;
    }


 /**
     * When the lbrace is encountered create a new block.
     *@param token with '{'. A block name without space + '{'
     **/
    private void startBlock(String token) {
        // fullName tracks the dotted path of open blocks. For example, opening 'a' and then 'b'
        // gives 'a.b'.
        logger.debug("starting block: " + token);
        String blockName = token.replaceAll(LBRACE_NO_IDENT, "").trim();
        if (fullName.trim().length() == 0) {
            fullName = blockName;
        }
        else {
            fullName = fullName + "." + blockName;
        }
        InputInterfaceBlock block = new InputInterfaceBlock(blockName, new String(fullName));
        input.addBlock(block);
    }

    /**
     * When the rbrace is encountered make the list as parent.
     **/

    private void endBlock() {
        // Drops the last path segment: 'a.b' becomes 'a', and 'a' with no dot becomes ''.
        int ind = fullName.lastIndexOf(".");
        if (ind < 0) {
            ind = 0;
        }
        fullName = fullName.substring(0, ind);
        input.selectParentBlock();
    }

    /**
     * When rbrace of the table block is encountered register the table entry to the
     * current block.
    **/


    private void registerTableData() {
        // The table is named after the current block and takes the header and rows collected since
        // '#tag'.
        InputInterfaceTable tableEntry = new InputInterfaceTable(input.getCurrentBlock().getName(),
        tableIdentifiers, tableData);
        input.replaceEntry(tableEntry, null, false);
        logger.debug("registered table data");
        logger.debug("name of table: " + input.getCurrentBlock().getName());
    }

    /**
     * registers a token and it's kind to the current block.
     *@param token is a entry to parse ex. 'key=value'
     *@param tokenKind is a entry kind ex. 'entry'
     **/

    private void registerEntry(String token, String tokenKind) {
        tokenizer.setTokens(token, tokenKind);
        Vector results = tokenizer.getResults();
        for (int i = 0; i < results.size(); i++) {
            String[] res = (String[]) results.get(i);
            if (tokenKind.equals(tableStart)) {
                tableIdentifiers = res;
            }
            else if (tokenKind.equals(tableEntry)) {
                tableData.addElement(res);
            }
            else if (tokenKind.equals(entry)) {
                // res holds name, value and unit. The full name is the block's full name plus '.'
                // plus the entry name.
                InputInterfacePrimitiveEntry entry = new InputInterfacePrimitiveEntry(Utils.stripDQ(res[0]), Utils.stripDQ(res[1]),
                Utils.stripDQ(res[2]));
                entry.setFullName(input.getCurrentBlock().getFullName() + "." + Utils.stripDQ(res[0]));
                input.replaceEntry(entry, null, false);
            }
            else if (tokenKind.equals(DEFAULT)) {
                InputInterfaceDefaults defs = new InputInterfaceDefaults(input.getCurrentBlock().getName(), res);
                defs.setFullName(input.getCurrentBlock().getFullName());
                input.replaceEntry(defs, null, false);
            }
            else if (tokenKind.equals(UNITS)) {
                InputInterfaceUnits units = new InputInterfaceUnits(input.getCurrentBlock().getName(), res);
                units.setFullName(input.getCurrentBlock().getFullName());
                input.replaceEntry(units, null, false);
            }
        }
    }

    /**
     * tokenize the line into token string and token kind.
     *@param line is a line of nonjava input file.
     *@return tokens is a vector of all tokens contained in the line.
     *        each token is represented by string array in which the token
     *        String is in the first element and the token kind is in the
     *        second one.
     **/

    private Vector tokenize(String line) {
        Vector tokens = new Vector();
        //convert the line to lower case unless parsing case sensitive data.
        if (!caseSensitive) {
            line = line.toLowerCase().trim();
        }
        else {
            line = line.trim();
        }

        // This must run before comment splitting; see BIKKURIHASH.
        String line_new = line.replaceAll(BIKKURIHASH, HASH);
        if (!line_new.equals(line)) {
            logger.debug("replaced !# to #");
            line = line_new;
        }

        for (int j = 0; j < COMMENT.length; j++) {
            String[] comments = line.split(COMMENT[j]);
            for (int i = 1; i < comments.length; i++) {
                String[] token = new String[2];
                token[0] = comments[i];
                token[1] = comment;
                tokens.addElement(token);
                logger.debug("found comment: " + token[0]);
            }
            // split yields an empty array when the line holds only markers, for example '//'.
            // Otherwise element 0 is the text before the first marker.
            if (comments.length < 1) {
                return tokens;
            }
            else {
                line = comments[0];
            }
        }

        // Block starts are emitted first, so a block opened on the same line exists before its
        // entries are registered.
        Pattern pattern = Pattern.compile(LBRACE);
        Matcher matcher = pattern.matcher(line);
        while (matcher.find()) {
            String[] token = new String[2];
            token[0] = matcher.group();
            token[1] = blockStart;
            tokens.addElement(token);
            logger.debug("found lbrace: " + token[0]);
        }

        //below is for handling lines with '#' such as table headers.
        if (line.indexOf(HASH) >= 0) {
            String[] token = parseLinesWithHash(line);
            tokens.addElement(token);
            return tokens;
        }

        pattern = Pattern.compile(ENTRY);
        matcher = pattern.matcher(line);
        //token kind of matched line.
        String entryName = new String();
        String notify = new String();
        // Inside a table, plain lines are table rows. inTable is set by '#tag' and cleared when
        // the block ends.
        if (inTable) {
            entryName = tableEntry;
            notify = "found table entry: ";
        }
        else {
            entryName = entry;
            notify = "found primitive entry: ";
        }

        while (matcher.find()) {
            String[] token = new String[2];
            String matchString = matcher.group();
            //skip matches ending with '{'
            if (!matchString.trim().endsWith("{")) {
                //get rid of '}' from InputInterfaceEntry
                token[0] = matchString.replaceAll("}", "");
                token[1] = entryName;
                tokens.addElement(token);
                logger.debug(notify + matchString);
            }
        }

        // '}' tokens come after entries, so an entry before a '}' on the same line goes into the
        // block being closed.
        pattern = Pattern.compile(RBRACE);
        matcher = pattern.matcher(line);
        while (matcher.find()) {
            String[] token = new String[2];
            token[0] = matcher.group();
            token[1] = blockEnd;
            tokens.addElement(token);
            logger.debug("found rbrace: " + token[0]);
        }
        return tokens;
    }

 private String[] parseLinesWithHash(String line) {
     String[] token = new String[2];
     //indicator of the table entries
     int hashStart = line.indexOf(HASH);
     //string after #.
     String parseString = line.substring(hashStart + 1, line.length());
     // parseString is the text after the first '#'. '#tag' starts a table and resets the collected
     // rows. An unknown keyword makes the line a comment.
     if (parseString.startsWith(TAG)) {
         token[0] = line;
         token[1] = tableStart;
         inTable = true;
         tableData = new Vector();
     }
     else if (parseString.startsWith(DEFAULT)) {
         token[0] = line;
         token[1] = DEFAULT;
     }
     else if (parseString.startsWith(UNITS)) {
         token[0] = line;
         token[1] = UNITS;
     }
     else {
         token[0] = line;
         token[1] = comment;
     }
     return token;
 }

 /**
  * testing method
  **/
 public static void main(String[] args) {
     // The first argument is the input file. An optional second argument is the file the parsed
     // result is saved to.
     DataManager datamanager = null;
     if (args.length != 0) {
         datamanager = new DataManager(args[0]);
         if (!datamanager.parse()) {
             System.exit(1);
         }
     }
     else {
         System.err.println("must specify file name!");
         System.exit(0);
     }
     InputInterface input = datamanager.getInputInterface();
     input.scanList();
     if (args.length >= 2) {
         input.saveTo(new File(args[1]));
     }
 }


}
