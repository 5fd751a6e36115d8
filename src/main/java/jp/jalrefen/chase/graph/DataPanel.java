/*
 * Shows one or more OutputData results as tables and launches graphs from them. The constructor
 * stores the data and mode, then init() calls create(), which builds either a scrolling tabbed
 * pane with one DataTab per element (TABBED) or a single DataTab in a plain panel (SINGLE), and
 * adds the button row below it. The button listeners find the visible DataTab's JTable: quick plot
 * reads the selected columns and rows into a GraphPanel; plot copies every table into DataSets for
 * a DataSetManipulator. The mode field decides which container every lookup reads, and the project
 * directory set here is passed to both graph windows.
 */
package jp.jalrefen.chase.graph;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;

import jp.jalrefen.chase.graph.dataset.DataSet;
import jp.jalrefen.chase.graph.dataset.DataSetManipulator;
import jp.jalrefen.chase.outputinterface.OutputData;

import org.apache.log4j.Logger;

/**
 *　データ表示用パネル
 */

public class DataPanel extends JPanel{

  private static Logger logger = Logger.getLogger(DataPanel.class
      .getName());

  /**
   * Tab i is built from element i, so plotData uses the selected tab index to look up the name and
   * identifiers here; in SINGLE mode only element 0 is shown.
   */
  private OutputData[] outputData;

  private JTabbedPane tabbedPane;

  private JPanel panel;

  public static final int TABBED = 0;

  public static final int SINGLE = 1;

  /**
   * No setter exists, so the layout mode is fixed once a constructor has run; any value other than
   * TABBED or SINGLE builds no table container.
   */
  private int mode = TABBED;

  /**
   * The selected index is passed to GraphPanel as the plot type: 0 is the "xy" entry and 1 is the
   * "pie" entry.
   */
  private JComboBox comboplottypes;

  private JToggleButton btntoggle;

  private String projdir = "";

  public DataPanel(OutputData[] outputData){
    this.outputData = outputData;
    this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
    init();
  }

  public DataPanel(OutputData[] outputData, int mode){
    this.outputData = outputData;
    this.mode = mode;
    this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
    init();
  }

  /**
   * A single result always uses SINGLE mode, wrapped in a one-element array so the rest of the
   * class can index it.
   */
  public DataPanel(OutputData _outputData){
    outputData = new OutputData[1];
    outputData[0] = _outputData;
    this.mode = SINGLE;
    this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
    init();
  }

  private void init(){
    // With null or empty data the panel stays empty, with neither a table nor the button row.
    if (outputData == null || outputData.length == 0) {
      return;
    }

    this.create();

    if (mode == TABBED) {
      this.add(tabbedPane);
    }
    else if (mode == SINGLE) {
      this.add(panel);
    }

    this.add(createButtonPanel());
  }

  /**
   * The graph panels opened from here propose this directory for export.
   */
  public void setProjDir(String projdir){
    this.projdir = projdir;
  }

  public void setOutputData(OutputData[] outputData){

    this.outputData = outputData;
    this.create();
  }

  /**
   * Only element 0 is replaced; any further entries of an existing array are kept and, in TABBED
   * mode, rebuilt as tabs as well.
   */
  public void setOutputData(OutputData _outputData){

    if(outputData == null || outputData.length == 0){
      outputData = new OutputData[1];
    }
    outputData[0] = _outputData;
    this.create();
  }

  /**
   * Rebuilds the table views from outputData while reusing the container that init() added, so
   * later setOutputData calls refresh the panel in place.
   */
  private void create(){

    if (outputData == null || outputData.length == 0) {
      return;
    }

    if(mode == TABBED){
      if(tabbedPane == null){
        tabbedPane = new JTabbedPane();
        tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
      }
      // Clearing first keeps tab i matched to element i, which the tooltip index below and the
      // lookups in plotData depend on.
      tabbedPane.removeAll();
      DataTab tab;
      for(int i = 0; i < outputData.length; i++){
        tab = new DataTab(outputData[i]);
        tabbedPane.addTab(outputData[i].getName(),tab);
        tabbedPane.setToolTipTextAt(i, outputData[i].getDescription());
      }
    }
    else if(mode == SINGLE){
      if(panel == null){
        panel = new JPanel();
        panel.setLayout(new GridLayout());
      }
      panel.removeAll();
      DataTab tab;
      tab = new DataTab(outputData[0]);
      panel.add(tab);
      // Revalidating makes the replaced DataTab appear in a panel that is already showing.
      panel.revalidate();
    }
  }

