/*
 * Describes one file of a job: its path, identifier, direction (IN, OUT or INOUT) and
 * regular-expression settings. Every constructor mirrors these as an ordered array of
 * ChaseFileProperty tag/value pairs built by createCFPs. createChaseFile reads the same shape back
 * from an XML element, so properties and XML correspond by tag name. The array is a snapshot,
 * since the setters change fields without rebuilding it.
 */
package jp.jalrefen.chase.ssh.remotehostexecuter;

import java.io.File;
import java.util.List;
import java.util.Vector;

import jp.jalrefen.chase.common.TaggedString;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Element;

public class ChaseFile
{
  private Logger logger = Logger.getLogger(ChaseFile.class.getName());

  /**
   * Direction and regex transfer codes share one range of distinct ints, 3 to 7.
   */
  public static final int INOUT = 5;

  public static final int OUT = 4;

  public static final int IN = 3;

  public static final int ALL = 7;

  public static final int NEWEST_ONLY = 6;

  private File file;

  private String ident;

  /**
   * Both constructors overwrite this default.
   */
  private int mode = INOUT;

  private boolean hasregexp = false;

  /**
   * Kept as ALL by the four-argument constructor.
   */
  private int regexpedfile = ALL;

  private String basedir;

  private ChaseFileProperty[] properties;


  public ChaseFile(File file, String basedir, String ident, int mode)
  {
    this.file = file;
    this.ident = ident;
    this.mode = mode;
    this.basedir = basedir;
    createCFPs();
  }


  public ChaseFile(File file, String basedir, String ident, int mode,
    boolean hasregexp, int regexpedfile)
  {
    this.file = file;
    this.ident = ident;
    this.mode = mode;
    this.hasregexp = hasregexp;
    this.regexpedfile = regexpedfile;
    this.basedir = basedir;
    logger.debug("file: " + file.getPath() + " basedir: " + basedir
        + " ident: " + ident);
    createCFPs();
  }


  public ChaseFileProperty[] getChaseFileProperties()
  {
    return properties;
  }


  public String getIdentifier()
  {
    return ident;
  }


  public File getFile()
  {
    return file;
  }


  public int getMode()
  {
    return mode;
  }


  public boolean hasRegExp()
  {
    return this.hasregexp;
  }


  public int getTransferSchemeForRegexpedFile()
  {
    return this.regexpedfile;
  }


  public String getBaseDir()
  {
    return basedir;
  }


  public void setIdentifier(String ident)
  {
    this.ident = ident;
  }


  public void setBaseDir(String basedir)
  {
    this.basedir = basedir;
  }


  public void setFile(File file)
  {
    this.file = file;
  }


  public void setMode(int mode)
  {
    this.mode = mode;
  }


  public void setHasRegExp(boolean hasregexp)
  {
    this.hasregexp = hasregexp;
  }


  public ChaseFileProperty getChaseFileProperty(String key)
  {
    String comp;
    for (int i = 0; i < properties.length; i++) {
      // Linear search by tag; the first match is returned, null if none.
      if ((comp = properties[i].getProp().getTag()).equals(key)) return properties[i];
    }
    return null;
  }


  public static ChaseFile createChaseFile(Element element)
      throws NullPointerException
  {
    ChaseFile cfile = null;
    Vector tmpvec = new Vector();
    List lattrs = element.getAttributes();
    Attribute[] attrs = new Attribute[lattrs.size()];
    for (int i = 0; i < lattrs.size(); i++) {
      attrs[i] = (Attribute) lattrs.get(i);
    }

    List lelem = element.getChildren();
    Element[] elems = new Element[lelem.size()];
    for (int i = 0; i < lelem.size(); i++) {
      elems[i] = (Element) lelem.get(i);
    }

    String ident = element.getAttribute("identifier").getValue();
    String fname = element.getChild("filename").getTextTrim();
    String intent = element.getAttribute("intent").getValue();
    // Unknown intent text falls back to IN.
    int iintent = ChaseFile.IN;
    if (intent.equals("IN")) iintent = ChaseFile.IN;
    else if (intent.equals("OUT")) iintent = ChaseFile.OUT;
    else if (intent.equals("INOUT")) iintent = ChaseFile.INOUT;

    String transfer = element.getChild("transfer").getTextTrim();
    // Any transfer text other than NEWEST_ONLY means ALL.
    int itransfer = ChaseFile.ALL;
    if (transfer.equals("ALL")) itransfer = ChaseFile.ALL;
    else if (transfer.equals("NEWEST_ONLY"))
      itransfer = ChaseFile.NEWEST_ONLY;

    boolean hasreg = (new Boolean(element.getAttribute("hasregexp").getValue()))
        .booleanValue();
    String locdir = element.getChild("localdir").getTextTrim();
    String basedir = locdir;
    // Adds a trailing separator, e.g. "/data" and "in.txt" give the file "/data/in.txt".
    if (!basedir.endsWith(System.getProperty("file.separator"))) basedir = basedir
        + System.getProperty("file.separator");
    cfile = new ChaseFile(new File(basedir + fname), basedir, ident, iintent,
      hasreg, itransfer);
    // The XML flags override the upload/download defaults that createCFPs derived from mode and
    // file existence.
    boolean upl = (new Boolean(element.getChild("upload").getTextTrim()))
        .booleanValue();
    boolean dow = (new Boolean(element.getChild("download").getTextTrim()))
        .booleanValue();
    ChaseFileProperty[] props = cfile.getChaseFileProperties();
    for (int i = 0; i < props.length; i++) {
      if (props[i].getProp().getTag().equals("upload")) props[i]
          .getProp().setValue(Boolean.toString(upl));
      else if (props[i].getProp().getTag().equals("download")) props[i]
          .getProp().setValue(Boolean.toString(dow));
    }
    return cfile;
  }


