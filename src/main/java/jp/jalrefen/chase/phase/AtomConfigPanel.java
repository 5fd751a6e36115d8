/*
 * Builds the editing panel for a structure's unit cell and atom list, tying Swing tables and combo
 * boxes to "structure." entries of the InputInterface and keeping the shared AtomCoords in step.
 * Construction runs in order: the length unit choice, then the cell tables, then the atom table,
 * the import/export buttons and the coordinate-system choice. The import button and
 * coords.setModels receive the cell models built in the earlier step. Two cell schemes exist,
 * three lattice vectors or six lengths and angles; the scheme combo shows one table and marks the
 * other scheme's input entries as ignored. Table-model and action events reaching this panel are
 * handled by casting their source to Command and calling execute.
 */
package jp.jalrefen.chase.phase;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import jp.jalrefen.chase.atomcoord.AtomCoords;
import jp.jalrefen.chase.common.Command;
import jp.jalrefen.chase.common.ConstParameters;
import jp.jalrefen.chase.common.CoordsViewerBooter;
import jp.jalrefen.chase.common.MyMessageBox;
import jp.jalrefen.chase.inputinterface.InputInterface;
import jp.jalrefen.chase.inputinterface.InputInterfacePrimitiveEntry;
import jp.jalrefen.chase.settings.PropertiesManager;

import org.apache.log4j.Logger;

class AtomConfigPanel extends JPanel implements TableModelListener, ActionListener {

    private static Logger logger = Logger.getLogger(AtomConfigPanel.class
            .getName());

    private InputInterface inputInterface;

    private ChoicePanelPhase p_coord;

    private String coordsys[];

    private String units_length[] = {PhaseInputFrame.NO_SELECTION, "bohr", "angstrom", "nm"};

    private MyMessageBox mbox;

    private boolean validcell = true;
    private AtomCoords coords;

    private JComboBox p_cell_scheme;

    /**
     * Index of the shown cell scheme and of its scroll pane in scr: 0 for the vectors, 1 for
     * lengths and angles.
     */
    private int icellscheme;

    /**
     * One scroll pane per cell scheme, wrapping tnt[0] and tnt[1]; only one sits in p_cell at a
     * time.
     */
    private JScrollPane scr[];

    private String inputSpecs0[], inputSpecs1[];
    /**
     * Each spec split at dots, e.g. "structure.unit_cell.a_vector" gives
     * {"structure","unit_cell","a_vector"}, used to walk the input blocks in updateInputInterface.
     */
    private Vector fullNameVector0, fullNameVector1;

    private JPanel p_cell;

    /**
     * Models of tnt[0] and tnt[1], filled in createCellPanel and handed to coords and to the
     * import button.
     */
    private TableModel tblmod_cell[] = new TableModel[2];

    private TableModelForAtomPanel tblmod;

    private JCheckBox cbautoconvert;

    private TableForNonTabularData tnt[] = new TableForNonTabularData[2];

    private AtomTableInputInterface tbl_atom;

    private JComboBox cpViewer;

    private ChoicePanelPhaseUnit unitchoice;

    /**
     * The call order is needed: createAtomConfigPanel uses unitchoice's combo box from the first
     * step, and tnt and tblmod_cell from the second.
     */
    protected AtomConfigPanel(InputInterface inputInterface,
            AtomCoords coords) {
        this.inputInterface = inputInterface;
        this.coords = coords;

        createLengthScalePanel();
        createCellPanel();
        createAtomConfigPanel();
    }