  private JPanel createButtonPanel(){
    String[] plottypes = {"xy","pie"};
    JPanel p = new JPanel();
    JButton btnquickplot = new JButton("quick plot");
    JButton btnplot = new JButton("plot");
    // The list order fixes the type numbers: "xy" is index 0 and "pie" is index 1.
    comboplottypes = new JComboBox(plottypes);
    JButton btnload = new JButton("load data");

    btntoggle = new JToggleButton("toggle selection mode");
    JButton btndelete = new JButton("delete data");
    JButton btnsave = new JButton("save data");
    JButton btnclose = new JButton("close");

    JPanel pbtn = new JPanel();
    pbtn.setLayout(new BoxLayout(pbtn, BoxLayout.Y_AXIS));

    JPanel pplot = new JPanel();
    pplot.setLayout(new BoxLayout(pplot, BoxLayout.X_AXIS));
    pplot.add(btntoggle);
    pplot.add(btnquickplot);
    pplot.add(comboplottypes);
    pplot.add(btnplot);

    pbtn.add(pplot);

    p.add(pbtn);

    //　イベント登録
    btnquickplot.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent e){
        if (!plotData()) {
          logger.error("plot failed.");
        }
      }
    });

    btnplot.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent e){
        bootDataSetManipulator();
      }
    });

    btntoggle.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Only the table currently showing is switched; tables on other tabs keep their own
        // row-selection setting.
        Component selected = null;
        if(mode == TABBED){
          selected = tabbedPane.getSelectedComponent();
        }
        else if(mode == SINGLE && panel.getComponentCount() > 0){
          selected = panel.getComponent(0);
        }
        // Covers an empty SINGLE panel and a DataTab whose data was empty, which has no table.
        if(!(selected instanceof DataTab)) return;
        JTable table = ((DataTab)selected).getTable();
        if(table == null) return;
        // When row selection is on, quick plot uses only the highlighted rows; when it is off,
        // quick plot uses every row.
        table.setRowSelectionAllowed(btntoggle.isSelected());
      }
    });
    return p;
  }

  private void bootDataSetManipulator() {
    DataSet[] dsets = createDataSet();
    // Every tab's table is copied, not only the selected one, and the project directory becomes
    // the manipulator's proposed export location.
    new DataSetManipulator(dsets, projdir);
  }

  private DataSet[] createDataSet() {
    DataSet[] ret = null;

    // The result has one slot per tab, index-aligned with getTables() and getNames().
    if(mode == TABBED){
    ret = new DataSet[tabbedPane.getTabCount()];
    }
    else{
      ret = new DataSet[1];
    }

    JTable[] tables = getTables();
    String[] names = getNames();

    // In SINGLE mode a panel without a DataTab gives null tables, so no data sets are returned.
    if(tables == null || names == null) return null;

    for (int i = 0; i < tables.length; i++) {
      // A tab whose data was empty has no table, so its slot in the result stays null.
      if (tables[i] == null) continue;
      ret[i] = new DataSet(names[i]);
      int nrow = tables[i].getRowCount();
      int ncol = tables[i].getColumnCount();

      String[] idents = new String[ncol];
      for (int j = 0; j < ncol; j++) {
        idents[j] = tables[i].getColumnName(j);
      }
      String data[];
      for (int j = 0; j < ncol; j++) {
        // Each column becomes one String array of all rows and is stored under its column header.
        data = new String[nrow];
        for (int k = 0; k < nrow; k++) {
          // Cells are cast to String, so the table model must hold String values.
          data[k] = (String) tables[i].getValueAt(k, j);

        }
        ret[i].addData(data, idents[j]);
      }
    }
    return ret;
  }

  /**
   * Returns one table per tab in TABBED mode, or a one-element array from the first DataTab in
   * SINGLE mode; entries can be null when a tab has no table.
   */
  private JTable[] getTables(){
    if(mode == TABBED){
      JTable[] tables = new JTable[tabbedPane.getTabCount()];
      for (int i = 0; i < tabbedPane.getTabCount(); i++) {
        tables[i] = ((DataTab)tabbedPane.getComponentAt(i)).getTable();
      }
      return tables;
    }
    else if(mode == SINGLE){
      JTable[] tables = new JTable[1];
      for(int ii = 0; ii < panel.getComponentCount(); ii++){
        Component component = panel.getComponent(ii);
        if ( component instanceof DataTab ) {
          tables[0] = ((DataTab)component).getTable();
          return tables;
        }
      }
    }
    return null;
  }

  /**
   * Same ordering as getTables(); in SINGLE mode without a DataTab the single entry is left null.
   */
  private String[] getNames(){
    String[] names = null;
    if(mode == TABBED){
      names= new String[tabbedPane.getTabCount()];
      for (int i = 0; i < tabbedPane.getTabCount(); i++) {
       names[i] = ((DataTab)tabbedPane.getComponentAt(i)).getDataName();
      }
    }
    else if(mode == SINGLE){
      names = new String[1];
      for(int ii = 0; ii < panel.getComponentCount(); ii++){
        Component component = panel.getComponent(ii);
        if ( component instanceof DataTab ) {
          names[0] = ((DataTab)component).getDataName();
          break;
        }
      }
    }

    return names;
  }

  /**
   * グラフ描画
   * @return 描画できた場合true
   */
  private boolean plotData() {

    //---タブで選択されているテーブルを取得---
    JTable table = null;
    // Stays 0 in SINGLE mode, so the name and identifiers are taken from outputData[0].
    int tabnum = 0;
    int type=comboplottypes.getSelectedIndex();

    if(mode == TABBED){
    tabnum = tabbedPane.getSelectedIndex();
    if(tabnum < 0){
      return false;
    }
    table = ((DataTab)tabbedPane.getComponentAt(tabnum)).getTable();
    }
    else if(mode == SINGLE){
      for(int ii = 0; ii < panel.getComponentCount(); ii++){
        Component component = panel.getComponent(ii);
        if ( component instanceof DataTab ) {
          table = ((DataTab)component).getTable();
          break;
        }
      }
    }

    //------テーブルの諸元を取得--------
    if(table == null){
      return false;
    }
    int numCols = table.getColumnCount();
    int numRows = table.getRowCount();
    int numIdent = numCols;

    //------選択されている素子を取得-----
    int[] index_selected = table.getSelectedColumns();
    int numSelected = index_selected.length;
    for(int c = 0; c < numSelected; c++){
      // Converts view positions to model indices, because the cells are read from the model below
      // and columns may have been dragged into a different order.
      index_selected[c] = table.convertColumnIndexToModel(index_selected[c]);
    }
    int[] index_selected_rows;
    int numSelected_rows;
    if(table.getRowSelectionAllowed()){
      index_selected_rows= table.getSelectedRows();
      numSelected_rows = index_selected_rows.length;
    }
    else{
      // With row selection off, every row is used; for example 4 rows give the indices {0,1,2,3}.
      index_selected_rows = new int[numRows];
      for(int i = 0; i< numRows; i++){
        index_selected_rows[i] = i;
      }
      numSelected_rows = numRows;
    }

    //-----チェック------
    if (numSelected <= 1) {
      // A plot needs at least two columns; with xy the first selected column is x and the rest are
      // y series.
      logger.error("select at least two columns!");
      return false;
    }
    if(numSelected_rows <= 0){
      logger.error("select at least one row!");
      return false;
    }

    //-----描画データ取得
    String[][] data_out = new String[numSelected][numSelected_rows];
    // data_out[i] holds column i of the selection, in the order the columns were selected and
    // limited to the chosen rows.
    int i,j;
    for(i = 0; i < numSelected; i++){
      for(j = 0; j < numSelected_rows; j++){
        data_out[i][j] = (String)table.getModel().getValueAt(index_selected_rows[j], index_selected[i]);
      }
    }

    //------identifierの確認-----
    String xlabel = new String();
    String ylabel = new String();
    // Identifiers come from the OutputData, not from the table headers, so a mismatch only
    // triggers the warning below and the per-label fallbacks.
    String []idents = this.outputData[tabnum].getIdentifier();
    String[] selected_idents = new String[numSelected];
    if(idents == null || idents.length != numCols){
      logger.warn("invalid identifiers. defaults are used.");
    }

    //-----凡例-------
    String[] legendtext = new String[1];
    // For xy, legend entries are the selected columns' identifiers; a missing or out-of-range
    // identifier falls back to "x" for the first column and "y1", "y2" and so on for the rest.
    if(type == 0){
      legendtext = new String[numSelected];
    for(i = 0; i < numSelected; i++){
      try{
      legendtext[i] = idents[index_selected[i]];
      }
      catch(Exception e){
        if(i==0){
          legendtext[i] = "x";
        }
        else{
          legendtext[i] = "y" + Integer.toString(i);
        }
      }
    }

    //-----軸ラベル-----
    for(i = 0; i < numSelected; i++){
      try{
        if(i == 0){
          xlabel = idents[index_selected[i]];
        }
        else{
          // Y labels are joined with a leading space; for example model columns 0 and 2 with
          // identifiers {"t","a","b"} give xlabel "t" and ylabel " b".
          ylabel =ylabel + " " + idents[index_selected[i]];
        }
      }
      catch(Exception e){
        // Any failing identifier resets both labels to "x" and "y", but later columns can still
        // append to ylabel.
        xlabel ="x";
        ylabel ="y";
      }
    }
    }
    else if(type == 1){
      // For pie, each selected row gets one legend entry taken from the first selected column;
      // axis labels stay empty.
      legendtext = new String[numSelected_rows];
      for(i = 0; i < numSelected_rows; i++){
        legendtext[i] = data_out[0][i];
      }
    }

    //------GraphPanel構築------
    GraphPanel graphpanel = new GraphPanel(this.outputData[tabnum].getName());
    graphpanel.setType(type);
    graphpanel.setLegendText(legendtext);
    graphpanel.setData(data_out);
    graphpanel.setPlotTitle(this.outputData[tabnum].getName());
    graphpanel.setXlabel(xlabel);
    graphpanel.setYlabel(ylabel);
    graphpanel.setProjDir(projdir);

    // Setters must run before createGraphPanel(), which builds the graph from them; display() then
    // shows it.
    graphpanel.createGraphPanel();
    graphpanel.display();

    return true;
  }

}
