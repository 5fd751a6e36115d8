/*
 * Holds one tagged value of a ChaseFile and how it is stored in XML (ELEMENT or ATTRIBUTE). It
 * also holds how a table shows and edits it: visibility, editability, editor kind and optional
 * choice items. Each longer constructor adds one setting, and omitted settings keep the field
 * defaults: shown, not editable, TEXTFIELD, no items.
 */
package jp.jalrefen.chase.ssh.remotehostexecuter;

import jp.jalrefen.chase.common.TaggedString;

import org.apache.log4j.Logger;

public class ChaseFileProperty
{
  private static Logger logger = 
    Logger.getLogger(ChaseFileProperty.class.getName());

  public final static int ELEMENT = 0;

  public final static int ATTRIBUTE = 1;

  /**
   * Editor kinds form their own set, numerically overlapping ELEMENT and ATTRIBUTE.
   */
  public final static int TEXTFIELD = 0;

  public final static int CHECKBOX = 1;

  public final static int BUTTON = 2;

  public final static int COMBOBOX = 3;

  private TaggedString prop;

  private int attrorelem = ELEMENT;

  private boolean isBool = false;

  private boolean showontable = true;

  private boolean editable = false;

  private int tableEditorScheme = TEXTFIELD;
  
  /**
   * Choices for a COMBOBOX editor; set only by the longest constructor, otherwise null.
   */
  private Object[] items;

  
  public ChaseFileProperty(TaggedString prop, int attrorelem, boolean isBool) {
    this.prop = prop;
    this.attrorelem = attrorelem;
    this.isBool = isBool;
  }


  public ChaseFileProperty(TaggedString prop, int attrorelem,
      boolean isBool, boolean showontable) {
    this.prop = prop;
    this.attrorelem = attrorelem;
    this.isBool = isBool;
    this.showontable = showontable;
  }


  public ChaseFileProperty(TaggedString prop, int attrorelem, boolean isBool,
      boolean showontable, boolean editable)
  {
    this.prop = prop;
    this.attrorelem = attrorelem;
    this.isBool = isBool;
    this.showontable = showontable;
    this.editable = editable;
  }


  public ChaseFileProperty(TaggedString prop, int attrorelem, boolean isBool,
      boolean showontable, boolean editable, int tableEditorScheme)
  {
    this.prop = prop;
    this.attrorelem = attrorelem;
    this.isBool = isBool;
    this.showontable = showontable;
    this.editable = editable;
    this.tableEditorScheme = tableEditorScheme;
  }

  
  public ChaseFileProperty(TaggedString prop, int attrorelem, boolean isBool,
      boolean showontable, boolean editable, int tableEditorScheme, Object[] items)
  {
    this.prop = prop;
    this.attrorelem = attrorelem;
    this.isBool = isBool;
    this.showontable = showontable;
    this.editable = editable;
    this.tableEditorScheme = tableEditorScheme;
    this.items = items;
  }
  

  public TaggedString getProp() {
	return prop; 
  }
  
  public Object[] getItems() {
	  return items;
  }

  public int getAttrorElem() {
	return attrorelem; 
  }

  public boolean isBool() {
	return isBool; 
  }

  public int getTableEditorScheme()
  {
    // A boolean property always reports CHECKBOX, whatever scheme it was built with, and the field
    // is overwritten to match.
    if(isBool) { tableEditorScheme = CHECKBOX; } 
    return tableEditorScheme;
  }

  public boolean showOnTable() { return this.showontable; }

  public boolean isEditable() { return this.editable; }
  
  /**
   * Multi-line debug text; the editor scheme and items are not included.
   */
  public String toString() {
    String LS = System.getProperty("line.separator");
    String ret = LS;
    ret += "tag & value: " + prop.getTag() + " " + prop.getValue() + LS;
    ret += "Attribute or Element (0 for element, 1 for attribute): " 
      + attrorelem + LS;
    ret += "is this property a boolean value? " + isBool + LS;
    ret += "will this property be shown on table? " + showontable + LS;
    ret += "is this property editable? " + editable + LS;
    return ret;
  }
}