    private void createLengthScalePanel() {
        String struc = "structure.";
        // One unit choice is bound to both the unit cell units and the atom list units.
        String unitspec[] = {struc + "unit_cell.units",
                struc + "atom_list.atoms.units"};

        String unitChoice[] = { PhaseInputFrame.NO_SELECTION, "bohr", "angstrom", "nm"};

        unitchoice = new ChoicePanelPhaseUnit(unitspec, inputInterface,
                "length units", unitChoice, this);
        add(unitchoice);
        // The selected index goes straight to coords.setUnit: 0 is NO_SELECTION, then 1 bohr, 2
        // angstrom, 3 nm.
        unitchoice.getComboBox().addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
		coords.setUnit(unitchoice.getComboBox().getSelectedIndex());
	    }
       });
        // Selecting the current index again fires the action listeners, since JComboBox fires on
        // every selection, so the unit already loaded into the combo reaches coords.
        unitchoice.getComboBox().setSelectedIndex(unitchoice.getComboBox().getSelectedIndex());
    }

    private void createAtomConfigPanel() {
        JPanel p_atom_all = this;
        p_atom_all.setLayout(new BoxLayout(p_atom_all, BoxLayout.Y_AXIS));

        JPanel p_atom = new JPanel();
        p_atom.setLayout(new BoxLayout(p_atom, BoxLayout.Y_AXIS));

        String atmtable[] = {"structure.atom_list.atoms.table"};

        tbl_atom = new AtomTableInputInterface(atmtable,
                inputInterface);

        // The maximum atom count comes from the global property NUMAT_MAX_PHASE; a missing or
        // non-numeric value makes Integer.parseInt throw and stops construction.
        String numatMax =
                PropertiesManager.getGlobalProperties(2)
                        .getProperty(
                                "NUMAT_MAX_PHASE");

        tblmod = new TableModelForAtomPanel(tbl_atom,
                ConstParameters.COLNAME_ATOM, Integer
                        .parseInt(numatMax), this, coords);

        String ign[] = {"No."};
        tblmod.ignoreOnSave(ign, 1);
        tbl_atom.setModel(tblmod);

        tbl_atom.init();

        JPanel panelAtom = new JPanel();
        panelAtom.setLayout(new BoxLayout(panelAtom, BoxLayout.Y_AXIS));
        panelAtom.add(tbl_atom.getPanel());

        JScrollPane scrPane = new JScrollPane();
        scrPane.getViewport().setView(panelAtom);
        scrPane.setPreferredSize(new Dimension(380, 500));
        p_atom_all.add(scrPane);

        JPanel p_strbtn = new JPanel();
        p_strbtn.setLayout(new FlowLayout(FlowLayout.CENTER));
        // The import button gets the cell tables and models built earlier in createCellPanel and
        // the unit combo, so it can write imported data into all of them.
        ImportButton imp = new ImportButton("Import", tbl_atom, tblmod, tnt,
                tblmod_cell, coords, unitchoice.getComboBox(), this);
        ExportButton exp = new ExportButton("Export", coords, this);
        p_strbtn.add(imp);
        p_strbtn.add(exp);

        coordsys = new String[] {  PhaseInputFrame.NO_SELECTION, "internal", "cartesian" };
        String csspec[] = {"structure.atom_list.coordinate_system"};
        p_coord = new ChoicePanelPhase(csspec, inputInterface,
                "coordinate system", coordsys, this);

        // The cartesian flag is true only when the choice is "cartesian" at index 2; NO_SELECTION
        // and "internal" both give false.
        coords.isCart(coordsys[p_coord.getComboBox().getSelectedIndex()]
                .equals(coordsys[2]));

        p_coord.getComboBox().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                coords.isCart(coordsys[p_coord.getComboBox().getSelectedIndex()]
                        .equals(coordsys[2]));
                logger.debug("isCart: " + coords.isCart());
            }
        });

        p_strbtn.add(p_coord);

        JPanel viewerPanel = new JPanel();
        viewerPanel.setBorder(new TitledBorder("view atomic configuration"));
        JButton viewerbtn = new JButton("View");
        String viewerChoice[] = {"internal viewer", "BioStationViewer"};
        // The chosen index, 0 for the internal viewer or 1 for the other entry, is passed to
        // CoordsViewerBooter.
        cpViewer = new JComboBox(viewerChoice);
        viewerPanel.add(viewerbtn);
        viewerPanel.add(cpViewer);
        p_strbtn.add(viewerPanel);

	p_atom_all.add(p_strbtn);
        p_atom_all.setBorder(new TitledBorder("atomic configuration"));

        viewerbtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
		// The viewer is started with the directory that holds the input file.
		String parentDir = (new File(inputInterface
			.getFile())).getParent();
		Vector cv = new Vector();
		cv.addElement(coords);
		CoordsViewerBooter cvb = new CoordsViewerBooter(cv,
			parentDir, cpViewer.getSelectedIndex());
	        cvb.boot();
            }
        });

	// coords gets the atom model and both cell models only after all of them exist.
	coords.setModels(tblmod, tblmod_cell);
    }

    /**
     * tnt[0] holds three row-oriented vectors with x, y, z columns, and tnt[1] holds one row of a,
     * b, c, alpha, beta, gamma.
     */
    private void createCellPanel() {
        JPanel p_cell_all = this;

        p_cell_all.setLayout(new BoxLayout(p_cell_all, BoxLayout.Y_AXIS));

        p_cell = new JPanel();
        p_cell.setLayout(new BoxLayout(p_cell, BoxLayout.X_AXIS));

        String uncell = "structure.unit_cell.";
        inputSpecs0 = new String[]{uncell + "a_vector", uncell + "b_vector",
                uncell + "c_vector"};
        inputSpecs1 = new String[]{uncell + "a", uncell + "b", uncell + "c",
                uncell + "alpha", uncell + "beta", uncell + "gamma"};

        fullNameVector0 = new Vector();
        for (int i = 0; i < inputSpecs0.length; i++) {
            String inp = inputSpecs0[i];
            logger.debug("inp: " + inp);
            String fullName[] = inp.split("\\.");
            fullNameVector0.addElement(fullName);
        }

        fullNameVector1 = new Vector();
        for (int i = 0; i < inputSpecs1.length; i++) {
            String inp = inputSpecs1[i];
            logger.debug("inp: " + inp);
            String fullName[] = inp.split("\\.");
            fullNameVector1.addElement(fullName);
        }

        String colname_cell0[] = {"", "x", "y", "z"};
        String celldata0[][] = {{"a_vector", "", "", ""},
                {"b_vector", "", "", ""}, {"c_vector", "", "", ""}};

        String colname_cell1[] = {"", "a", "b", "c", "alpha", "beta", "gamma"};
        String celldata1[][] = {{"celldata", "", "", "", "", "", ""}};

        tnt = new TableForNonTabularData[2];
        tnt[0] = new TableForNonTabularData(inputSpecs0, inputInterface,
                celldata0, colname_cell0, coords);
        tnt[0].setRowOriented();
        tnt[1] = new TableForNonTabularData(inputSpecs1, inputInterface,
                celldata1, colname_cell1, coords);

        scr = new JScrollPane[2];
        for (int i = 0; i < 2; i++) {
            tblmod_cell[i] = tnt[i].getModel();
            tnt[i].setInputToModel();
            // This panel listens to each cell model, so edits reach tableChanged.
            tnt[i].getModel().addTableModelListener(this);
            tnt[i].setColumnSelectionAllowed(true);
            tnt[i].setRowSelectionAllowed(true);
            scr[i] = new JScrollPane();
            scr[i].getViewport().setView(tnt[i]);
            scr[i].setPreferredSize(new Dimension(380, 200));
        }

        // p_cell starts empty and gets its table only when updateTableCell runs.
        p_cell_all.add(p_cell);

        // These events reach this panel through the listeners added above, so each cell model must
        // also be a Command or tableChanged throws ClassCastException.
        for (int i = 0; i < 2; i++) {
            AbstractTableModel am = (AbstractTableModel) tnt[i].getModel();
            am.fireTableDataChanged();
        }

        JPanel pcellscheme = new JPanel();
        pcellscheme.setLayout(new BoxLayout(pcellscheme, BoxLayout.X_AXIS));
        pcellscheme.setBorder(new TitledBorder("cell scheme"));
        cbautoconvert = new JCheckBox("automatic conversion");
        String cell_scheme[] = {"a_vector,b_vector,c_vector",
                "a,b,c,alpha,beta,gamma"};
        p_cell_scheme = new JComboBox(cell_scheme);

        p_cell_all.add(pcellscheme);

        p_cell_all.setBorder(new TitledBorder("cellvector"));

        // If conversion fails, it only logs a warning; the visible table and ignore flags are
        // still switched to the new scheme.
        p_cell_scheme.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                icellscheme = p_cell_scheme.getSelectedIndex();
                logger.debug("changing cell scheme to no. " + icellscheme);
                if (cbautoconvert.isSelected()) {
                    if (coords.convertCell(p_cell_scheme.getSelectedIndex())) {
                        coords.updateTable(tblmod, tblmod_cell);
                    } else {
                        logger.warn("failed to convert cell");
                    }
                }
                updateTableCell();
            }
        });
        pcellscheme.add(p_cell_scheme);
        pcellscheme.add(cbautoconvert);

        // Fires the listener even though index 0 is already selected, so the vector table is shown
        // at startup; the auto-convert box is still unchecked, so no conversion runs.
        p_cell_scheme.setSelectedIndex(0);

            // Cell data stored as lengths and angles switches the display to scheme 1.
            if (tnt[1].hasData()) {
                p_cell_scheme.setSelectedIndex(1);
            }
    }
    /**
     * The event source must implement Command; any other source throws ClassCastException.
     */
    public void tableChanged(TableModelEvent e) {
           Command command = (Command)e.getSource();
           command.execute(e);
    }

    /**
     * Action events from the components this panel listens to are dispatched the same way, so
     * their sources must be Commands too.
     */
    public void actionPerformed(ActionEvent e){
	   Command command = (Command)e.getSource();
	   command.execute(e);
    }
    /**
     * revalidate is needed after swapping the child so the layout picks up the new scroll pane.
     */
    private void updateTableCell() {
        p_cell.removeAll();
        p_cell.add(scr[icellscheme]);
        updateInputInterface();
        revalidate();
    }

    /**
     * For each spec, the walk starts at the root and selects each block in turn; a block that
     * cannot be selected is only logged. The last part is then looked up as an entry in the
     * current block. Scheme 1 ignores the three vector entries and scheme 0 ignores the six length
     * and angle entries, so only the shown scheme is kept. selectRoot runs again afterwards, so
     * the shared cursor is left at the root.
     */
    private void updateInputInterface() {
        for (int i = 0; i < fullNameVector0.size(); i++) {
            inputInterface.selectRoot();
            String fullName[] = (String[]) fullNameVector0.get(i);
            for (int j = 0; j < fullName.length - 1; j++) {
                String ident = fullName[j];
                if (!inputInterface.selectBlock(ident)) {
                    logger.debug("couldn't select block: " + ident);
                } else {
                    logger.debug("selected block: " + ident);
                }
            }
            InputInterfacePrimitiveEntry entry =
                    inputInterface
                            .getPrimitiveEntry(fullName[fullName.length - 1]);
            // Example: with scheme 1 shown, "structure.unit_cell.a_vector" selects structure, then
            // unit_cell, and its a_vector entry is set to be ignored.
            if (p_cell_scheme.getSelectedIndex() == 1) {
                entry.ignoreMe(true);
            } else {
                entry.ignoreMe(false);
            }
            inputInterface.selectRoot();
        }

        for (int i = 0; i < fullNameVector1.size(); i++) {
            inputInterface.selectRoot();
            String fullName[] = (String[]) fullNameVector1.get(i);
            for (int j = 0; j < fullName.length - 1; j++) {
                String ident = fullName[j];
                if (!inputInterface.selectBlock(ident)) {
                    logger.debug("couldn't select block: " + ident);
                } else {
                    logger.debug("selected block: " + ident);
                }
            }
            InputInterfacePrimitiveEntry entry =
                    inputInterface
                            .getPrimitiveEntry(fullName[fullName.length - 1]);
            if (p_cell_scheme.getSelectedIndex() == 0) {
                entry.ignoreMe(true);
            } else {
                entry.ignoreMe(false);
            }
            inputInterface.selectRoot();
        }
    }
}
