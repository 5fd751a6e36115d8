package jp.jalrefen.chase.inputinterface;

import java.util.Vector;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 *A package private class for tokenizing data entries.
 **/

class EntryTokenizer{
    /**
     * Both constructors create the logger, and tokenizePrimitive uses it.
     */
    private Logger logger;
    private boolean table = false;
    private String token = new String();
    /**
     * This is the column count from the last '#tag' header. Rows tokenized later on this instance
     * are fitted to it, so the header must be tokenized first.
     */
    private int numCols;
    private boolean wid = true;
    private String tokenKind = DataManager.entry;

    public EntryTokenizer(String token, String tokenKind) {
        this.token = token;
        this.tokenKind = tokenKind;
        logger = Logger.getLogger(getClass().getName());
    }

    public EntryTokenizer() {
        logger = Logger.getLogger(getClass().getName());
    }

    /***
     *Sets a token to tokenize.
     **/
    public void setTokens(String token, String tokenKind) {
        this.token = token;
        this.tokenKind = tokenKind;
    }

    /***
     *If <code>true</code> whitespace is used as a delimiter
     *of primitive entry values.
     **/
    public void setWSisDelimiter(boolean wid) {
        this.wid = wid;
    }

    /**
     * Returns null for kinds not listed here. DataManager only passes table, entry, default and
     * units kinds.
     */
    public Vector getResults() {
        Vector returnVector = new Vector();
        if (tokenKind.equals(DataManager.tableStart) ||
        tokenKind.equals(DataManager.tableEntry)) {
            returnVector = tokenizeTable();
        }
        else if (tokenKind.equals(DataManager.entry)) {
            returnVector = tokenizePrimitive();
        }
        else if (tokenKind.equals(DataManager.DEFAULT)) {
            returnVector = tokenizeDefaults();
        }
        else if (tokenKind.equals(DataManager.UNITS)) {
            returnVector = tokenizeUnits();
        }
        else {
            returnVector = null;
        }
        return returnVector;
    }

    private Vector tokenizeTable() {
        Vector tokens = new Vector();
        // For a header, offset 4 skips '#tag' after the '#'. For example, '#tag name x y' gives
        // the columns name, x and y.
        if (tokenKind.equals(DataManager.tableStart)) {
            //the header line looks like '#tag col1 col2 ...'
            int hashStart = token.indexOf(DataManager.HASH);
            //now token is the list of column identifiers
            token = token.substring(hashStart + 4, token.length()).trim();
            Vector vec = tokenizeSpaceOrDoubleQuote(token);
            String[] st = new String[vec.size()];
            for (int i = 0; i < vec.size(); i++) {
                st[i] = (String) vec.get(i);
            }
            tokens.addElement(st);
            numCols = st.length;
        }
        else if (tokenKind.equals(DataManager.tableEntry)) {
            //to fill out empty field.
            String[] ret = new String[numCols];
            Vector vec = tokenizeSpaceOrDoubleQuote(token);
            String[] st = new String[vec.size()];
            for (int i = 0; i < vec.size(); i++) {
                st[i] = (String) vec.get(i);
            }
            // Rows are fitted to numCols: extra fields are dropped and missing ones are filled
            // with '*'. For example, 3 columns and 'a b' give a, b, *.
            int count = numCols;
            if (st.length < numCols) {
                count = st.length;
            }
            for (int i = 0; i < count; i++) {
                ret[i] = st[i].toString();
            }
            for (int i = count; i < numCols; i++) {
                ret[i] = DataManager.AST;
            }
            tokens.addElement(ret);
        }
        return tokens;

    }

