/*
 * Shows the rows of one input specification as an editable Swing table and lays it out in a panel.
 * Each constructor sets its fields, then calls init() to load the table spec, build the column map
 * and install the model, and then createAll() to build the apply-to-all checkbox strip, per-column
 * editors, tooltips, header and panel. mapSpecCol maps each displayed column to a spec column in
 * tableCols; deleteColumn and addColumn edit that map and rebuild everything. The listener
 * callbacks cast the event source to Command and let it handle the event.
 */
package jp.jalrefen.chase.primitiveguis.tableforinputinterface;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import jp.jalrefen.chase.atomcoord.AtomCoords;
import jp.jalrefen.chase.common.CheckBoxTableCellRenderer;
import jp.jalrefen.chase.common.Command;
import jp.jalrefen.chase.common.ConstParameters;
import jp.jalrefen.chase.common.ExcelAdapter;
import jp.jalrefen.chase.inputinterface.InputInterface;
import jp.jalrefen.chase.inputinterface.inputinterfacetable.InputInterfaceTableColumns;
import jp.jalrefen.chase.inputinterface.inputinterfacetable.InputInterfaceTableSpec;
import jp.jalrefen.chase.inputinterface.inputinterfacetable.InputInterfaceTableSpecManager;
import jp.jalrefen.chase.inputinterface.inputinterfacetable.RightClickItems;
import jp.jalrefen.chase.settings.PropertiesManager;

import org.apache.log4j.Logger;

