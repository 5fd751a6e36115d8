/*
 * Parses an XML fileinfo file into FileInfo objects for one named set. The constructor stores the
 * URL and set name, then runs parseFileInfo, whose boolean result becomes the validity flag. The
 * parser takes the first child of the root whose fileinfoname attribute matches and builds one
 * FileInfo per file element inside it. It reports failure on a parse error, a wrong root name, a
 * missing or empty set, or when no file element is found. getFileInfos returns a fresh array,
 * while getFileInfoVec returns the live vector.
 */
package jp.jalrefen.chase.projectbrowser.fileinfo;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import jp.jalrefen.chase.common.RegExpedString;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * this is a parser class of FileInfo. it parses xml file
 * and creates a set of FileInfo objects.
 *
 */

public class DefaultFileInfo {
    
    private static Logger logger = Logger.getLogger(DefaultFileInfo.class.getName());
    
    /**
     * contains a set of FileInfo objects.
     */
    protected Vector fileinfovec;
    
    private URL fileinfofile;
    
    private String fileinfoname;
    
    private boolean validFileInfo;
    
    public DefaultFileInfo(URL fileinfofile, String fileinfoname) {
        fileinfovec = new Vector();
        this.fileinfofile = fileinfofile;
        this.fileinfoname = fileinfoname;
        validFileInfo = true;
        // On false the vector is empty: each early failure happens before any entry is added, and
        // the last failure occurs only when none was added.
        validFileInfo = parseFileInfo(fileinfofile);
    }
    
    public FileInfo [] getFileInfos() {
        // A new array is made on each call, but its elements are the same FileInfo objects held in
        // the vector.
        FileInfo [] ret = new FileInfo[fileinfovec.size()];
        for (int i=0; i<fileinfovec.size(); i++) {
            ret[i] = (FileInfo)fileinfovec.elementAt(i);
        }
        return ret;
    }
    
    /**
     * Returns the internal vector itself, so changes made through it change this object.
     */
    public Vector getFileInfoVec() {
        return fileinfovec;
    }
    
    public String getFileInfoName() {
        return fileinfoname;
    }
    
    public boolean isFileInfoValid() {
        return validFileInfo;
    }
    