    /**
     * Splits on ',' into 'key=value' parts, and each part yields name, value and unit. With
     * whitespace splitting, 'len=2.0 m' gives len, 2.0, m, and any words after the second are
     * dropped. A part without '=' gives three empty strings.
     */
    private Vector tokenizePrimitive() {
        Vector tokens = new Vector();
        String[] first = token.split(",");
        for (int i = 0; i < first.length; i++) {
            String[] tokenString = new String[3];
            String[] second = first[i].trim().split("=");
            boolean isCellVec = false;
            if (second.length >= 2) {
                tokenString[0] = second[0];
                for (int cell = 0; cell < DataManager.CELL_VECTORS.length; cell++) {
                    if (second[0].trim().equals(DataManager.CELL_VECTORS[cell])) {
                        isCellVec = true;
                    }
                }
                Vector vector = new Vector();
                // Cell vectors, and values read when whitespace is not a delimiter, keep the whole
                // value as one field with an empty unit.
                if (isCellVec) {
                    vector.addElement(second[1]);
                }
                else if (!wid) {
                    vector.addElement(second[1]);
                }
                else {
                    vector = tokenizeSpaceOrDoubleQuote(second[1]);
                }
                for (int ii = 0; ii < vector.size(); ii++) {
                    logger.debug("tokenized: " + vector.get(ii));
                }
                if (vector.size() == 1) {
                    tokenString[1] = (String) vector.get(0);
                    tokenString[2] = "";
                }
                else if (vector.size() > 1) {
                    tokenString[1] = (String) vector.get(0);
                    tokenString[2] = (String) vector.get(1);
                }
                else {
                    tokenString[1] = "";
                    tokenString[2] = "";
                }
            }
            else {
                tokenString[0] = "";
                tokenString[1] = "";
                tokenString[2] = "";
            }
            tokens.addElement(tokenString);
        }
        return tokens;
    }

    private Vector tokenizeUnits() {
        Vector tokens = new Vector();
        // Offset 6 skips '#units'. For example, '#units m s' gives m and s.
        int hashStart = token.indexOf(DataManager.HASH);
        //now token is x y z
        token = token.substring(hashStart + 6, token.length()).trim();
        String[] st = token.split("\\s+");
        tokens.addElement(st);
        return tokens;
    }

    /***
     *Tokenizes a defaults line; the values are separated by ','.
     ****/
    private Vector tokenizeDefaults() {
        Vector tokens = new Vector();
        // Offset 9 skips '#default' and the one character after it. Fields are comma separated and
        // trimmed, so '#default 1, 2' gives 1 and 2.
        int hashStart = token.indexOf(DataManager.HASH);
        //now token is the comma separated defaults
        token = token.substring(Math.min(hashStart + 9, token.length()), token.length()).trim();
        String[] st = token.split(",");
        String[] st2 = new String[st.length];
        for (int i = 0; i < st.length; i++) {
            st2[i] = st[i].trim();
        }
        tokens.addElement(st2);
        return tokens;
    }

