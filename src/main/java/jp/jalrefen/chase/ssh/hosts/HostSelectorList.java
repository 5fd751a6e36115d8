/*
 * Single-selection Swing list that shows each HostInfo's name from the shared HostList in list
 * order, so a row index equals a HostList index.
 */
package jp.jalrefen.chase.ssh.hosts;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

public class HostSelectorList extends JList implements HostSelector {
  
  private static Logger logger = Logger.getLogger(HostSelectorList.class.getName());
  private String FS = System.getProperty("file.separator");
  private HostList list;
  
  public HostSelectorList() {
    init();
  }
  
  /**
   * Only one row can be selected, which matches getSelectedHost returning a single HostInfo.
   */
  private void init() {
    super.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
    // create hostinfo objects which store host related information
    list = HostList.getHostList();
    
    // now the HostInfo objects are created.
    // so now set them to the JList
    int numHosts = list.size();
    String[] infos = new String[numHosts];
    for (int i = 0; i < numHosts; i++) {
      infos[i] = list.getHostInfo(i).getName();
    }
    // The rows are plain name strings; the HostInfo objects stay in the HostList and are found
    // again by index.
    super.setListData(infos);
  }
  
  public HostInfo getSelectedHost() {
    // With no selection the index is -1, which getHostInfo turns into null after a warning.
    return(list.getHostInfo(getSelectedIndex()));
  }
  
  public HostList getListofHosts() {
    return(list);
  }
  
  /**
   * Rebuilds the rows from the current HostList so that hosts added or removed since construction
   * appear.
   */
  public void recreate() {
    int numHosts = list.size();
    String[] infos = new String[numHosts];
    for (int i = 0; i < numHosts; i++) {
      infos[i] = list.getHostInfo(i).getName();
    }
    super.setListData(infos);
  }
  
  public int getSelectedIndex() {
    return(super.getSelectedIndex());
  }
}