  /**
   * Builds nine properties in fixed order: identifier, filename, intent, exists, localdir,
   * hasregexp, transfer, upload, download.
   */
  private void createCFPs()
  {
    Vector tmpvec = new Vector();
    ChaseFileProperty ident =
      new ChaseFileProperty(new TaggedString("identifier", getIdentifier()),
        ChaseFileProperty.ATTRIBUTE, false);
    ChaseFileProperty fname =
      new ChaseFileProperty(new TaggedString("filename",
          new RegExpFile(file.getAbsolutePath(), basedir, hasregexp).getName()),
        ChaseFileProperty.ELEMENT, false);
    tmpvec.addElement(ident);
    tmpvec.addElement(fname);
    String smode = "";
    if (mode == IN) smode = "IN";
    else if (mode == OUT) smode = "OUT";
    else if (mode == INOUT) smode = "INOUT";
    tmpvec.addElement(new ChaseFileProperty(new TaggedString("intent", smode),
      ChaseFileProperty.ATTRIBUTE, false));
    String exi = "TRUE";
    // Existence is tested once, on the local file, at construction.
    if (!file.exists()) exi = "FALSE";
    tmpvec.addElement(new ChaseFileProperty(new TaggedString("exists", exi),
      ChaseFileProperty.ELEMENT, false));
    TaggedString locdir = new TaggedString("localdir", basedir);
    tmpvec.addElement(new ChaseFileProperty(locdir,
      ChaseFileProperty.ELEMENT, false,
      true, false, ChaseFileProperty.TEXTFIELD));
    tmpvec.addElement(new ChaseFileProperty(new TaggedString("hasregexp",
      Boolean.toString(hasregexp)), ChaseFileProperty.ATTRIBUTE, true, false));
    
    String transferscheme = ( getTransferSchemeForRegexpedFile()
    		                 == ChaseFile.NEWEST_ONLY ) 
    		                 ? "NEWEST_ONLY" : "ALL";
    
    tmpvec.addElement(new ChaseFileProperty(
    		 new TaggedString("transfer", transferscheme),
    		 ChaseFileProperty.ELEMENT, false, 
    		 true, true, ChaseFileProperty.COMBOBOX, new String[]{"ALL", "NEWEST_ONLY"}));
    
    boolean upl = false;
    boolean downl = false;
    // IN gives upload only when the file exists, and neither flag when it is missing. INOUT gives
    // both when it exists, or download only when it is missing. OUT always gives download only.
    if (mode == IN && exi.equals("TRUE")) {
      upl = true;
      downl = false;
    }
    else if (mode == INOUT && exi.equals("TRUE")) {
      upl = true;
      downl = true;
    }
    else if (mode == OUT) {
      upl = false;
      downl = true;
    }
    else if (mode == INOUT && !exi.equals("TRUE")) {
      upl = false;
      downl = true;
    }
    TaggedString upload = new TaggedString("upload", Boolean.toString(upl));
    TaggedString download =
      new TaggedString("download", Boolean.toString(downl));
    // The two flags are boolean, shown and editable, so a table can toggle them.
    tmpvec.addElement(new ChaseFileProperty(upload, ChaseFileProperty.ELEMENT,
      true, true, true));
    tmpvec.addElement(new ChaseFileProperty(download,
      ChaseFileProperty.ELEMENT, true, true, true));
    properties = new ChaseFileProperty[tmpvec.size()];
    for (int i = 0; i < tmpvec.size(); i++) {
      ChaseFileProperty prop = (ChaseFileProperty) tmpvec.elementAt(i);
      logger.debug(prop);
      properties[i] = prop;
    }
  }
}
