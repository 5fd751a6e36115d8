/*
 * Builds the solver tab around one table bound to the wavefunction_solver.solvers.table entry of
 * the shared InputInterface. Below the table sits a row of nine input widgets, one per column;
 * AddButton receives the widgets and the table, DeleteButton the table, and two GUIBootButtons
 * receive the SolverDetails and CmixDetails classes. Each choice list is shared by a widget and
 * the matching table cell editor, so both offer the same values.
 */
package jp.jalrefen.chase.phase;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

import jp.jalrefen.chase.inputinterface.InputInterface;

class SolverPanel
    extends PhaseInputItems {

  protected SolverPanel(InputInterface inputInterface) {
    super(inputInterface);

    return;
  }

  void createGUI() {

    // Solver Tab
    JPanel p = new JPanel();
    p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
    p.setSize(500,250);

    // Solver Table
    JPanel p_solver = new JPanel();
    p_solver.setLayout(new BoxLayout(p_solver, BoxLayout.X_AXIS));

    // Nine columns; the cell editor indices and the guis array below follow this order.
    String[] columnNamesSolver = {"sol", "till_n", "dts", "dte", "itr", "var", "prec", "cmix", "submat"};
    String[] specSolver = {"wavefunction_solver.solvers.table"};
    TableForInputInterface solverTable = new TableForInputInterface(specSolver, inputInterface);
    TableModelForInputInterface solverModel =
        new TableModelForInputInterface(solverTable, columnNamesSolver, 0, this);

    // Table, Column, Cell config.
    solverTable.setModel(solverModel);
    JScrollPane scrPane = new JScrollPane();
    scrPane.getViewport().setView(solverTable);
    scrPane.setPreferredSize(new Dimension(500, 250));

    p_solver.add(Box.createVerticalStrut(100));
    p_solver.add(scrPane);
    p_solver.add(Box.createVerticalStrut(100));
    p.add(p_solver);
    p.add(Box.createVerticalStrut(5));

    JPanel p_solnew = new JPanel();
    // With two rows fixed, nine widgets take five columns: sol to itr fill the first row, var,
    // prec, cmix and submat the second, and the last cell stays empty.
    p_solnew.setLayout(new GridLayout(2, 5, 1, 1));

    String[] dummyArray = {""};

    // Solver
    String[] solverChoice = {"matrixdiagon","msd", "lm+msd", "rmm2p"};
    // This extra list is given only to the sol widget.
    Vector solverChoiceDupli = new Vector();
    solverChoiceDupli.addElement(new String[] {"2", "lmmsd"});
    ChoicePanelPhase cppsol = new ChoicePanelPhase(dummyArray, inputInterface, "sol", solverChoice, solverChoiceDupli);

    // Till_n
    InputPanelPhase ipptilln = new InputPanelPhase(dummyArray, inputInterface, "till_n", 0, 5);

    // dts
    InputPanelPhase ippdts = new InputPanelPhase(dummyArray, inputInterface, "dts", 0, 5);

    // dte
    InputPanelPhase ippdte = new InputPanelPhase(dummyArray, inputInterface, "dte", 0, 5);

    // itr
    InputPanelPhase ippitr = new InputPanelPhase(dummyArray, inputInterface, "itr", 0, 5);

    // var
    String[] varChoice = {"linear", "tanh","default"};
    ChoicePanelPhase cppvar = new ChoicePanelPhase(dummyArray,inputInterface,"var", varChoice);

    // prec
    String[] on_off_FORCE = {"on","off"};
    ChoicePanelPhase cppprec = new ChoicePanelPhase(dummyArray, inputInterface, "prec", on_off_FORCE);

    // cmix
    InputPanelPhase ippcmix = new InputPanelPhase(dummyArray, inputInterface, "cmix", 0, 5);

    // submat
    ChoicePanelPhase cppsubmat = new ChoicePanelPhase(dummyArray, inputInterface, "submat", on_off_FORCE);

    // GUI & Table Synchronization
    TableColumn column = null;
    // Combo editors go on the choice columns only: 0 sol, 5 var, 6 prec, 8 submat; the other
    // columns keep the table's default editor, and reordering the columns means changing these
    // indices.
    column = solverTable.getColumnModel().getColumn(0);
    column.setCellEditor(new DefaultCellEditor(new JComboBox(solverChoice)));
    column = solverTable.getColumnModel().getColumn(5);
    column.setCellEditor(new DefaultCellEditor(new JComboBox(varChoice)));
    column = solverTable.getColumnModel().getColumn(6);
    column.setCellEditor(new DefaultCellEditor(new JComboBox(on_off_FORCE)));
    column = solverTable.getColumnModel().getColumn(8);
    column.setCellEditor(new DefaultCellEditor(new JComboBox(on_off_FORCE)));

    p_solnew.add(cppsol);
    p_solnew.add(ipptilln);
    p_solnew.add(ippdts);
    p_solnew.add(ippdte);
    p_solnew.add(ippitr);
    p_solnew.add(cppvar);
    p_solnew.add(cppprec);
    p_solnew.add(ippcmix);
    p_solnew.add(cppsubmat);
    p.add(p_solnew);

    // Solver Button & Detail Dialog
    JPanel p_solbtn = new JPanel();
    p_solbtn.setLayout(new BoxLayout(p_solbtn, BoxLayout.X_AXIS));

    // Listed in the same order as columnNamesSolver, so the widget at index i has the name of
    // column i.
    PhaseInputPanelInterface[] guis = {cppsol, ipptilln, ippdts, ippdte, ippitr, cppvar, cppprec, ippcmix, cppsubmat};

    // Register Button
    AddButton addButton = new AddButton(solverTable, guis, this);

    // Delete Button
    DeleteButton deleteButton = new DeleteButton(solverTable, this);

    p_solbtn.add(addButton);
    p_solbtn.add(deleteButton);

    // Details.
    GUIBootButton btnsoldtl = new GUIBootButton("solver detail ...", inputInterface, SolverDetails.class, this);
    GUIBootButton btncmix = new GUIBootButton("cmix detail ...", inputInterface, CmixDetails.class, this);

    p_solbtn.add(btnsoldtl);
    p_solbtn.add(btncmix);
    p_solbtn.setSize(400, 60);
    p.add(p_solbtn);
    p.add(Box.createVerticalStrut(200));

    add(p);

    return;
  }

}
