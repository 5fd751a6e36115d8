/*
 * Builds the "Cmix details" child window for the charge-mixing input. A table is bound to the
 * charge_mixing.mixing_methods.table spec. Below it are ten input and choice panels for a new row,
 * which are handed to AddButton, and a DeleteButton for the table. Two fields are bound to the
 * amix and bmix charge-preconditioning entries. createGUI assembles these parts above a
 * CloseButton. The add, delete and save callbacks are left empty.
 */
package jp.jalrefen.chase.phase;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

import jp.jalrefen.chase.inputinterface.InputInterface;

class CmixDetails extends PhaseInputChildrenPanel{

  public CmixDetails(InputInterface inputInterface){
    super("Cmix details",true, true, true, true, inputInterface, new Dimension(500,400));
  }

  /**
   * Stacks the cmix panel above a CloseButton. CloseButton casts this window to ActionListener, so
   * that interface must come from the superclass.
   */
  void createGUI(){
    Container cont = getContentPane();
    cont.setLayout(new BoxLayout(cont, BoxLayout.Y_AXIS));
    cont.add(createCmixPanel());
    cont.add(new CloseButton(this));
    setResizable(true);
  }

  /**
   * These callbacks do nothing for this window.
   */
  public void add(){}
  public void delete(){}
  public void save(){}

  private JPanel createCmixPanel(){
    JPanel p = new JPanel();
    p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
    p.setSize(500,250);
    JPanel p_cmix = new JPanel();
    p_cmix.setLayout(new BoxLayout(p_cmix, BoxLayout.X_AXIS));
    // Ten column names, in the same order as the ten panels gathered in guis below. Columns 1, 5,
    // 6 and 9 get combo box editors further down.
    String[] colname_cmix = new String[]{"no", "method", "rmxs", "rmxe", "itr", "var", "prec", "istr", "nbmix", "update"};
    String[] specCmix = new String[]{"charge_mixing.mixing_methods.table"};
    TableForInputInterface cmixTable = new TableForInputInterface(specCmix,  inputInterface);
    TableModelForInputInterface cmixModel = new TableModelForInputInterface(cmixTable, colname_cmix, 0, this);
    cmixTable.setModel(cmixModel);
    cmixTable.setColumnSelectionAllowed(true);
    cmixTable.setRowSelectionAllowed(true);
    JScrollPane scrPane = new JScrollPane();
    scrPane.getViewport().setView(cmixTable);
    scrPane.setPreferredSize(new Dimension(550,250));
    // In an X_AXIS box, a vertical strut adds height rather than width, so each 100-pixel strut
    // holds this row at least that tall.
    p_cmix.add(Box.createVerticalStrut(100));
    p_cmix.add(scrPane);
    p_cmix.add(Box.createVerticalStrut(100));
    p.add(p_cmix);
    p.add(Box.createVerticalStrut(5));
    JPanel p_cmix_new = new JPanel();
    p_cmix_new.setLayout(new GridLayout(2,5,1,1));
    // The new-row panels get this placeholder spec instead of an entry path. Their values are
    // collected through the guis array handed to AddButton.
    String[] dummy = new String[]{""};
    InputPanelPhase no = new InputPanelPhase(dummy , inputInterface, "no.", 0, 7);
    String[] method_list = new String[]{"simple","broyden2"};
    ChoicePanelPhase method = new ChoicePanelPhase(dummy, inputInterface, "method", method_list);
    InputPanelPhase rmxs = new InputPanelPhase(dummy , inputInterface, "rmxs.", 0, 7);
    InputPanelPhase rmxe = new InputPanelPhase(dummy , inputInterface, "rmxe.", 0, 7);
    InputPanelPhase itr = new InputPanelPhase(dummy , inputInterface, "itr .", 0, 7);
    String[] var_list = new String[]{"linear","tanh"};
    // A single on/off list feeds both the prec panel and the column 6 editor.
    String[] ON_OFF_FORCE = {"on", "off"};
    ChoicePanelPhase var = new ChoicePanelPhase(dummy, inputInterface, "var", var_list);
    ChoicePanelPhase prec = new ChoicePanelPhase(dummy, inputInterface, "prec", ON_OFF_FORCE);
    InputPanelPhase istr = new InputPanelPhase(dummy , inputInterface, "istr", 0, 7);
    InputPanelPhase nbmix = new InputPanelPhase(dummy , inputInterface, "nbmix", 0, 7);
    String[] update_list = new String[]{"anew","renew"};
    ChoicePanelPhase update = new ChoicePanelPhase(dummy, inputInterface, "update", update_list);

    TableColumn column = null;
    // The table editors reuse the panels' choice lists, so a cell edit can only pick a value the
    // matching panel offers. For example, column 1 offers simple and broyden2.
    column = cmixTable.getColumnModel().getColumn(1);
    column.setCellEditor(new DefaultCellEditor(new JComboBox(method_list)));
    column = cmixTable.getColumnModel().getColumn(5);
    column.setCellEditor(new DefaultCellEditor(new JComboBox(var_list)));
    column = cmixTable.getColumnModel().getColumn(6);
    column.setCellEditor(new DefaultCellEditor(new JComboBox(ON_OFF_FORCE)));
    column = cmixTable.getColumnModel().getColumn(9);
    column.setCellEditor(new DefaultCellEditor(new JComboBox(update_list)));

    p_cmix_new.add(no);
    p_cmix_new.add(method);
    p_cmix_new.add(rmxs);
    p_cmix_new.add(rmxe);
    p_cmix_new.add(itr);
    p_cmix_new.add(var);
    p_cmix_new.add(prec);
    p_cmix_new.add(istr);
    p_cmix_new.add(nbmix);
    p_cmix_new.add(update);
    p_cmix_new.setBorder(new TitledBorder("add new cmix method"));
    p.add(p_cmix_new);
    JPanel p_cmixbtn = new JPanel();
    p_cmixbtn.setLayout(new BoxLayout(p_cmixbtn, BoxLayout.X_AXIS));

    // Listed in the same order as colname_cmix, so index i here pairs with table column i: for
    // example, method is at 1 and update at 9.
    PhaseInputPanelInterface[] guis = {no,method,rmxs,rmxe,itr,var,prec,istr,nbmix,update};
    p_cmixbtn.add(new AddButton(cmixTable, guis, this));
    p_cmixbtn.add(new DeleteButton(cmixTable, this));
    p.add(p_cmixbtn);
    p.add(Box.createVerticalStrut(5));

    JPanel p_chg_prcn = new JPanel();
    p_chg_prcn.setLayout(new GridLayout(1,2,1,1));
    String[] specAmix = new String[]{"charge_mixing.charge_preconditioning.amix"};
    String[] specBmix = new String[]{"charge_mixing.charge_preconditioning.bmix"};
    // Unlike the new-row panels, amix and bmix get real entry paths and this window as an extra
    // argument.
    InputPanelPhase amix = new InputPanelPhase(specAmix, inputInterface, "amix", 0, 7, this);
    InputPanelPhase bmix = new InputPanelPhase(specBmix, inputInterface, "bmix", 0, 7, this);
    p_chg_prcn.add(amix);
    p_chg_prcn.add(bmix);
    p.add(p_chg_prcn);


    return p;
  }
}