public class TableForInputInterface
        extends JTable
        implements ItemListener, ActionListener, CaretListener, PopupMenuListener {

    private static Logger logger =
            Logger.getLogger(TableForInputInterface.class.getName());

    private String[] idents;
    private Vector tableData;

    private String[] inputSpecifications;
    private InputInterface inputInterface;
    private InputInterfaceTableSpecManager manager;
    private InputInterfaceTableSpec tableSpec;
    /**
     * Column definitions from the table spec; displayed column i is described by
     * tableCols[mapSpecCol[i]], never by tableCols[i] directly.
     */
    private InputInterfaceTableColumns[] tableCols;
    /**
     * Entry i is the tableCols index shown at displayed column i; for example {0,2} shows spec
     * columns 0 and 2 only. When null at init and tableCols exists, an identity map is built.
     */
    private int[] mapSpecCol;
    /**
     * Handed to the model factory; if it is also a ListSelectionListener, init registers it on the
     * row selection too.
     */
    private EventListener eventListener;

    private JPanel panel;
    /**
     * Row of checkboxes for apply-to-all columns, placed between header and table; null when no
     * displayed column has apply-to-all.
     */
    private CheckBoxTable cbtable;

    private DecimalFormat formater = ConstParameters.formater;
    /**
     * Set from the spec in init; when true, createTable installs the fixed label/text editors
     * instead of spec-driven ones.
     */
    private boolean non_tabular = false;
    private boolean row_oriented = false;
    private String[] row_oriented_columns;

    /**
     * Passed to getTableSpec and the model factory to choose which spec for this input
     * specification is used.
     */
    private int columnIndex = 0;
    private AtomCoords coords;
    private RowMouseListener rowMouseListener;

    /**
     * Snapshot filled by removeListeners and replayed by restoreListeners.
     */
    TableModelListener[] tlisteners;

    private Vector tableRightClickListeners;

    /**
     * Fields must be assigned before init(), which reads inputSpecifications, inputInterface,
     * mapSpecCol and columnIndex; createAll() in turn needs the model and tableCols that init()
     * sets up.
     */
    public TableForInputInterface(String[] inputSpecifications,
                                  InputInterface inputInterface,
                                  int[] mapSpecCol,
                                  EventListener eventListener) {

        this.inputSpecifications = inputSpecifications;
        this.inputInterface = inputInterface;
        this.mapSpecCol = mapSpecCol;
        this.eventListener = eventListener;
        this.columnIndex = 0;
        init();
        createAll();
    }

    /**
     * A non-null coords makes getTableModel use the coordinates form of the model factory.
     */
    public TableForInputInterface(AtomCoords coords,
                                  String[] inputSpecifications,
                                  InputInterface inputInterface,
                                  int[] mapSpecCol,
                                  EventListener eventListener) {

        this.coords = coords;
        this.inputSpecifications = inputSpecifications;
        this.inputInterface = inputInterface;
        this.mapSpecCol = mapSpecCol;
        this.eventListener = eventListener;
        this.columnIndex = 0;
        init();
        createAll();
    }

    public TableForInputInterface(String[] inputSpecifications,
                                  InputInterface inputInterface,
                                  EventListener eventListener) {

        this.inputSpecifications = inputSpecifications;
        this.inputInterface = inputInterface;
        this.eventListener = eventListener;
        this.columnIndex = 0;
        init();
        createAll();
    }

    public TableForInputInterface(String[] inputSpecifications,
                                  InputInterface inputInterface,
                                  int[] mapSpecCol,
                                  EventListener eventListener,
                                  int columnIndex) {

        this.inputSpecifications = inputSpecifications;
        this.inputInterface = inputInterface;
        this.mapSpecCol = mapSpecCol;
        this.eventListener = eventListener;
        this.columnIndex = columnIndex;
        init();
        createAll();
    }

    public TableForInputInterface(String[] inputSpecifications,
                                  InputInterface inputInterface,
                                  EventListener eventListener,
                                  int columnIndex) {

        this.inputSpecifications = inputSpecifications;
        this.inputInterface = inputInterface;
        this.eventListener = eventListener;
        this.columnIndex = columnIndex;
        init();
        createAll();
    }

    /**
     * The source must implement Command, otherwise the cast throws ClassCastException; the same
     * holds for the other callbacks below.
     */
    public void itemStateChanged(ItemEvent e) {
        Command command = (Command) e.getSource();
        command.execute(e);
    }

    public void actionPerformed(ActionEvent e) {
        Command command = (Command) e.getSource();
        command.execute(e);
    }

    public void caretUpdate(CaretEvent e) {
        Command command = (Command) e.getSource();
        command.execute(e);
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        Command command = (Command) e.getSource();
        command.execute(e);
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    /**
     * Detaches every model listener and keeps them so bulk edits fire no events. A second call
     * before restoreListeners overwrites the snapshot with the now-empty listener list, so the
     * first set would not come back.
     */
    public void removeListeners() {
        tlisteners =
                ((DefaultTableModel) getModel()).getTableModelListeners();
        if (tlisteners != null) {
            for (int i = 0; i < tlisteners.length; i++) {
                ((DefaultTableModel) getModel()).
                        removeTableModelListener(tlisteners[i]);
            }
        }
    }

    /**
     * Re-attaches the snapshot; does nothing if removeListeners was never called.
     */
    public void restoreListeners() {
        if (tlisteners != null) {
            for (int i = 0; i < tlisteners.length; i++) {
                ((DefaultTableModel) getModel()).
                        addTableModelListener(tlisteners[i]);
            }
        }
    }

    /**
     * Rebuilds the panel contents on every call.
     */
    public JPanel getPanel() {
        createPanel();
        return panel;
    }

    /**
     * Scans every cell and returns true if any column not flagged in ignore holds a non-blank
     * string; a null ignore checks all columns. Cells must be Strings or the cast fails. Example:
     * ignore={true,false} with only column 0 filled gives false.
     */
    public boolean hasData(boolean[] ignore) {
        boolean hasdata = false;
        TableModel model = getModel();
        int icol = model.getColumnCount();
        int irow = model.getRowCount();
        for (int i = 0; i < irow; i++) {
            for (int j = 0; j < icol; j++) {
                if (ignore == null || !ignore[j]) {
                    String data = (String) model.getValueAt(i, j);
                    if (data != null && data.trim().length() != 0) {
                        hasdata = true;
                    }
                }
            }
        }
        return hasdata;
    }

    private void init() {
        // inputSpecifications must have at least one element; index 0 names the spec.
        logger.debug("at init(): " + inputSpecifications[0]);
        // Constructed with this table and not kept; any effect comes from its constructor.
        new ExcelAdapter(this);
        manager = inputInterface.getInputInterfaceTableSpecManager();
        if (manager != null) {
            // With no manager, tableSpec and tableCols stay null, so non_tabular stays false and
            // createAll does nothing.
            tableSpec = manager.getTableSpec(inputSpecifications[0], columnIndex);
            tableCols = tableSpec.getTableColumns();
        }
        // Identity map, e.g. three spec columns give {0,1,2}.
        if (mapSpecCol == null && tableCols != null) {
            int len = tableCols.length;
            mapSpecCol = new int[len];
            for (int i = 0; i < len; i++) {
                mapSpecCol[i] = i;
            }
        }
        non_tabular = tableSpec != null && tableSpec.nonTabular();
        if (non_tabular) {
            row_oriented = tableSpec.isRowOriented();
            row_oriented_columns = tableSpec.getColumnNamesForNonTabularData();
        }
        // The panel exists from here on, so createPanel can always call removeAll.
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        // The model must be installed before createAll, which reads its column count.
        setModel(getTableModel());

        if (eventListener instanceof ListSelectionListener) {
            this.getSelectionModel().
                    addListSelectionListener((ListSelectionListener) eventListener);
        }
    }

    private boolean isColumnEmpty(int rowIndex) {
        for (int j = 1; j < ConstParameters.COLNAME_ATOM.length; ++j) {
            String length = (String) this.getModel().getValueAt(rowIndex, j);
            if (length == null || length.trim().length() != 0) return false;
        }
        return true;
    }

    private void shiftUp(int rowIndex) {
        int MaxAt = Integer.parseInt(PropertiesManager.getGlobalProperties(2)
                .getProperty("NUMAT_MAX_PHASE"));
        for (int i = rowIndex; i < MaxAt - 1; ++i) {
            for (int j = 1; j < ConstParameters.COLNAME_ATOM.length; ++j) {
                this.getModel().setValueAt(getModel().getValueAt(i + 1, j), i, j);
            }
            this.getModel().setValueAt("", i, 0);
        }
    }

    /**
     * Builds nothing unless both manager and inputInterface exist. cbtable is reset first so a
     * rebuild with no apply-to-all columns drops the old strip, and it must be ready before
     * createTable because apply-to-all editors receive it.
     */
    private void createAll() {
        if (manager != null && inputInterface != null) {
            cbtable = null;
            int[] inds = getApplyToAllIndices();
            if (inds != null && inds.length != 0) {
                logger.debug("creating checkbox table...");
                logger.debug("column count... " + getColumnCount());
                logger.debug("indices...");
                for (int i = 0; i < inds.length; i++) {
                    logger.debug(new Integer(inds[i]));
                }
                cbtable = new CheckBoxTable(inds, getModel().getColumnCount());
            }
            createTable();
            createPanel();
        }
    }

    /**
     * A one-row non-tabular model gets a 2x1 grid (header over the single row); otherwise a
     * vertical box. Components go in the order header, checkbox strip, table.
     */
    private void createPanel() {
        panel.removeAll();
        int row = getRowCount();
        if (row == 1 && getModel() instanceof TableModelForNonTabularData) {
            panel.setLayout(new GridLayout(2, 1));
        } else {
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        }
        panel.add(getTableHeader());
        if (cbtable != null) {
            panel.add(cbtable);
        }
        panel.add(this);
        logger.debug("tableheader..." + getTableHeader());
        logger.debug("inputspec: " + inputSpecifications[0]);
    }

    /**
     * Returns displayed indices (i, not mapSpecCol[i]) of columns whose spec has apply-to-all, or
     * null when none. Example: mapSpecCol={3,5} with only tableCols[5] flagged gives {1}. Needs
     * mapSpecCol and tableCols non-null.
     */
    private int[] getApplyToAllIndices() {
        Vector indvec = new Vector();
        for (int i = 0; i < mapSpecCol.length; i++) {
            logger.debug("cols: " + tableCols[mapSpecCol[i]]);
            if (tableCols[mapSpecCol[i]].hasApplytoAll()) {
                indvec.addElement(new Integer(i));
            }
        }
        if (indvec == null || indvec.size() == 0) {
            return null;
        }
        int ret[] = new int[indvec.size()];
        for (int i = 0; i < indvec.size(); i++) {
            ret[i] = ((Integer) indvec.elementAt(i)).intValue();
        }
        return ret;
    }

    /**
     * For tabular data each displayed column gets its editor and tooltip from its mapped spec
     * column. For non-tabular data setEditorsAndRenderes runs once per column, each time producing
     * the same result.
     */
    private void createTable() {
        int numCols = getColumnCount();
        ColumnHeaderToolTips toolTips = new ColumnHeaderToolTips();
        for (int i = 0; i < numCols; i++) {
            TableColumn col = getColumnModel().getColumn(i);
            if (!non_tabular)
            {
                addCellEditor(col, tableCols[mapSpecCol[i]], i);
                addToolTip(toolTips, col, tableCols[mapSpecCol[i]]);
            } else
            {
                setEditorsAndRenderes();
            }
        }
        // Added only once, so repeated rebuilds through createAll do not stack mouse listeners.
        if (rowMouseListener == null) {
            rowMouseListener = new RowMouseListener();
            this.addMouseListener(rowMouseListener);
        }
        // A new header is built each time so it carries the current tableCols and column map.
        setTableHeader(new TableHeader(this, tableCols, mapSpecCol));
        getTableHeader().addMouseMotionListener(toolTips);
        logger.debug("done creating table for: " + inputSpecifications[0]);
    }

    /**
     * Column 0 is centred and read-only; every later column gets a plain renderer and an editable
     * text field.
     */
    private void setEditorsAndRenderes()
    {
        DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
        dtcr.setHorizontalAlignment(JLabel.CENTER);
        DefaultTableCellRenderer dtcr2 = new DefaultTableCellRenderer();
        JTextField tf = new JTextField();
        tf.setEditable(false);
        JTextField tf2 = new JTextField();
        tf2.setEditable(true);
        DefaultCellEditor dce = new DefaultCellEditor(tf);
        DefaultCellEditor dce2 = new DefaultCellEditor(tf2);
        int icol = getModel().getColumnCount();
        columnModel.getColumn(0).setCellRenderer(dtcr);
        columnModel.getColumn(0).setCellEditor(dce);
        int rowStart = 1;
        for (int i = rowStart; i < icol; i++)
        {
            columnModel.getColumn(i).setCellRenderer(dtcr2);
            columnModel.getColumn(i).setCellEditor(dce2);
        }
    }

    /**
     * Only non-blank tooltips are registered.
     */
    private void addToolTip(ColumnHeaderToolTips toolTips,
                            TableColumn col,
                            InputInterfaceTableColumns tableCol) {
        String toolTip = tableCol.getToolTip();
        if (toolTip != null && toolTip.trim().length() != 0) {
            toolTips.setToolTip(col,
                    ((InputInterfaceTableColumns)
                            tableCol).getToolTip());
        }
    }

    /**
     * Picks the editor by the spec's editor type; an unrecognised type leaves the table's default
     * editor. Apply-to-all variants receive cbtable, this table, the displayed column index and
     * this table as listener.
     */
    private void addCellEditor(TableColumn col,
                               InputInterfaceTableColumns tableCol,
                               int colnum) {
        // type is compared with equals, so a null editor type throws here.
        String type = tableCol.getCellEditor();
        String defaultValue = tableCol.getDefaultValue();
        logger.debug("default value: " + defaultValue);
        boolean editable = tableCol.isEditable();

        if (type.equals(InputInterfaceTableColumns.TEXT_FIELD)) {
            JTextField textField = null;
            if (tableCol.hasApplytoAll()) {
                textField = new TextFieldApplyToAll(defaultValue, cbtable,
                        this, colnum, this);
            } else {
                textField = new JTextField(defaultValue);
            }
            textField.setEnabled(editable);
            col.setCellEditor(new DefaultCellEditor(textField));
        } else if (type.equals(InputInterfaceTableColumns.COMBO_BOX)) {
            JComboBox combo = null;
            // With no usable choices the column falls back to a text field; the plain fallback
            // starts empty rather than with defaultValue.
            if (!validChoices(tableCol.getChoices())) {
                if (tableCol.hasApplytoAll()) {
                    col.setCellEditor(new DefaultCellEditor(new TextFieldApplyToAll(defaultValue,
                            cbtable,
                            this,
                            colnum,
                            this)));
                } else {
                    col.setCellEditor(new DefaultCellEditor(new JTextField()));
                }
                return;
            }
            if (tableCol.hasApplytoAll()) {
                combo = new ComboBoxApplyToAll(tableCol.getChoices(),
                        cbtable,
                        this,
                        colnum,
                        this);
            } else {
                combo = new JComboBox(tableCol.getChoices());
            }
            combo.setEnabled(editable);
            col.setCellEditor(new DefaultCellEditor(combo));
        } else if (type.equals(InputInterfaceTableColumns.CHECK_BOX)) {
            JCheckBox checkBox = null;
            if (tableCol.hasApplytoAll()) {
                checkBox = new CheckBoxApplyToAll(false, cbtable, this, colnum, this);
            } else {
                // new Boolean(...) is true only for "true" in any case; null or other text gives
                // false.
                checkBox =
                        new JCheckBox("",
                                new Boolean(defaultValue).booleanValue());
            }
            checkBox.setEnabled(editable);
            checkBox.setHorizontalAlignment(JCheckBox.CENTER);
            col.setCellEditor(new DefaultCellEditor(checkBox));
            // The renderer makes cells draw as checkboxes when not being edited.
            col.setCellRenderer(new CheckBoxTableCellRenderer());
        }
    }

    /**
     * False for null, empty, or a single blank choice such as {" "}; anything else is accepted.
     */
    private boolean validChoices(String[] test) {
        if (test == null || test.length == 0) {
            return false;
        }
        if (test.length == 1 && test[0].trim().length() == 0) {
            return false;
        }

        return true;
    }

    /**
     * Writes selectedItem into column colInd of each row from the top, stopping at the first row
     * whose cells are all null or empty strings. Example: rows 0 and 1 filled, row 2 empty, gives
     * rows 0 and 1 updated and later rows left alone. The model must be a
     * TableModelForInputInterface, and batchUpdate(false) is called on both exit paths.
     */
    protected void doApplyToAll(Object selectedItem, int colInd) {
        int numRow = getRowCount();
        int numCols = getColumnCount();
        DefaultTableModel mod = (DefaultTableModel) getModel();
        ((TableModelForInputInterface) mod).batchUpdate(true);
        int swi = numRow - 1;
        if (swi < 0) swi = 0;
        for (int i = 0; i < numRow; i++)
        {
            int nullCount = 0;
            for (int j = 0; j < numCols; j++)
            {
                Object obj = getModel().getValueAt(i, j);
                // Length is checked without trimming, so a cell holding only spaces counts as
                // filled.
                if (obj == null) nullCount++;
                else if (obj instanceof String && ((String)obj).length() == 0) nullCount++;
            }
            // stop at the first completely empty row
            if (nullCount == numCols)
            {
                ((TableModelForInputInterface) mod).batchUpdate(false);
                return;
            }
            mod.setValueAt(selectedItem, i, colInd);
        }
        ((TableModelForInputInterface) mod).batchUpdate(false);
    }

    /**
     * Rebuilds the model and all editors, header and panel from the current spec and column map.
     */
    public void updateAll() {
        setModel(getTableModel());
        createAll();
    }

    /**
     * Listeners are created lazily and notified in the order they were added.
     */
    public void addTableRightClickListener(TableRightClickListener listener)
    {
        if (tableRightClickListeners == null) tableRightClickListeners = new Vector();
        tableRightClickListeners.addElement(listener);
    }

    /**
     * col is a displayed index and must be in range, otherwise the copy overruns the shorter
     * array. Example: map {0,2,4} with col 1 becomes {0,4}, followed by a full rebuild.
     */
    protected void deleteColumn(int col)
    {
        int[] tmp = new int[mapSpecCol.length - 1];
        int icount = 0;
        for (int i = 0; i < mapSpecCol.length; i++)
        {
            if (i != col)
            {
                tmp[icount] = mapSpecCol[i];
                icount++;
            }
        }
        mapSpecCol = new int[tmp.length];
        for (int i=0 ; i < mapSpecCol.length; i++) mapSpecCol[i] = tmp[i];
        setModel(getTableModel());
        createAll();
    }

    /**
     * Appends the index of the first spec column whose name matches exactly; addInd stays -1 when
     * none matches. Example: map {0,2} and a name matching tableCols[1] gives {0,2,1}.
     */
    protected void addColumn(String name)
    {
        int addInd = -1;
        for (int i = 0; i < tableCols.length; i++)
        {
            if (tableCols[i].getName().equals(name))
            {
                addInd = i;
                break;
            }
        }
        int[] tmp = new int[mapSpecCol.length + 1];
        for (int i = 0; i < mapSpecCol.length; i++) tmp[i] = mapSpecCol[i];
        tmp[mapSpecCol.length] = addInd;
        mapSpecCol = new int[mapSpecCol.length + 1];
        for (int i = 0; i < mapSpecCol.length; i++) mapSpecCol[i] = tmp[i];
        setModel(getTableModel());
        createAll();
    }

    /**
     * The plain factory form receives non_tabular and columnIndex, the coords form receives the
     * spec manager and this table; either way the model is linked back to this table.
     */
    private TableModelForInputInterface getTableModel()
    {
        TableModelForInputInterface tmfi = null;
        if (coords == null) tmfi = TableModelForInputInterface.getInstance(inputSpecifications,
                inputInterface,
                mapSpecCol,
                eventListener, non_tabular, columnIndex);
        else tmfi = TableModelForInputInterface.getInstance(coords,
                inputSpecifications,
                inputInterface.getInputInterfaceTableSpecManager(),
                mapSpecCol,
                eventListener,
                this);
        tmfi.setParentTable(this);
        return tmfi;
    }

    /**
     * Opens a context menu on right-click, built from the spec's right-click items.
     */
    class RowMouseListener extends MouseAdapter
    {
        JPopupMenu popup;

        protected RowMouseListener() {
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // Looks up the spec without columnIndex, unlike init, and ignores presses when that
            // spec defines no right-click items.
            if (inputInterface.getInputInterfaceTableSpecManager()
                    .getTableSpec(inputSpecifications[0]).getRightClickItems() == null)
                return;
            processClick(e);
        }

        private void processClick(MouseEvent e)
        {
            // Only button 3 acts; a fresh popup is built on each click and shown only if it holds
            // items.
            if (e.getButton() == MouseEvent.BUTTON3)
            {
                popup = new JPopupMenu();
                RightClickItems[] items = inputInterface.getInputInterfaceTableSpecManager()
                        .getTableSpec(inputSpecifications[0]).getRightClickItems();
                createMenu(e, items);
                if (popup.getComponentCount() > 0)
                    popup.show(e.getComponent(), e.getX(), e.getY());
            }
        }

        private void createMenu(MouseEvent e, RightClickItems[] items)
        {
            for (int i = 0; i < items.length; i++)
                popup.add(new RightClickMenu(e, items[i]));
        }
    }

    /**
     * Keeps the original right-click event so listeners get the point where the menu was opened,
     * not where the item was chosen.
     */
    class RightClickMenu extends JMenuItem
    {
        private MouseEvent me;
        private String name;

        protected RightClickMenu(MouseEvent me, RightClickItems item)
        {
            super(item.getText());
            this.setToolTipText(item.getToolTip());
            this.me = me;
            this.name = item.getName();
            init();
        }

        private void init()
        {
            this.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    doRightClickItem(me, name);
                }
            });
        }

        /**
         * Passes the click point and item name to each listener in turn; with no listeners nothing
         * happens.
         */
        private void doRightClickItem(MouseEvent e, String name)
        {
            logger.debug("clicked item");
            logger.debug("you're at row: " + rowAtPoint(e.getPoint()));
            if (tableRightClickListeners == null) return;
            for (int i = 0; i < tableRightClickListeners.size(); i++)
            {
                ((TableRightClickListener) tableRightClickListeners.elementAt(i))
                        .tableRightClicked(e.getPoint(), name);
            }
        }
    }
}
