/*
 * Holds the description of one file entry (identifier, intent, default name, transfer scheme, edit
 * level and parser) together with the names and paths chosen for it so far. Names and paths are
 * two vectors that grow by appending. getName and getPath return the last entry. getNames and
 * getPaths return every entry only when multiple is set, and otherwise just the last. The name and
 * path setters notify the registered FileInfoListeners synchronously on the calling thread. The
 * delete methods do not notify.
 */
package jp.jalrefen.chase.projectbrowser.fileinfo;

import java.io.File;
import java.util.Vector;

import jp.jalrefen.chase.common.RegExpedString;

import org.apache.log4j.Logger;

/**
 * file information.
 *
 */
public class FileInfo {
    
    /**
     * The three groups share one int range with distinct values: edit levels 0 to 2, intents 3 to
     * 5, transfer schemes 6 and 7.
     */
    public static final int ALWAYS = 0;
    public static final int NEVER = 1;
    public static final int ON_DEMAND = 2;
    
    public static final int IN = 3;
    public static final int OUT = 4;
    public static final int INOUT = 5;
    
    public static final int NEWEST_ONLY = 6;
    public static final int ALL = 7;
    
    private static Logger logger = Logger.getLogger(FileInfo.class.getName());
    
    private RegExpedString identifier;
    
    private int intent;
    
    private RegExpedString defaultName;
    
    private Vector names;
    
    private Vector paths;
    
    private int editlevel;
    
    private int transfer;
    
    private boolean multiple;
    
    private Vector listeners;
    
    private String parser;
    
    private String regexpedName;
    
    public FileInfo(RegExpedString identifier, int intent, RegExpedString defaultName) {
        names = new Vector();
        paths = new Vector();
        multiple = false;
        editlevel = ALWAYS;
        this.transfer = ALL;
        
        listeners = new Vector();
        
        this.intent = IN;
        
        this.identifier = identifier;
        this.intent = intent;
        this.defaultName = defaultName;
    }
    
    public RegExpedString getIdentifier() {
        return identifier;
    }
    
    public String getParser() {
        return parser;
    }
    public void setParser(String parser) {
        this.parser = parser;
    }
    
    public int getIntent() {
        return intent;
    }
    
    public RegExpedString getDefaultName() {
        return defaultName;
    }
    
    public void setTransferScheme(int transfer) {
        this.transfer = transfer;
    }
    
    public int getTransferScheme() {
        return transfer;
    }
    
    /**
     * Appends rather than replaces, so the new name becomes the current one and earlier names stay
     * in the vector.
     */
    public void setName(String name) {
        names.addElement(name);
        notifyListeners();
    }
    /* not inform listeners!!!!!*/
    public void setRegExpedName(String regexpedName) {
        this.regexpedName = regexpedName;
    }
    
    public String getRegExpedName() {
        return regexpedName;
    }
    
    /**
     * Beyond the end, the gap is padded with empty strings. For example, with one name and index
     * 3, empty strings go to 1 and 2 and the name goes to 3.
     */
    public void setNameAt(String name, int index) {
        if (names.size() > index) {
            names.setElementAt(name, index);
        }
        else {
            for (int i=names.size(); i<index; i++) {
                names.addElement("");
            }
            names.addElement(name);
        }
        notifyListeners();
    }
    
    /**
     * An index past the end is ignored. No listener is told.
     */
    public void deleteNameAt(int index) {
        if (names.size() <= index)
            return;
        names.remove(index);
    }
    
    public void deletePathAt(int index) {
        if (paths.size() <= index)
            return;
        paths.remove(index);
    }
    
    public void setPath(String path) {
        setPath(new File(path));
    }
    
    public void setPath(File path) {
        paths.addElement(path);
        notifyListeners();
    }
    
    public void setPathAt(String path, int index) {
        setPathAt(new File(path), index);
    }
    
    /**
     * Pads like setNameAt, but with new File("") placeholders before appending.
     */
    public void setPathAt(File path, int index) {
        if (paths.size() > index) {
            paths.setElementAt(path, index);
        }
        else {
            for (int i=paths.size(); i<index; i++) {
                paths.addElement(new File(""));
            }
            paths.addElement(path);
        }
        notifyListeners();
    }
    
    public void hasMultipleFiles(boolean multiple) {
        this.multiple = multiple;
    }
    
    public boolean hasMultipleFiles() {
        return multiple;
    }
    
