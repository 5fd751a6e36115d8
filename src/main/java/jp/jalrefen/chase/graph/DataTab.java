/*
 * Shows one OutputData as an optional read-only "info" text area holding its header above a
 * scrollable "data" table. init() adds the header only when the header text is non-empty, then
 * builds a DefaultTableModel from the 2D data and identifiers. DataPanel reads the table back
 * through getTable(), which stays null when the data is empty.
 */
package jp.jalrefen.chase.graph;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import jp.jalrefen.chase.outputinterface.OutputData;

import org.apache.log4j.Logger;

/**
 * OutputDataクラスを1つを含むタブの表示。
 *
 */
class DataTab extends JPanel{

  private OutputData data;

  private Logger logger = Logger.getLogger(DataTab.class.getName());

  /** 表示テーブル */
  private JTable table;

  /**
   * The data must be non-null, because init() reads its header right away.
   */
  protected DataTab(OutputData data){

    this.data = data;
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    init();
  }

  private void init(){

    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

    if(data.getHeader() != null && data.getHeader().length() != 0){
      panel.add(createHeaderPanel());
    }
    panel.add(createTable());
    this.add(panel);
  }

  private JPanel createHeaderPanel(){
    JScrollPane scr;
    scr = new JScrollPane();

    JPanel p = new JPanel();
    p.setBorder(new TitledBorder("info"));
    p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
    JTextArea textArea = new JTextArea();
    textArea.setEditable(false);
    textArea.setText(data.getHeader());
    scr.getViewport().setView(textArea);
    p.add(scr);

    return p;
  }

  private JPanel createTable(){
    JPanel p = new JPanel();
    p.setBorder(new TitledBorder("data"));
    p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));

    JScrollPane scr;
    scr = new JScrollPane();
    String ident[];

    ident = data.getIdentifier();
    String[][] data2d = data.getData2D();
    // Returns the titled panel without a table, so getTable() gives null for empty data.
    if (data2d == null || data2d.length == 0) {
      logger.debug("no data!");
      return p;
    }
    // Missing identifiers become one "-" header per cell of the first data row.
    if(ident == null || ident.length == 0){
      ident = new String[data2d[0].length];
      for(int i=0;i<ident.length;i++) {
        ident[i] = "-";
      }
    }
    DefaultTableModel tableModel = new DefaultTableModel(data2d, ident);
    table = new JTable(tableModel);
    // Columns are selectable on their own by default; DataPanel's toggle button switches row
    // selection on.
    table.setRowSelectionAllowed(false);
    table.setColumnSelectionAllowed(true);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // Every row is selected from the start, so when row selection is switched on all rows are
    // already highlighted; the data holds at least one row here, so the interval is valid.
    table.setRowSelectionInterval(0,table.getRowCount()-1);
    scr.getViewport().setView(table);
    p.add(scr);

    return p;
  }

  protected JTable getTable() {
    return table;
  }

  protected String getDataName() {
    return data.getName();
  }

}