    /***
     *splits String by spaces except for spaces between a pair of '"'
     *@param string parsing line string
     *@return Vector containing parsed string
     ****/
    static Vector tokenizeSpaceOrDoubleQuote(String string) {
        //this is to get rid of space separator at the front of string.
        string = string.trim();
        // Quoted spans are kept whole, quotes included, while unquoted spans are split on
        // whitespace. For example, 'a "b c" d' gives a, "b c", d.
        String SPACE = "[\\s]+";
        char QUOTE = (char) 0x022;
        String IN_QUOTE = "\".+\"";

        boolean inQuote = false;
        boolean inToken = true;
        String tokenString = "";
        Vector tokenVector = new Vector();

        String separator = SPACE;
        //(1) find the indeces of all the double
        //quotations, hence pair of indexces marking
        //a quoted string.
        Vector quoteVector = new Vector();
        //(2) find the indeces of all non quoted string
        //by marking start of each non quoted string after
        //a quoted string and end of it at next quoted string
        //start. if there are no more quoted string end it at
        //string end.
        Vector normalVector = new Vector();

        Pattern pattern = Pattern.compile(IN_QUOTE);
        pattern.matcher(string);

        String quoteStart = "0";
        String normalStart = "0";
        String quoteEnd = "0";
        String normalEnd = "0";
        // One pass records quoted spans as [start, end) including both quotes, and also the
        // unquoted spans between them.
        for (int i = 0; i < string.length(); i++) {
            if (string.charAt(i) == QUOTE) {
                if (!inQuote) {
                    //if entering quotation
                    quoteStart = String.valueOf(i);
                    //if entering quotation this means end of non quoted string
                    normalEnd = String.valueOf(i);
                    if ( (Integer.parseInt(normalEnd) - Integer.parseInt(normalStart)) > 0) {
                        String[] normal = {
                            normalStart, normalEnd};
                        normalVector.addElement(normal);
                    }
                }
                else {
                    //if exiting quotation

                    quoteEnd = String.valueOf(i + 1);
                    //if exiting quotation this means start of non quoted string
                    normalStart = String.valueOf(i + 1);
                    String[] quote = {
                        quoteStart, quoteEnd};
                    quoteVector.addElement(quote);
                }
                inQuote = !inQuote;
            }
        }

        // The text after the last closing quote, or from an unclosed quote, is always added as the
        // final unquoted span.
        if (inQuote) {
            normalStart = quoteStart;
        }
        normalEnd = String.valueOf(string.length());
        //this is for last non quoted string.
        String[] normal = {
            normalStart, normalEnd};
        normalVector.addElement(normal);

        //now match normal and quote substring.
        Vector map = new Vector();
        Vector substringVector = new Vector();
        Vector isQuote = new Vector();
        for (int i = 0; i < normalVector.size(); i++) {
            String[] indeces = (String[]) normalVector.get(i);
            String substring = string.substring(Integer.parseInt(indeces[0]),
            Integer.parseInt(indeces[1])).trim();
            if (substring.length() > 0) {
                substringVector.addElement(substring);
                map.addElement(indeces[0]);
                //only non quoted string is splitted
                //within itself.
                isQuote.addElement(new Boolean(false));
            }
        }

        for (int i = 0; i < quoteVector.size(); i++) {
            String[] indeces = (String[]) quoteVector.get(i);
            String substring = string.substring(Integer.parseInt(indeces[0]),
            Integer.parseInt(indeces[1])).trim();
            // A quoted span always holds at least its two quotes, so it is never skipped.
            if (substring.length() > 0) {
                substringVector.addElement(substring);
                map.addElement(indeces[0]);
                isQuote.addElement(new Boolean(true));
            }
        }

        String[] retString = new String[substringVector.size()];
        String[] mapString = new String[map.size()];
        Boolean[] isQuoteBoolean = new Boolean[isQuote.size()];
        for (int i = 0; i < retString.length; i++) {
            retString[i] = (String) substringVector.get(i);
            mapString[i] = (String) map.get(i);
            isQuoteBoolean[i] = (Boolean) isQuote.get(i);
        }

        //sort retString in the order of mapString
        for (int i = 0; i < mapString.length - 1; i++) {
            // Unquoted spans were collected before quoted ones, so sorting by start index restores
            // the order of the text.
            for (int j = i + 1; j < mapString.length; j++) {
                int ii = Integer.parseInt(mapString[i]);
                int jj = Integer.parseInt(mapString[j]);
                if (jj < ii) {
                    //exchange both of map and str
                    String tmpi = mapString[i];
                    String tmpj = mapString[j];
                    mapString[i] = tmpj;
                    mapString[j] = tmpi;
                    tmpi = retString[i];
                    tmpj = retString[j];
                    retString[i] = tmpj;
                    retString[j] = tmpi;
                    Boolean bi = isQuoteBoolean[i];
                    Boolean bj = isQuoteBoolean[j];
                    isQuoteBoolean[i] = bj;
                    isQuoteBoolean[j] = bi;
                }
            }
        }

        for (int i = 0; i < retString.length; i++) {
            if (isQuoteBoolean[i].booleanValue()) {
                tokenVector.addElement(retString[i]);
            }
            else {
                String[] split = retString[i].split("\\s+");
                for (int j = 0; j < split.length; j++) {
                    tokenVector.addElement(split[j]);
                }
            }
        }
        return tokenVector;
    }


}