    /**
     * parses fileinfo file.
     * @return true if success; false otherwise.
     */
    private boolean parseFileInfo(URL fileinfofile) {
        
        // obtain the fileinfo tags
        Document doc = null;
        
        SAXBuilder builder = new SAXBuilder();
        // do not resolve external entities
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        try {
            doc = builder.build(fileinfofile);
        }
        catch (JDOMException jde) {
            logger.error("failed to parse " + fileinfofile);
            return false;
        }
        catch (IOException ioe) {
            logger.error("failed to parse " + fileinfofile);
            return false;
        }
        
        Element root = doc.getRootElement();
        
        if (!root.getName().equals("fileinfofile")) {
            logger.error("invalid fileinfo file.");
            return false;
        }
        
        List listroot = root.getChildren();
        List list = null;
        int nfileinfo = listroot.size();
        for (int i=0; i<nfileinfo; i++) {
            Element elem = (Element)listroot.get(i);
            // The first child whose attribute matches wins. Later sets with the same name are
            // ignored.
            if (elem.getAttributeValue("fileinfoname").equals(fileinfoname)) {
                list = elem.getChildren();
                break;
            }
        }
        
        if (list == null) {
            logger.error("couldn't find fileinfo: " + fileinfoname);
            return false;
        }
        
        int numfileinfo = list.size();
        if (numfileinfo == 0) {
            logger.error("invalid fileinfo file.");
            return false;
        }
        
        for (int i=0; i<numfileinfo; i++) {
            Element element = (Element)list.get(i);
            // Children other than file are skipped. A set holding only such children ends with an
            // empty vector and fails below.
            if (!element.getName().equals("file"))
                continue;
            
            // obtain intent of file
            String sintent = element.getChildTextTrim("intent");
            // Intent defaults to IN, so unrecognised text such as "in" in lower case is treated as
            // IN.
            int intent = FileInfo.IN;
            if (sintent.equals("IN"))
                intent = FileInfo.IN;
            else if (sintent.equals("OUT"))
                intent = FileInfo.OUT;
            else if (sintent.equals("INOUT"))
                intent = FileInfo.INOUT;
            
            // Only the exact text NEWEST_ONLY changes the scheme. A missing or other value keeps
            // ALL.
            int transfer = FileInfo.ALL;
            String stransfer = element.getChildTextTrim("transfer");
            if (stransfer != null) {
                if (stransfer.equals("NEWEST_ONLY"))
                    transfer = FileInfo.NEWEST_ONLY;
            }
            
            // obtain identifier
            Element ident = element.getChild("identifier");
            // hasregexp is true only for the text "true" in any case. replace_string is read only
            // then; otherwise the replace string stays empty.
            boolean ident_has_reg = new Boolean(ident.getAttributeValue("hasregexp")).
            booleanValue();
            String identifier = ident.getTextTrim();
            String ident_replace = "";
            if (ident_has_reg) {
                ident_replace = ident.getAttributeValue("replace_string");
            }
            
            // obtain default name
            Element defname = element.getChild("defaultname");
            boolean defname_has_reg = new Boolean(defname.getAttributeValue("hasregexp")).
            booleanValue();
            String defaultname = defname.getTextTrim();
            
            String def_replace = "";
            if (defname_has_reg) {
                def_replace = defname.getAttributeValue("replace_string");
            }
            
            // obtain multiple
            boolean hasMultiple = new Boolean(element.getChildTextTrim("multiple")).
            booleanValue();
            
            
            // obtain parser
            String parser = element.getChildTextTrim("parser");
            // A missing or empty parser element is stored as an empty string rather than null.
            if (parser == null || parser.length() == 0) {
                parser = "";
            }
            
            logger.debug("defaultname: " + defaultname);
            logger.debug("defname_has_reg: " + defname_has_reg);
            logger.debug("def_replace: " + def_replace);
            
            FileInfo fileinfo = new FileInfo(
                    new RegExpedString(identifier, ident_has_reg, ident_replace),
                    intent,
                    new RegExpedString(defaultname, defname_has_reg, def_replace));
            // Called after the constructor so that an edit level of "never" can seed the entry's
            // name list with the default name.
            fileinfo.setFileNameEditLevel(element.getChildTextTrim("filenameeditlevel"));
            fileinfo.hasMultipleFiles(hasMultiple);
            fileinfo.setTransferScheme(transfer);
            fileinfo.setParser(parser);
            
            fileinfovec.addElement(fileinfo);
        }
        
        // The set counts as valid only if at least one file element produced an entry.
        if (fileinfovec.size() == 0) {
            logger.error("no file info!");
            return false;
        }
        else {
            return true;
        }
    }
    
    /**
     * Logs each entry's identifier, intent, default name, names and paths. When parsing failed, it
     * logs only an error and returns.
     */
    public void debug() {
        
        if (!validFileInfo) {
            logger.error("the file " + fileinfofile.getPath() + "seems to be invalid ... ");
            return;
        }
        
        FileInfo[] fileinfos = getFileInfos();
        for (int i=0; i<fileinfos.length; i++) {
            FileInfo fitmp = fileinfos[i];
            logger.debug("identifier: " + fitmp.getIdentifier() +
                    " intent: " + fitmp.getIntent() +
                    " defaultname: " + fitmp.getDefaultName());
            
            String names[] = fitmp.getNames();
            for (int j=0; j<names.length; j++) {
                logger.debug("name: " + names[j]);
            }
            
            File paths[] = fitmp.getPaths();
            for (int j=0; j<paths.length; j++) {
                logger.debug("path: " + paths[j].getPath());
            }
            
        }
    }
    
}