    /**
     * Returns "" when no name has been set.
     */
    public String getName() {
        if (names.size() == 0)
            return "";
        return (String)names.elementAt(names.size() - 1);
    }
    
    /**
     * Returns the current directory "." when no path has been set.
     */
    public File getPath() {
        if (paths.size() == 0)
            return new File(".");
        return (File)paths.elementAt(paths.size() - 1);
    }
    
    /**
     * Treats names[i] and paths[i] as one pair and removes each pair matching both values. It
     * walks backwards so removals do not shift indexes still to be checked, and it stops at the
     * shorter vector. Listeners are not notified.
     */
    public void delete(String name, File path) {
        String[] tmpnames = getNames();
        File[] tmppaths = getPaths();
        if (tmpnames == null || tmppaths == null)
            return;
        for (int i=Math.min(names.size(), paths.size())-1; i>=0; i--) {
            if (names.elementAt(i).equals(name) && ((File)paths.elementAt(i)).compareTo(path)==0) {
                names.remove(i);
                paths.remove(i);
            }
        }
    }
    
    /**
     * Never returns null or an empty array. With no names it returns {""}. Without multiple, it
     * returns only the last name even if several were appended.
     */
    public String[] getNames() {
        if (names.size() == 0) {
            String[] ret = {""};
            return ret;
        }
        String [] ret = null;
        if (multiple) {
            ret = new String[names.size()];
            for (int i=0; i<names.size(); i++) {
                ret[i] = (String)names.elementAt(i);
            }
        }
        else {
            ret = new String[1];
            ret[0] = (String)names.elementAt(names.size() - 1);
        }
        return ret;
    }
    
    /**
     * Mirrors getNames, with "." standing for no path.
     */
    public File[] getPaths() {
        if (paths.size() == 0) {
            File[] ret = {new File(".")};
            return ret;
        }
        File[] ret = null;
        if (multiple) {
            ret = new File[paths.size()];
            for (int i=0; i<paths.size(); i++) {
                ret[i] = (File)paths.elementAt(i);
            }
        }
        else {
            ret = new File[1];
            ret[0] = (File)paths.elementAt(paths.size()-1);
        }
        return ret;
    }
    
    /**
     * Text is matched case-insensitively. For "never", an empty name list gets the default name's
     * value and an empty path list gets ".", so getName and getPath have something to return.
     * Unrecognised text keeps the previous level.
     */
    public void setFileNameEditLevel(String editlevel) {
        if (editlevel.equalsIgnoreCase("always"))
            this.editlevel = ALWAYS;
        else if (editlevel.equalsIgnoreCase("never")) {
            this.editlevel = NEVER;
            if (names.size() == 0) {
                names.addElement(getDefaultName().getValue());
                logger.debug("name: " + getName());
            }
            if (paths.size() == 0) {
                paths.addElement(new File("."));
            }
        }
        else if (editlevel.equalsIgnoreCase("on_demand"))
            this.editlevel = ON_DEMAND;
    }
    
    public int getFileNameEditLevel() {
        return editlevel;
    }
    public void addFileInfoChangeListener(FileInfoListener listener) {
        listeners.addElement(listener);
    }
    public void removeFileInfoChangeListener(FileInfoListener listener) {
        // Matches by identity and removes every occurrence. It walks backwards so removal does not
        // skip the next element.
        for (int i=listeners.size()-1; i>=0; i--) {
            if ( listeners.elementAt(i) == listener )
                listeners.remove(i);
        }
    }
    /**
     * Each listener gets its own new event carrying this object.
     */
    public void notifyListeners() {
        for (int i=0; i<listeners.size(); i++) {
            ((FileInfoListener)listeners.elementAt(i)).fileInfoChanged(new FileInfoEvent(this));
        }
    }
    /**
     * Builds its lines from getNames and getPaths, so without multiple only the last name and path
     * appear.
     */
    public String toString() {
        String ls = System.getProperty("line.separator");
        String retValue = "fileinfo: "+ls;
        String [] names = getNames();
        File [] paths = getPaths();
        for (int i=0; i<names.length; i++)
            retValue += "filename: "+names[i]+ls;
        for (int i=0; i<paths.length; i++)
            retValue += "path: "+paths[i].getPath()+ls;
        retValue += "is path absolute? "+String.valueOf(getPath().isAbsolute())+ls;
        retValue += "filename editlevel: "+editlevel+ls;
        return retValue;
    }
    
}
