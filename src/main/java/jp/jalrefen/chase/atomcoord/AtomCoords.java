/*
 * Keeps one structure's atoms and unit cell, and converts them between Cartesian and fractional
 * coordinates and between length units. Atoms sit in an AtomList as text positions with element
 * names and tagged auxiliary values. The cell is held twice, as three lattice vectors and as
 * lengths plus angles, and either form is rebuilt from the other when needed. The iscart flag and
 * the unit field describe how the stored numbers must be read. Every position conversion goes
 * through toCart or toInternal and needs a valid cell. Atoms are copied to and from
 * input-interface tables by matching column names against four static identifiers, and both atoms
 * and cell are written to the Swing table models registered through setModels.
 */
package jp.jalrefen.chase.atomcoord;

import Jama.Matrix;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.TableModel;

import jp.jalrefen.chase.common.ConstParameters;
import jp.jalrefen.chase.common.TaggedString;
import jp.jalrefen.chase.common.Utils;
import jp.jalrefen.chase.common.VectorOperations;
import jp.jalrefen.chase.inputinterface.InputInterface;
import jp.jalrefen.chase.inputinterface.InputInterfaceEntryChangeEvent;
import jp.jalrefen.chase.inputinterface.InputInterfaceEntryChangeListener;
import jp.jalrefen.chase.inputinterface.inputinterfacetable.InputInterfaceTable;
import jp.jalrefen.chase.inputinterface.inputinterfacetable.InputInterfaceTableColumns;

import org.apache.log4j.Logger;

/**
 * chemical coordinates It has operations for cell & atomic coordinates
*/

public class AtomCoords implements Importers, Exporters, Cloneable, InputInterfaceEntryChangeListener {

    private static Logger logger = Logger.getLogger(AtomCoords.class.getName());
    /**
     * Codes 0 to 3 are values for the unit field, and every conversion here treats DEFAULT exactly
     * like BOHR. TO_CART and TO_INTERNAL choose the coordinate system in convert, and TO_ANG,
     * TO_BOHR and TO_NM choose a length unit.
     */
    public static final int DEFAULT = 0;
    public static final int BOHR = 1;
    public static final int ANGSTROM = 2;
    public static final int NM = 3;
    public static final int BOHR2ANG = 4;
    public static final int ANG2BOHR = 5;
    public static final int TO_CART = 6;
    public static final int TO_INTERNAL = 7;
    public static final int TO_ANG = 8;
    public static final int TO_BOHR = 9;
    public static final int TO_NM = 10;
    /**
     * Length of one bohr in angstrom. ang_2_bohr below is its reciprocal, so 1.0 angstrom is about
     * 1.8897 bohr.
     */
    private final double bohr_2_ang = 0.529177;
    private final double ang_2_bohr = 1.8897268777743552;
    /**
     * Atoms in insertion order, built with a reference to this object. Its undo stack is also
     * where setCell pushes replaced cells.
     */
    private AtomList atomList = new AtomList(this);
    /**
     * Two slots indexed by Cell.CELL_VEC and Cell.CELL_ABC. The vector slot holds three rows a, b
     * and c. The other holds row 0 with the lengths a, b, c and row 1 with the angles alpha, beta,
     * gamma in degrees.
     */
    private Cell[] cell = new Cell[2];
    /**
     * True when stored positions are Cartesian, false when they are fractional multiples of the
     * cell vectors.
     */
    private boolean iscart = true;
    /**
     * Unit of the stored lengths. It starts at DEFAULT, which the conversions handle as bohr.
     */
    private int unit;
    private int cellschemeNow = 0;
    /**
     * Number format used when cell values are written into table models.
     */
    private DecimalFormat formater = ConstParameters.formater;
    /**
     * Models registered by setModels and used by the no-argument updateTable and by convertCell.
     * modelCe[0] is the vector table and modelCe[1] is the lengths-and-angles table.
     */
    private TableModel modelAt;
    private TableModel[] modelCe;
    private Vector atomSpecVector = new Vector();
    private String tag;
    /**
     * Column names for element and x, y, z, matched ignoring case. Every other column name is
     * treated as an auxiliary tag.
     */
    private static String elems = "element";
    private static String rx = "rx";
    private static String ry = "ry";
    private static String rz = "rz";
    /**
     * Only stored and returned here.
     */
    private ChargeDensity chargeDensity;

    // constructors
    public AtomCoords() {}

    /**
     * Adds the atoms in array order. Both cell slots stay null until a cell is set.
     */
    public AtomCoords(Atom[] atom) {
        for (int i=0; i<atom.length; i++) {
            atomList.addAtom(atom[i]);
        }
    }

    /**
     * Keeps the caller's array itself as the two cell slots, so it must be indexed by
     * Cell.CELL_VEC and Cell.CELL_ABC, and later writes to that array are seen here.
     */
    public AtomCoords(Atom[] atom, Cell[] cell) {
        for (int i=0; i<atom.length; i++) {
            atomList.addAtom(atom[i]);
        }
        this.cell = cell;
    }

    /**
     * The four identifiers are static, so this changes column matching for every AtomCoords and
     * for the static helpers createAtomFrom and getValueFrom.
     */
    public void setBasicIdentifiers(String elems, String rx, String ry, String rz) {
       AtomCoords.elems = elems;
       AtomCoords.rx = rx;
       AtomCoords.ry = ry;
       AtomCoords.rz = rz;
    }

    public AtomList getAtomList() {
        return atomList;
    }

  /**
   * from_cell is the slot that already holds data. Slot 1 makes convertCell rebuild slot 0, and
   * slot 0 makes it rebuild slot 1. Any other value does nothing.
   */
  public void atomCoords2InputInterface_cell(int from_cell) {
       if (from_cell == 1) {
            convertCell(0);
        } else if (from_cell == 0) {
            convertCell(1);
        }
           
  }
  
    // methods
    private void atomCoords2InputInterface(InputInterface inputInterface, 
                 InputInterfaceTableColumns[] columns, String tag, Atom atom,
                 int rowIndex) {
        // Builds one table row for atom, in the column order of the spec. Columns marked
        // ignoreOnSave get an empty string. The four identifier columns get the element and
        // position text. Any other column takes the value of the auxiliary tag with the same
        // trimmed name, and a column with no match stays null.
        String elem = atom.getElementName().trim();
        String[] pos = atom.getPos();
        TaggedString[] aux = atom.getAuxil();
        int numaux = 0;
        if (aux != null) numaux = aux.length;
        String[] str = new String[columns.length];
        String[] idents = new String[columns.length];
        for (int j=0; j<columns.length; j++) {
            idents[j] = columns[j].getName();
            if (columns[j].ignoreOnSave()) {
                str[j] = "";
            } else {  
            	if (columns[j].getName().equalsIgnoreCase(AtomCoords.elems)) {
                str[j] = elem;
                } else if (columns[j].getName().equalsIgnoreCase(AtomCoords.rx)) {
                str[j] = pos[0];
                } else if (columns[j].getName().equalsIgnoreCase(AtomCoords.ry)) {
                str[j] = pos[1];
                } else if (columns[j].getName().equalsIgnoreCase(AtomCoords.rz)) {
                str[j] = pos[2];
                } else {
                    // The loop does not stop at a match, so if two tags match the same column the
                    // last one wins.
                    for (int k=0; k<numaux; k++) {
                        if (aux[k].getTag().trim().equalsIgnoreCase(columns[j].getName().trim())) {
                        str[j] = aux[k].getValue();
                        } 
                    }
                
                }
                logger.debug("processing column: " + columns[j].getName() + " whose value is: " + str[j]);
            }
        }        
        
        // rowIndex is the target row. For the public overload it is the atom index plus offset,
        // and that row is flagged REPLACE before it is overwritten.
        InputInterfaceTable itable = inputInterface
                                             .getInputInterfaceTable(tag);
        itable.setWillChangeRow(rowIndex, InputInterfaceTable.REPLACE);
        itable.saveState();
        itable.replaceTableDataRow(idents, str, rowIndex);
    }

    public void atomCoords2InputInterface(InputInterface inputInterface, 
                                          String tag) {
        // Writes this object's own atoms from the first row on.
        atomCoords2InputInterface(inputInterface, tag, this.atomList, 0);
    }
 
    public void atomCoords2InputInterface(InputInterface inputInterface,
                                          String tag, AtomList list, int offset) {

        // Columns come from the table spec for tag, so every row built below follows the spec's
        // column order.
        InputInterfaceTableColumns[] columns = inputInterface
                        .getInputInterfaceTableSpecManager()
                        .getTableSpec(tag)
                        .getTableColumns();
        
        InputInterfaceTable itable = inputInterface
                                             .getInputInterfaceTable(tag);

        // Atom i goes to row i+offset: offset 3 puts atoms 0 and 1 into rows 3 and 4. After the
        // loop the filled table is handed to the input interface, with this object as the source.
        for (int i=0; i<list.size(); i++) {
            Atom atom = list.getAtomAt(i);
            atomCoords2InputInterface(inputInterface, columns, tag, atom, 
                                      i+offset);
        } 

        // now, itable contains each atomic coordinate info, in the
        // usual table form; hand it over to the input interface.
        inputInterface.replaceEntry(itable, this);
    }

    /**
     * Replaces the whole atom list with the rows of the table for tag, one atom per row in row
     * order. Trimmed column identifiers are matched to element and positions. Element names pass
     * through Utils.firstLetterCaps, every other column becomes a tagged auxiliary value, and a
     * position column absent from the table leaves that coordinate null.
     */
    public void inputInterface2AtomCoords(InputInterface inputInterface, String tag) {

        inputInterface
                        .getInputInterfaceTableSpecManager()
                        .getTableSpec(tag)
                        .getTableColumns();

        InputInterfaceTable itable = inputInterface.getInputInterfaceTable(tag);
        String[] idents = itable.getColumnIdentifiers();
        Vector atoms = itable.getTableData();
        if (atoms.size() > this.atomList.size()) {
        } 

        int nat = atoms.size();
        // The list is cleared before reading, so an empty table leaves no atoms at all.
        this.atomList.clear();
      
        for (int i=0; i<nat; i++) {
            String[] atomData = (String[]) atoms.elementAt(i);
            String elementName = "";
            String[] pos = new String[3];
            Vector auvec = new Vector();
            for (int j=0; j<idents.length; j++) {
                String dat = atomData[j];
                logger.debug("processing atom no. " + i + ", ident: " + idents[j] + " value: " + dat);
                if (idents[j].trim().equalsIgnoreCase(AtomCoords.elems)) {
                    dat = Utils.firstLetterCaps(dat);
                    elementName = dat;
                } else if (idents[j].trim().equalsIgnoreCase(AtomCoords.rx)) {
                    pos[0] = dat;
                } else if (idents[j].trim().equalsIgnoreCase(AtomCoords.ry)) {
                    pos[1] = dat;
                } else if (idents[j].trim().equalsIgnoreCase(AtomCoords.rz)) {
                    pos[2] = dat;
                } else {
                    auvec.addElement(new TaggedString(idents[j].trim(), dat));
                }
            }
            this.atomList.addAtom(elementName, pos, auvec);
        }
        logger.debug("at inputInterface2AtomCoords: ");
        logger.debug(this.atomList);
        
    }

    /**
     * Reads one row as a new Atom without touching the atom list. The index is first clamped into
     * the table: 7 with five rows reads row 4, and -2 reads row 0.
     */
    public Atom inputInterface2Atom(InputInterface inputInterface, 
                                    String tag, int index) {
 
        inputInterface
                        .getInputInterfaceTableSpecManager()
                        .getTableSpec(tag)
                        .getTableColumns();

        InputInterfaceTable itable = inputInterface.getInputInterfaceTable(tag);
        String[] idents = itable.getColumnIdentifiers();
        Vector atoms = itable.getTableData();
        if (atoms.size() <= index) {
            index = atoms.size()-1;
        } 
        if (index < 0) index = 0;
        String[] atomData = (String[]) atoms.elementAt(index);
        return (createAtomFrom(idents, atomData));
        
    }

    /**
     * Uses the same column matching as inputInterface2AtomCoords but leaves the element text as
     * given. data is read at the index of each identifier, so it needs at least id.length entries.
     */
    public static Atom createAtomFrom(String[] id, String[] data) {
 
        String elementName = "";
        String[] pos = new String[3];
        Vector auvec = new Vector();
        for (int i=0; i<id.length; i++) {
            String dat = data[i];
            if (id[i].trim().equalsIgnoreCase(AtomCoords.elems)) {
                elementName = dat;
            } else if (id[i].trim().equalsIgnoreCase(AtomCoords.rx)) {
                pos[0] = dat;
            } else if (id[i].trim().equalsIgnoreCase(AtomCoords.ry)) {
                pos[1] = dat;
            } else if (id[i].trim().equalsIgnoreCase(AtomCoords.rz)) {
                pos[2] = dat;
            } else {
                auvec.addElement(new TaggedString(id[i].trim(), dat));
            }
        }

        return (new Atom(elementName, pos, auvec));
        
    }

    /**
     * Returns the atom's text for column id: the element or one position for the four identifiers,
     * otherwise the first auxiliary value whose trimmed tag equals id ignoring case. Returns ""
     * when nothing matches or the atom has no tags. Only the tag is trimmed, not id.
     */
    public static String getValueFrom(Atom atom, String id) {

        String val = "";

        if (id.equalsIgnoreCase(AtomCoords.elems)) {
            val = atom.getElementName();
        } else if (id.equalsIgnoreCase(AtomCoords.rx)) {
            val = atom.getPos()[0];
        } else if (id.equalsIgnoreCase(AtomCoords.ry)) {
            val = atom.getPos()[1];
        } else if (id.equalsIgnoreCase(AtomCoords.rz)) {
            val = atom.getPos()[2];
        } else {
            TaggedString[] au = atom.getAuxil();
            if (au == null || au.length == 0) return val;
            for (int k=0; k<au.length; k++) {
                if (au[k].getTag().trim().equalsIgnoreCase(id)) {
                     val = au[k].getValue();
                     return (val);
                }
            }
        }
        return (val);
    }

    // methods for implementing InputInterfaceEntryChangeListener
    public void inputInterfaceInitializing() {
        // once this is called, atom coords are flushed.
        this.atomList.clear();
        
    }

    /**
     * These two events need no action here. Only initialising clears the atoms.
     */
    public void inputInterfaceInitialized() {
    }

    public void inputInterfaceEntryChanged(InputInterfaceEntryChangeEvent e) {
    }

    public void setChargeDensity(ChargeDensity chargeDensity) {
        this.chargeDensity = chargeDensity;
    }

    /**
     * Wraps the raw grid arrays in a new ChargeDensity that replaces any earlier one.
     */
    public void setChargeDensity(float[] density, int[] ndiv, float[][] delta, 
                                 float[] origin) {
        this.chargeDensity = new ChargeDensity(density, ndiv, delta, origin);
    }

    public ChargeDensity getChargeDensity() {
        return this.chargeDensity;
    }

    /**
     * Distance below which two positions count as the same point in the duplicate checks. It
     * applies to the numbers atom.getDouble returns, with no unit conversion.
     */
    private double eps = 1e-5;
    
    /**
     * Scans the whole list without stopping at the first hit and returns true if any atom lies
     * closer than eps. An atom already in the list therefore matches itself.
     */
    public boolean checkDupli(Atom atom) {

        boolean ret = false;
        for (int i=0; i<this.atomList.size(); i++) {
            Atom check = this.atomList.getAtomAt(i);
            double[] dcheck = check.getDouble();
            double[] datom = atom.getDouble();
            double[] diff = {dcheck[0]-datom[0],
                             dcheck[1]-datom[1],
                             dcheck[2]-datom[2]};
            if (VectorOperations.norm(diff) < eps) {
                ret = true;
            }
        }
        return(ret);
    }

    /**
     * Removes every atom that lies within eps of an earlier atom, so the lowest index of each
     * coinciding group survives. Example: with atom 2 at the same place as atom 0, only index 2 is
     * recorded and removed.
     */
    public void removeDuplicateAtoms() {
        
        Vector dupli = new Vector();
        for (int i=this.atomList.size()-1; i>=1; i--) {
            // The break stops the scan at the first earlier match, so each index is recorded at
            // most once.
            for (int j=i-1; j>=0; j--) {
                if (j<this.atomList.size()) {
                    Atom atomi = this.atomList.getAtomAt(i);
                    Atom atomj = this.atomList.getAtomAt(j);
                    double[] posi = atomi.getDouble();
                    double[] posj = atomj.getDouble();
                    double[] posdiff = {posi[0]-posj[0],
                                        posi[1]-posj[1],
                                        posi[2]-posj[2]};
                    double norm = VectorOperations.norm(posdiff);
                    if (norm < eps) {
                        dupli.addElement(new Integer(i));
                        // record each duplicate index only once
                        break;
                    }
                }
            }
        }

        // Indices are sorted and removed from the highest down, so each removal leaves the smaller
        // indices still naming the same atoms.
        if (dupli.size() == 0) return;
        Integer[] idupli = new Integer[dupli.size()];
        dupli.copyInto(idupli);
        Arrays.sort(idupli);
        for (int i=idupli.length-1; i>=0; i--) {
            this.atomList.removeAtomAt(idupli[i].intValue());
        }
        
    }
    
    /**
     * Drops atoms that are a lattice translation of another atom, trying the 26 shifts where a, b
     * and c each range over -1, 0 and 1, excluding all zero. Walking from the last atom down, an
     * atom is removed when a shifted copy lies within eps of any atom still listed. Example: atoms
     * at the origin (index 0) and at the a vector (index 1). Index 1 shifted by -a hits the origin
     * and is removed, and index 0 shifted by +a then meets nothing and stays.
     */
    public void removeDupliCell() {

        // assumes that alignment is shown in cart coords
        if (!this.isCellValid(Cell.CELL_VEC)) return;
        Cell cell = this.getCell(Cell.CELL_VEC);
        double[][] dcell = cell.getDouble();
        Vector dupli = new Vector();
        for (int i=this.atomList.size()-1; i>=0; i--) {
            Atom atom = this.atomList.getAtomAt(i);
            double[] dpos = atom.getDouble();
            for (int a=-1; a<=1; a++) {
                for (int b=-1; b<=1; b++) {
                    for (int c=-1; c<=1; c++) {
                        if (a==0 && b== 0 && c==0) continue;
                        double[] tmppos = new double[3];
                        for (int j=0; j<3; j++) {
                            // Shifted copy: position plus a times row 0, b times row 1 and c times
                            // row 2 of the vector cell.
                            tmppos[j] = dpos[j] + dcell[0][j]*a + dcell[1][j]*b + dcell[2][j]*c;
                        }
                        if (this.checkDupli(new Atom(atom.getElementName(),
                                               tmppos,
                                               atom.getAuxil()))) {
                            logger.info("removed duplicate atom, No. " + i);
                            // The atom is removed by identity, and its remaining shifts are still
                            // tried. Because i runs downward, a removal shifts only indices
                            // already visited.
                            this.atomList.removeAtom(atom);
                        }

                    }
                }
            }
        }
    }
    
    public String getTag() {
        return this.tag;
    }

     /**
      * Shallow copy through Object.clone. The copy shares this object's atom list, cell array,
      * models and other references, so a change to atoms or cells through one is seen by the
      * other. Returns null if cloning is refused.
      */
     public AtomCoords getCopy() {

        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            logger.error("clone failed");
            return (null);
        }

        return (AtomCoords) o;
    }

    public Cell[] getCell() {
        return cell;
    }

    /**
     * Replaces both slots with the given array itself, without an undo entry and without checking
     * its length.
     */
    public void setCell(Cell[] cell) {
        this.cell = cell;
    }

    /**
     * Stores cell_ in the slot named by its own scheme. With updateStack, whatever getCell gives
     * for that scheme is first pushed onto the atom list's undo stack, even when the scheme is
     * invalid and nothing is stored.
     */
    public void setCell(Cell cell_, boolean updateStack) {
        int cellscheme = cell_.getCellScheme();
        if (updateStack) {
            this.atomList.getUndoRedoObject().addEntry(this.getCell(cellscheme));
        }
        if (cellscheme == Cell.CELL_VEC || cellscheme == Cell.CELL_ABC) {
            this.cell[cellscheme] = cell_;
        } else {
            logger.warn("invalid cell scheme");
        }
    }

    public void setCell(Cell cell_) {
        setCell(cell_, true);
    }
    
    /**
     * Returns null for any scheme other than the two slots, or for an empty slot.
     */
    public Cell getCell(int i) {
        Cell cell = null;
        if (i==Cell.CELL_VEC || i==Cell.CELL_ABC) {
            cell = this.cell[i];
        }
        return (cell);
    }

    /**
     * Parses slot i as numbers: three rows for the vector cell, two rows (lengths, angles) for the
     * other. A missing or non-numeric entry makes the whole result null.
     */
    public double[][] getCellDouble(int i) {

        Cell cell = this.cell[i];
        String[][] cellString = cell.getCell();
        int irow = 2;
        if (i == Cell.CELL_VEC) irow = 3;
        double[][] cellDouble = new double[irow][3];
        try {
            for (int ir=0; ir<irow; ir++) {
                for (int j=0; j<3; j++) {
                    cellDouble[ir][j] = Double.valueOf(cellString[ir][j]).doubleValue();
                }
            }
        } catch (NumberFormatException nfe) {
            cellDouble = null;
        } catch (NullPointerException npe) {
            cellDouble = null;
        }
        
        return (cellDouble);
    }
    
    public int getNumAt() {
        return this.atomList.size();
    }

    /**
     * Element names in order of first appearance, compared ignoring case.
     */
    public String[] getDistinctElements() {
        return (this.distinctElements());
    }

    /**
     * Only sets the flag, and the stored numbers are not converted. convert does the actual
     * conversion.
     */
    public void isCart(boolean iscart) {
        this.iscart = iscart;
    }

    /**
     * Only relabels the stored numbers, without rescaling them.
     */
    public void setUnit(int unit) {
        this.unit = unit;
        logger.debug("set unit: " + unit);
    }

    public int getUnit() {
        return this.unit;
    }

    public boolean isCart() {
        return this.iscart;
    }

    public boolean isInternal() {
        return !this.iscart;
    }

    /**
     * A scheme is valid when it is 0 or 1, its slot is filled and every entry of its rows is
     * non-blank and parses as a double.
     */
    public boolean isCellValid(int cellscheme) {

        if (cellscheme < 0 || cellscheme > 1) return (false);
        return (this.checkCell(cellscheme));
    }

    public int getCellScheme() {
        return this.cellschemeNow;
    }

    /**
     * Only stored and returned here. No conversion in this class reads it.
     */
    public void setCellScheme(int cellschemeNow) {
        this.cellschemeNow = cellschemeNow;
    }

    /**
     * Import goes through Importer with this object as the target and returns its success flag.
     */
    public boolean importAtomicCoordinatesFrom(String fileName) {
        return (this.importAtomicCoordinatesFrom(new File(fileName)));
    }

    public boolean importAtomicCoordinatesFrom(File fileName) {
        return this.importAC(fileName);
    }

    public boolean importCellFrom(String fileName) {
        return (this.importCellFrom(new File(fileName)));
    }

    public boolean importCellFrom(File fileName) {
        return this.importCell(fileName);
    }

    public boolean exportAtomicCoordinatesTo(String fileName) {
        return (this.exportAtomicCoordinatesTo(new File(fileName)));
    }

    /**
     * Export goes through Exporter with this object as the source.
     */
    public boolean exportAtomicCoordinatesTo(File file) {
        return this.exportAC(file);
    }

    public boolean exportCellTo(String fileName) {
        return true;
    }

    public boolean exportCellTo(File file) {
        return true;
    }

   /**
    * Turns the given fractional rows into Cartesian ones: row i is the sum over j of pos[i][j]
    * times cell row j. Example: (0.5, 0.25, 0) with a=(4,0,0) and b=(0,8,0) gives (2, 2, 0). If
    * only lengths and angles are valid, they are first turned into vectors by convertCell, which
    * also refreshes the cell tables. Returns null when no cell is valid or a cell entry fails to
    * parse.
    */
   private double[][] toCart(double[][] pos) {

      Cell validCell = null;
      int NumAt = pos.length;
      double[][] Dpos = new double[NumAt][3];

      if (this.isCellValid(Cell.CELL_VEC)) {
       validCell = this.cell[Cell.CELL_VEC]; 
      } else if (this.isCellValid(Cell.CELL_ABC)) {
       if (!this.convertCell(Cell.CELL_VEC)) {
        logger.warn("failed conversion of cell");
        return (null);
       }
       validCell = this.cell[Cell.CELL_VEC];
      } else {
        logger.warn("you must specify a valid cell for 'internal' coord scheme");
        return (null);
      }
      
      String[][] cellString = validCell.getCell(); 

      try {
        for (int i=0; i<NumAt; i++) {
         double[] vec = new double[3];
         for (int j=0; j<3; j++) {
           for (int k=0; k<3; k++) {
             vec[k] += pos[i][j] *
               Double.parseDouble(cellString[j][k]);
           }
         }
         for (int j=0; j<3; j++) {
           Dpos[i][j] = vec[j];
         }
       }
      } catch (NumberFormatException ne) {
        logger.warn("couldn't convet to 'cart'");
        return (null);
      }

      return (Dpos);
    }

    /**
     * Same sum as the array version, applied to the stored text positions. A non-numeric atom
     * coordinate also gives null.
     */
    private double[][] toCart() {

      Cell validCell = null;
      int NumAt = getNumAt();
      double[][] Dpos = new double[NumAt][3];

      if (this.isCellValid(Cell.CELL_VEC)) {
       validCell = this.cell[Cell.CELL_VEC]; 
      } else if (this.isCellValid(Cell.CELL_ABC)) {
       if (!this.convertCell(Cell.CELL_VEC)) {
        logger.warn("failed conversion of cell");
        return (null);
       }
       validCell = this.cell[Cell.CELL_VEC];
      } else {
        logger.warn("you must specify a valid cell");
        return (null);
      }
      
      String[][] cellString = validCell.getCell(); 

      try {
        for (int i=0; i<atomList.size(); i++) {
         Atom atom = atomList.getAtomAt(i);
         String[] p = atom.getPos();
         double[] vec = new double[3];
         for (int j=0; j<3; j++) {
           for (int k=0; k<3; k++) {
             vec[k] += Double.parseDouble(p[j]) *
               Double.parseDouble(cellString[j][k]);
           }
         }
         for (int j=0; j<3; j++) {
           Dpos[i][j] = vec[j];
         }
       }
      } catch (NumberFormatException ne) {
        logger.warn("couldn't convet to 'cart'");
        return (null);
      }

      return (Dpos);
    }

    /**
     * Turns Cartesian rows into fractional ones by solving M x = r for each atom, where the
     * columns of M are the a, b and c vectors (the cell rows transposed). Example: a=(4,0,0),
     * b=(0,5,0), c=(0,0,6) and r=(2,5,3) give x=(0.5, 1, 0.5). Without a valid vector cell, it
     * builds one from lengths and angles through abcToVec, which unlike convertCell does not
     * refresh the tables. Returns null if neither works.
     */
    private double[][] toInternal(double[][] pos) {

        double[][] ret = null;
        
        if (!isCellValid(Cell.CELL_VEC) && !abcToVec()) {
            logger.warn("failed to get cell info ...");
            return (ret);
        }

        // extract cell vec
        double[][] ce = cell[Cell.CELL_VEC].getDouble();
        double[][] cet = new double[3][3];
        for (int i=0; i<3; i++) {
            for (int j=0; j<3; j++) {
                cet[i][j] = ce[j][i];
            }
        }
        
        double tmp = 0.0d;
        int numat = pos.length;
        ret = new double[numat][3];
        for (int i=0; i<numat; i++) {
            double[] Dpos = pos[i]; 

            double[][] bvec = new double[3][1];
            for (int i1=0; i1<3; i1++) {
                bvec[i1][0] = Dpos[i1];
            }
            // Jama solves a square system through LU decomposition and throws if the cell matrix
            // is singular, for example when two cell vectors are parallel.
            Matrix A = new Matrix(cet);
            Matrix b = new Matrix(bvec);
            Matrix x = A.solve(b);
            for (int i1=0; i1<3; i1++) {
                ret[i][i1] = x.get(i1,0);
                logger.debug("retret,i,i1: " + i + " " + i1 + " " + ret[i][i1]);
            }
         } 
        return(ret);
    }
    
    /**
     * Same solve as the array version, applied to the stored positions read through
     * atom.getDouble.
     */
    private double[][] toInternal() {

        double[][] ret = null;
        
        if (!isCellValid(Cell.CELL_VEC) && !abcToVec()) {
            logger.warn("failed to get cell info ...");
            return (ret);
        }

        // extract cell vec
        double[][] ce = cell[Cell.CELL_VEC].getDouble();
        double[][] cet = new double[3][3];
        for (int i=0; i<3; i++) {
            for (int j=0; j<3; j++) {
                cet[i][j] = ce[j][i];
            }
        }
        
        int numat = atomList.size();
        double tmp = 0.0d;
        ret = new double[numat][3];
        for (int i=0; i<numat; i++) {
            Atom atom = atomList.getAtomAt(i); 

            double[] Dpos = atom.getDouble(); 
            double[][] bvec = new double[3][1];
            for (int i1=0; i1<3; i1++) {
                bvec[i1][0] = Dpos[i1];
            }
            Matrix A = new Matrix(cet);
            Matrix b = new Matrix(bvec);
            Matrix x = A.solve(b);
            for (int i1=0; i1<3; i1++) {
                ret[i][i1] = x.get(i1,0);
            }
            
        }
        return(ret);
    }
    
    /**
     * Parses the stored text positions as they are, with no cell involved. Returns null as soon as
     * one coordinate is non-numeric.
     */
    private double[][] toDouble() {

      int NumAt = getNumAt();
      double[][] Dpos = new double[NumAt][3];
      String[][] pos = new String[NumAt][3];

      for (int i=0; i<NumAt; i++) {
        Atom atom = atomList.getAtomAt(i);
        String[] p = atom.getPos();
        for (int j=0; j<3; j++) {
          try {
            Dpos[i][j] = Double.parseDouble(p[j]);
          } catch (NumberFormatException nfe) {
            logger.warn("non-numeric coordinates found for atom " + i +
                       ", " + j + "-th coordinate");
            return (null);
          }
        }
      }
      return (Dpos);
    }
    
    /**
     * Gives Cartesian numbers in the stored unit: fractional storage goes through toCart, and
     * Cartesian storage is just parsed. Returns null on failure.
     */
    public double[][] getPosDouble() {

      double[][] ret = null;
      if (!iscart) {
          ret = toCart();
      } else {
          ret = toDouble();
      }

      return (ret);
        
    }

  /**
   * Parses each atom's force triple. At the first atom whose force cannot be parsed, it returns at
   * once, leaving that atom's unparsed parts and all later rows at 0.0.
   */
  public double[][] getForceDouble() {
    
      double[][] ret = new double[this.getNumAt()][3];
      for (int i=0; i<this.getNumAt(); i++) {
        String[] tmp = this.atomList.getAtomAt(i).getForce();
        try {
            for (int j=0; j<3; j++) {
                ret[i][j] = Double.parseDouble(tmp[j]);
            }
        } catch (Exception ex) {
            return (ret);
        }
      }

      return (ret);
  }
  
    /**
     * pos is read in whatever system the iscart flag currently names.
     */
    public void setPosDouble(double[][] pos) {

        setPosDouble(pos, iscart);
    }

    /**
     * Converts value from the unit named by from_length into the stored unit, and a matching unit
     * keeps scale 1. Example: 1.0 with TO_ANG while unit is BOHR gives 1.8897. 10.0 with TO_ANG
     * while unit is NM gives 1.0. 2.0 with TO_BOHR while unit is ANGSTROM gives 1.058354.
     */
    private double convertLength(double value, int from_length) {

        double ret = value;
        double scale = 1.0d;
            
        if (from_length == TO_ANG && unit != ANGSTROM) {
            if (unit == BOHR || unit == DEFAULT) {
                scale = ang_2_bohr;
            } else if (unit == NM) {
                scale = 0.1d;
            }
        } else if (from_length == TO_BOHR && (unit != BOHR || unit != DEFAULT)) {
            if (unit == ANGSTROM) {
                scale = bohr_2_ang;
            } else if (unit == NM) {
                scale = 0.1d * bohr_2_ang;
            }
        } else if (from_length == TO_NM && unit != NM) {
            if (unit == ANGSTROM) {
                scale = 10.0d;
            } else if (unit == BOHR || unit == DEFAULT) {
                scale = 10.0d * bohr_2_ang;
            }
        } else {
            return (ret);
        }

        ret *= scale;
        return (ret);
    }

    /**
     * An index below zero or past the end appends the atom instead of replacing one.
     */
    public void replaceAtomAt(int index, Atom atom) {

        if (index >= this.atomList.size() || index < 0) {
            this.atomList.addAtom(atom);
        } else {
            this.atomList.replaceAtomAt(index, atom);
        }
        
    }

    /**
     * Overwrites the positions of the first atoms only: extra rows are dropped with a warning and
     * no atom is added. cart says whether pos is Cartesian, taken as angstrom when the stored unit
     * differs, or fractional.
     */
    public void setPosDouble(double[][] pos, boolean cart) {

        if (pos == null) {
            logger.error("'pos' is null... ");
            return;
        }

        // A failed cell conversion gives null here, and the positions then stay as they were.
        double[][] tmp = getTransformedPos(pos, cart);
        if (tmp == null) return;
        int n = tmp.length;

        int numAt = atomList.size();
        if (numAt < n) {
            logger.warn("numAt < pos.length; using numAt.");
            n = numAt;
        }
        for (int i=0; i<n; i++) {
          Atom at = atomList.getAtomAt(i);
          at.setPos(tmp[i]);
        }
      
    }

    /**
     * Brings pos into the stored system and unit. Cartesian input is first scaled from angstrom to
     * the stored unit, while fractional input has no unit. The rows are then converted only when
     * the input system differs from iscart.
     */
    private double[][] getTransformedPos(double[][] pos, boolean cart) {
        double[][] tpos = new double[pos.length][3];
        double[][] tmp = new double[pos.length][3];
        // tpos is the caller's own array, so the scaling below writes into pos itself.
        tpos = pos;
        if (unit != ANGSTROM && cart) {
            for (int i=0; i<pos.length; i++) {
                for (int j=0; j<3; j++) {
                   tpos[i][j] = convertLength(pos[i][j], TO_ANG);
                }
            }
        } 

        if (cart) {
            if (iscart) {
                tmp = tpos;
            } else {
                tmp = toInternal(tpos);
            }

        } else {
            if (!iscart) {
                tmp = tpos;
            } else {
                tmp = toCart(tpos);
            }
        }
        return (tmp);
    }

    /**
     * Element names index-aligned with the atom list.
     */
    public String[] getElements() {

        int NumAt = getNumAt();
        String[] elements = new String[NumAt];
        for (int i=0; i<NumAt; i++) {
            Atom atom = atomList.getAtomAt(i);
            elements[i] = atom.getElementName();
        }
        return (elements);
    }

    /**
     * Packs auxiliary values into one row per atom, as wide as the longest tag list, so shorter or
     * missing lists leave trailing nulls. Example: atoms with 2, no and 3 tags give a 3x3 array
     * whose middle row is all null and whose first row ends in null. Returns null when no atom has
     * any tag.
     */
    public TaggedString[][] getAuxils() {

        int NumAt = getNumAt();

        /** @todo check if the length of auxil[] is all the same */

        Vector auxvec = new Vector();
        int numauxs = 0;
        for (int i=0; i<NumAt; i++) {
            Atom atom = atomList.getAtomAt(i);
            TaggedString[] ts = atom.getAuxil();
            if (ts != null && ts.length != 0) {
                if (numauxs < ts.length) {
                    numauxs = ts.length;
                }
            }
            auxvec.addElement(ts);
        }

        if (numauxs == 0) {
            logger.debug("auxiliary info not available");
            return (null);
        }

        TaggedString[][] auxils = new TaggedString[NumAt][numauxs];

        for (int i=0; i<auxvec.size(); i++) {
            TaggedString[] ts = (TaggedString[]) auxvec.get(i);
            for (int j=0; ts != null && j<ts.length; j++) {
                auxils[i][j] = ts[j];
            }
        }

        return (auxils);
    }

    /**
     * Changes the coordinate system first, then the unit. A target equal to the current state is
     * skipped.
     */
    public void convert(int to_coordsys, int to_length) {
        this.convertCoordSys(to_coordsys);
        this.convertLength(to_length);
        logger.debug(this.atomList);
    }

    /**
     * Switches storage between Cartesian and fractional only when the target differs from iscart.
     * If the conversion gives null, it returns with the flag and positions untouched.
     */
    private void convertCoordSys(int to_coordsys) {

        double[][] tmp = null;
        if (to_coordsys == TO_CART && !(this.isCart())) {
            tmp = toCart();
            if (tmp == null) return;
            this.iscart = true;
        } else if (to_coordsys == TO_INTERNAL && this.isCart()) {
            tmp = toInternal();
            if (tmp == null) return;
            this.iscart = false;
        } else {
            return;
        }
        // New positions are written only when the row count matches the atom count.
        int numat = tmp.length;
        if (numat == this.atomList.size()) {
            for (int i=0; i<numat; i++) {
                this.atomList.getAtomAt(i).setPos(tmp[i]);
            }
        } else {
            logger.warn("number of atoms & atom list inconsistent!");
        }
        // Recomputes lengths and angles from the vector cell, which toCart may have just created
        // from them.
        vecToABC();
   
    }
    
    /**
     * Rescales cell[CELL_VEC] and the lengths of cell[CELL_ABC], each when valid, and, for
     * Cartesian storage only, the atom positions; fractional positions carry no unit and are left
     * alone. Example: BOHR to TO_ANG uses scale 0.529177, so 2.0 becomes 1.058354; NM to TO_ANG
     * uses 10, so 0.3 becomes 3.0.
     */
    private void convertLength(int to_length) {

        // An empty atom list leaves the unit and the cell unchanged.
        int numat = this.atomList.size();
        if (numat == 0) return;
            

        double scale = 1.0d;
            
        if (to_length == TO_ANG && unit != ANGSTROM) {
            if (unit == BOHR || unit == DEFAULT) {
                scale = bohr_2_ang;
            } else if (unit == NM) {
                scale = 10.0d;
            }
            // The unit is switched here, before the cell and positions are scaled.
            unit = ANGSTROM;
        } else if (to_length == TO_BOHR && (unit != BOHR || unit != DEFAULT)) {
            if (unit == ANGSTROM) {
                scale = ang_2_bohr;
            } else if (unit == NM) {
                scale = 10.0d * ang_2_bohr;
            }
            unit = BOHR;
        } else if (to_length == TO_NM && unit != NM) {
            if (unit == ANGSTROM) {
                scale = 1.0d / 10.0d;
            } else if (unit == BOHR || unit == DEFAULT) {
                scale = 0.1d * bohr_2_ang;
            }
            unit = NM;
        } else {
            return;
        }

        // just convert a[i][j] (i, j=0-2)
        if (isCellValid(Cell.CELL_VEC)) {
            double[][] dcell = cell[Cell.CELL_VEC].getDouble();
            double[][] scell = new double[3][3];
            for (int i=0; i<3; i++) {
                for (int j=0; j<3; j++) {
                    scell[i][j] = dcell[i][j] * scale;
                }
            }
            // The scaled rows are stored as a new Cell object in the vector slot.
            cell[Cell.CELL_VEC] = new Cell(scell[0], scell[1], scell[2]);
        }
        if (isCellValid(Cell.CELL_ABC)) {
            double[][] dabc = cell[Cell.CELL_ABC].getDouble();
            String[][] abc = cell[Cell.CELL_ABC].getCell();
            // Only row 0 (the lengths) is scaled. The angle row is copied over as text.
            cell[Cell.CELL_ABC] = new Cell(Double.toString(dabc[0][0] * scale),
                    Double.toString(dabc[0][1] * scale), Double.toString(dabc[0][2] * scale),
                    abc[1][0], abc[1][1], abc[1][2]);
        }
        
        // Fractional positions have no unit, so only Cartesian storage is rescaled.
        if (isCart()) {
            for (int i=0; i<atomList.size(); i++) {
                Atom atom = atomList.getAtomAt(i);
                String[] pos = atom.getPos();
                double[] tmp = new double[3];
                try {
                    for (int j=0; j<3; j++) {
                        tmp[j] = Double.parseDouble(pos[j]) * scale;
                    }
                } catch (NumberFormatException nfe) {
                    logger.warn("failed conversion of units for atom no. "
                                + i);
                    return;
                }
                atom.setPos(tmp);
            }
        }

    }
   
    /**
     * Stores references only. They must be set before updateTable() or before convertCell can
     * refresh the cell views.
     */
    public void setModels(TableModel modelAt, TableModel[] modelCe) {
     this.modelAt = modelAt;
     this.modelCe = modelCe;
    }

    /**
     * Reads a vector cell from rows 0 to 2, columns 1 to 3 of the first model, and lengths and
     * angles from row 0, columns 1 to 6 of the second, replacing both slots without an undo entry.
     * If exactly one of the two is valid, the other is derived from it. If both are valid, both
     * are kept as typed.
     */
    public void createCellFromTableModel(TableModel[] modelCell) {

        if (modelCell == null) {
            logger.warn("invalid atom table.");
            return;
        }
        
        if (modelCell.length != 2 ||
            modelCell[0] == null ||
            modelCell[1] == null) {
          logger.warn("invalid cell table.");
          return;
        }
          
        TableModel model1 = modelCell[0];
        TableModel model2 = modelCell[1];
        String[] avec = {(String) model1.getValueAt(0,1),
                         (String) model1.getValueAt(0,2),
                         (String) model1.getValueAt(0,3)};
        String[] bvec = {(String) model1.getValueAt(1,1),
                         (String) model1.getValueAt(1,2),
                         (String) model1.getValueAt(1,3)};
        String[] cvec = {(String) model1.getValueAt(2,1),
                         (String) model1.getValueAt(2,2),
                         (String) model1.getValueAt(2,3)};
        Cell[] cell = new Cell[2];
        cell[Cell.CELL_VEC] = new Cell(avec, bvec, cvec);

        cell[Cell.CELL_ABC] =
          new Cell((String) model2.getValueAt(0,1),
                   (String) model2.getValueAt(0,2),
                   (String) model2.getValueAt(0,3),
                   (String) model2.getValueAt(0,4),
                   (String) model2.getValueAt(0,5),
                   (String) model2.getValueAt(0,6));

        this.setCell(cell);

        if (isCellValid(Cell.CELL_ABC) && !isCellValid(Cell.CELL_VEC)) {
            if (!convertCell(Cell.CELL_VEC)) {
                logger.warn("failed conversion of cell");
            }
        } else if (!isCellValid(Cell.CELL_ABC) && isCellValid(Cell.CELL_VEC)) {
            if (!convertCell(Cell.CELL_ABC)) {
                logger.warn("failed conversion of cell");
            }
        }
    }

    /**
     * Uses the models registered by setModels.
     */
    public void updateTable() {
        this.updateTable(this.modelAt, this.modelCe);
    }
    
    /**
     * Copies both cells into modelCe: vector rows into rows 0 to 2, columns 1 to 3 of model 0, and
     * lengths then angles into row 0 of model 1 at column 1+j+i*3, so gamma (i=1, j=2) lands in
     * column 6. Values are formatted when numeric and written as raw text otherwise. Nothing is
     * written unless both models and both cells exist.
     */
    private void updateTableCell() {
       
     if (modelCe == null) return;
    
     if (modelCe.length != 2 ||
         modelCe[0] == null ||
         modelCe[1] == null) return;
     if (this.getCell()[0] == null || this.getCell()[1] == null) return;
    
     String[][] cell1 = this.getCell()[0].getCell();
     String[][] cell2 = this.getCell()[1].getCell();
                          
     for (int i=0; i<3; i++) {
        for (int j=0; j<3; j++) {
            String form = "";
            try {
                form = formater.format(Double.parseDouble(cell1[i][j]));
            } catch (Exception ex) {
                form = cell1[i][j];
            }
            modelCe[0].setValueAt(form,i,j+1);
        }
     }

     for (int i=0; i<2; i++) {
        for (int j=0; j<3; j++) {
            String form = "";
            try {
                form = formater.format(Double.parseDouble(cell2[i][j]));
            } catch (Exception ex) {
                form = cell2[i][j];
            }
            modelCe[1].setValueAt(form,0,1+j+i*3);
        }
     }
    
    }

    /**
     * Fills the atom table: column 0 gets the 1-based atom number, 1 the element, and 2 to 4 the
     * position text. Each auxiliary value goes to the column whose trimmed name matches its tag
     * ignoring case, and tags without such a column are skipped. Row and column counts are read
     * before the model is cleared. With fewer than four columns or fewer rows than atoms, nothing
     * is written after the clear.
     */
    public void updateTable(TableModel model, TableModel[] modelCell) {
        int row = model.getRowCount();
        int column = model.getColumnCount();
        Utils.clearTableModel(model);
        String[] columnName = new String[column];
        for (int i=0; i<column; i++) {
            columnName[i] = model.getColumnName(i);
        }
        
        if (column < 4) {
            logger.warn("not a valid table model.");
            return;
        }
        if (row < this.atomList.size()) {
            logger.warn("not enough table size...");
            return;
        }
        logger.debug("updating table... atomList: " + atomList);
        for (int i=0; i<atomList.size(); i++) {
           model.setValueAt(new Integer(i+1),i,0);
        }
        
        if (model != null) {
          for (int i=0; i<atomList.size(); i++) {
            logger.debug("setting info for atom " + i);  
            Atom atom = atomList.getAtomAt(i);
            String name = atom.getElementName();
            String[] pos = atom.getPos();
            logger.debug("setting element name ..." + name);
            model.setValueAt(name, i, 1);
            logger.debug("pos for atom " + i + " is " + pos[0] + " " + pos[1] + " " + pos[2]);
            for (int j=0; j<3; j++) {
              model.setValueAt(pos[j], i, j+2);
            }
            // look at if there is any additional column
            TaggedString[] auxil = atom.getAuxil();
            if (auxil != null) {
                for (int j=0; j<auxil.length; j++) {
                    String ident = auxil[j].getTag();
                    int ia = -1;
                    for (int k=0; k<column; k++) {
                        if (ident.trim().equalsIgnoreCase(columnName[k].trim())) {
                            ia = k; break;
                        }
                    }
                    if (ia == -1) continue; 
                    model.setValueAt(auxil[j].getValue(), i, ia);
                }
            }
        }

        }

      // Slot 0 goes to rows 0 to 2, columns 1 to 3, and slot 1 to row 0, columns 1 to 6 (lengths
      // then angles). Empty slots are skipped, and null entries leave their cell of the model as
      // it was.
      if (modelCell != null) {
          for (int i=0; i<2; i++) {
              if (this.cell[i] == null) continue;
              String[][] cellData = this.cell[i].getCell();
              int getaCol = 1;          
              if (i==1) {
                  int icount = 0;
                  for (int j=0; j<2; j++) {
                      for (int k=0; k<3; k++) {
                          String ce = new String();
                          if (j==0) {
                              ce = cellData[0][k];
                          } else {
                              ce = cellData[1][k];
                          }
                          if (ce != null) {
                              try {
                                  modelCell[i].setValueAt(formater.format(Double.parseDouble(ce)),
                                                       0, icount+getaCol);
                              } catch (NumberFormatException nfe) {
                                  logger.debug("invalid cell");
                                  continue;
                              }
                          } 
                          icount++;
                      }
                  }
              } else if (i==0) {
                  for (int j=0; j<3; j++) {
                      for (int k=0; k<3; k++) {
                          String ce = cellData[j][k];
                          if (ce != null) {
                              try {
                                  modelCell[i].setValueAt(formater.format(Double.parseDouble(ce)),
                                                       j, k+getaCol);
                              } catch (NumberFormatException nfe) {
                                  logger.debug("invalid cell");
                              }
                          }
                      }
                  }
              }
          }
      }
    }

    @Override
    public String toString() {
        return this.atomList.toString();
    }
    
    /**
     * Logs every atom with its tags and both cell slots at debug level, naming any slot still
     * undefined.
     */
    public void debug() {

        for (int i=0; i<this.atomList.size(); i++) {
            Atom atom = this.atomList.getAtomAt(i);
            String[] pos = atom.getPos();
            logger.debug("atom no. " + i + ": ");
            logger.debug("element name: " + atom.getElementName() + " x: " +
                         pos[0] + " y: " + pos[1] + " z: " + pos[2]);
            TaggedString[] auxil = atom.getAuxil();
            if (auxil != null) {
                for (int j=0; j<auxil.length; j++) {
                    logger.debug("auxil info no " + j + ", ident: " + auxil[j].getTag() + ", value: " + auxil[j].getValue());
                }
            }
        }
        for (int i=0; i<2; i++) {
            Cell cell = this.cell[i];
            if (cell != null) {
                int cs = cell.getCellScheme();
                if (cs == Cell.CELL_VEC) {
                    String[][] cc = cell.getCell();
                    if (cc != null) {
                        logger.debug("cell scheme is CELL_VEC");
                        logger.debug("a-vec: " + cc[0][0] + " " +
                                    cc[0][1] + " " + cc[0][2]);
                        logger.debug("b-vec: " + cc[1][0] + " " +
                                    cc[1][1] + " " + cc[1][2]);
                        logger.debug("c-vec: " + cc[2][0] + " " +
                                    cc[2][1] + " " + cc[2][2]);
                    }
                } else if (cs == Cell.CELL_ABC) {
                    String[][] cc = cell.getCell();
                    if (cc != null) {
                        logger.debug("cell scheme is CELL_ABC");
                        logger.debug("a: " + cc[0][0]);
                        logger.debug("b: " + cc[0][1]);
                        logger.debug("c: " + cc[0][2]);
                        logger.debug("alpha: " + cc[1][0]);
                        logger.debug("beta: " + cc[1][1]);
                        logger.debug("gamma: " + cc[1][2]);
                    }
                }
            } else {
               logger.debug("cell scheme no. " + i + " has not been defined yet.");
            }
        }
        
    }

    /**
     * Derives the requested scheme from the other one, then refreshes the cell tables, once both
     * cells exist, even if the conversion failed. Any other conv value converts nothing and returns
     * true.
     */
    public boolean convertCell(int conv) {

        boolean ret = true;
        if (conv == Cell.CELL_VEC) {
            ret = abcToVec();
            } else if (conv == Cell.CELL_ABC) {
                ret = vecToABC();
            }

        updateTableCell();
        return (ret);
    }

    /**
     * Converts d from the stored unit to angstrom: 0.3 with unit NM gives 3.0. An unknown unit
     * returns d unchanged after a warning.
     */
    private double getAngstrom(double d) {
        if (this.unit == ANGSTROM) {
            return(d);
        } else if (this.unit == BOHR || this.unit == DEFAULT) {
            return(d * bohr_2_ang);
        } else if (this.unit == NM) {
            return(d * 10.0);
        } else {
            logger.warn("wrong specification of unit!");
            return(d);
        }
    }
    
    /**
     * Converts d from the stored unit to bohr: 0.1 with unit NM is 1 angstrom, which gives 0.1 /
     * 0.529177 * 10, about 1.8897.
     */
    private double getBohr(double d) {
        if (this.unit == ANGSTROM) {
            return(d / bohr_2_ang);
        } else if (this.unit == BOHR || this.unit == DEFAULT) {
            return(d);
        } else if (this.unit == NM) {
            return(d / bohr_2_ang * 10.0);
        } else {
            logger.warn("wrong specification of unit!");
            return(d);
        }
    }

    /**
     * Names are compared ignoring case, and the first spelling seen is kept. Example: Si, O, si
     * gives Si, O.
     */
    private String[] distinctElements() {

      Vector elemReposit = new Vector();
      for (int i=0; i<this.atomList.size(); i++) {
        boolean found = false;
        Atom atom = this.atomList.getAtomAt(i);
        String elem = atom.getElementName(); 

        for (int j=0; j<elemReposit.size(); j++) {
          String compElem = (String) elemReposit.get(j);
          if (elem.equalsIgnoreCase(compElem)) {
            found = true;
          }
        }
        if (!found) {
          elemReposit.addElement(elem);
        }
      }

      String[] ret = new String[elemReposit.size()];
      for (int i=0; i<elemReposit.size(); i++) {
        ret[i] = (String) elemReposit.get(i);
      }

      return (ret);
    }

    /**
     * Callers pass only 0 or 1 (isCellValid checks this). The vector scheme checks three rows and
     * the other two. A blank, non-numeric or missing entry makes the cell invalid.
     */
    private boolean checkCell(int cellScheme) {
      
        if (cell[cellScheme] == null || 
          (cell[cellScheme].getCell()) == null) {
            return (false); 
          }

        String[][] cellString = cell[cellScheme].getCell(); 
        int numRows;
        if (cellScheme == Cell.CELL_VEC) {
          numRows = 3;
        } else {
          numRows = 2;
        }
        for (int i=0; i<numRows; i++) {
          for (int j=0; j<3; j++) {
            try {
            if (cellString[i][j].trim().length() != 0) {
              Double.parseDouble(cellString[i][j]);
            } else {
              return (false);
            }
            } catch (NumberFormatException ne) {
              logger.warn("not a valid cell.");
              return (false);
            } catch (NullPointerException nle) {
              logger.warn("cell not allocated");
              return (false);
            }
          }
        }
        return(true);
    }
    
    private boolean importAC(File file) {

    Importer importer = new Importer(file, this);
    return (importer.importAtomCoords());
    }

    private boolean exportAC(File file) {

      Exporter exporter = new Exporter(file, this);
      return (exporter.exportAtomCoords());

    }

    private boolean importCell(File file) {
        
        boolean ret = true;
        return (ret);
    
    }

    /**
     * Builds lattice vectors from lengths and angles in degrees and stores them in the vector
     * slot, leaving the angle slot as it is. Before scaling, a is (1,0,0) and b is (cos gamma, sin
     * gamma, 0). c is (cos beta, t, sqrt(sin² beta - t²)) with t = (cos alpha - cos beta cos
     * gamma) / sin gamma, which gives c the angle beta with a and alpha with b. Returns false,
     * leaving the vector slot untouched, when the angle slot is missing or non-numeric.
     */
    private boolean abcToVec() {

    double[] cellLength = new double[3];
    double[] cellAng = new double[3];
    double alpha = 0.0d;
    double beta = 0.0d;
    double gamma = 0.0d;
    String[][] cellData;
    try {
        cellData = cell[Cell.CELL_ABC].getCell();
    } catch (Exception ex) {
        logger.warn("cell not allocated");
        return (false);
    }
    
    try {
    for (int i=0; i<3; i++) {
        cellLength[i] = Double.parseDouble(cellData[0][i]);
    }
    // degrees to radians
    alpha = Double.parseDouble(cellData[1][0]) * 0.017453292519943295;
    beta = Double.parseDouble(cellData[1][1]) * 0.017453292519943295;
    gamma = Double.parseDouble(cellData[1][2]) * 0.017453292519943295;
    } catch (Exception ex) {
        return (false);
    }

    double[][] cellVec = new double[3][3];
    double temp = 0.0d;
    try {
    for (int i=0; i<3; i++) {
        for (int j=0; j<3; j++) {
            cellVec[i][j] = 0.0d;
        }
    }
    cellVec[0][0] = 1.0d;
    cellVec[1][0] = Math.cos(gamma);
    cellVec[2][0] = Math.cos(beta);
    cellVec[1][1] = Math.sin(gamma);
    temp = (Math.cos(alpha) - Math.cos(beta)*Math.cos(gamma)) / Math.sin(gamma);
    cellVec[2][1] = temp;
    cellVec[2][2] = Math.sqrt(Math.sin(beta)*Math.sin(beta) - temp*temp);
    // Row j is multiplied by length j while i runs over the components. Lengths 2, 3, 4 with all
    // angles 90 give rows close to (2,0,0), (0,3,0), (0,0,4), with tiny leftovers from cos of 90
    // degrees.
    for (int i=0; i<3; i++) {
        for (int j=0; j<3; j++) {
            cellVec[j][i] *= cellLength[j];
        }
    }
    } catch (Exception e) {
        return (false);
    }

    String[] avec = new String[3];
    String[] bvec = new String[3];
    String[] cvec = new String[3];
    try {
    for (int i=0; i<3; i++) {
        avec[i] = Double.toString(cellVec[0][i]);
        bvec[i] = Double.toString(cellVec[1][i]);
        cvec[i] = Double.toString(cellVec[2][i]);
    }
    } catch (Exception ex) {
        return (false);
    }
    cell[Cell.CELL_VEC] = new Cell(avec,
                         bvec,
                         cvec);
    
      return (true);
    }

    /**
     * Derives lengths as the norms of the three vector rows. alpha comes from b·c, beta from a·c
     * and gamma from a·b, each as the acos of the normalised product in degrees. The results are
     * stored as a new lengths-and-angles cell, and the vector slot is untouched. Example:
     * a=(1,0,0), b=(1,1,0), c=(0,0,2) give lengths 1, 1.414, 2, gamma 45 and alpha, beta 90.
     * Returns false when the vector slot is missing or non-numeric.
     */
    private boolean vecToABC() {
        
        boolean ret = true;
        
    String[][] cellData;
    try {
        cellData = cell[Cell.CELL_VEC].getCell();
    } catch (Exception ex) {
        logger.warn("cell not allocated");
        return (false);
    }
        
    String[] avec_out = cellData[0];
    String[] bvec_out = cellData[1];
    String[] cvec_out = cellData[2];
    double[] avec_double = new double[3];
    double[] bvec_double = new double[3];
    double[] cvec_double = new double[3];
    
    logger.debug("a_vec: " + avec_out[0] + " " + avec_out[1] + " " +
                 avec_out[2]);
    logger.debug("b_vec: " + bvec_out[0] + " " + bvec_out[1] + " " +
                 bvec_out[2]);
    logger.debug("c_vec: " + cvec_out[0] + " " + cvec_out[1] + " " +
                 cvec_out[2]);

    try {
    for (int i=0; i<3; i++) {
       avec_double[i] = Double.parseDouble(avec_out[i]);
       bvec_double[i] = Double.parseDouble(bvec_out[i]);
       cvec_double[i] = Double.parseDouble(cvec_out[i]);
    }
    } catch (Exception ex) {
        return (false);
    }

    double ar = 0.0d;
    double br = 0.0d;
    double cr = 0.0d;
    for (int i=0; i<3; i++) {
        ar += Math.pow(avec_double[i], 2.0);
        br += Math.pow(bvec_double[i], 2.0);
        cr += Math.pow(cvec_double[i], 2.0);
    }
    ar = Math.sqrt(ar);
    br = Math.sqrt(br);
    cr = Math.sqrt(cr);

    double cda = 0.0d;
    double cdb = 0.0d;
    double adb = 0.0d;
    for (int i=0; i<3; i++) {
        cda += cvec_double[i]*avec_double[i];
        cdb += cvec_double[i]*bvec_double[i];
        adb += avec_double[i]*bvec_double[i];
    }

    double cosbeta = 0.0d;
    double cosalph = 0.0d;
    double cosgamm = 0.0d;
    double beta = 0.0d;
    double alph = 0.0d;
    double gamm = 0.0d;
    try {
    cosbeta = cda / (cr * ar);
    cosalph = cdb / (cr * br);
    cosgamm = adb / (ar * br);
    // radians to degrees
    beta = Math.acos(cosbeta) * 57.29577951308232;
    alph = Math.acos(cosalph) * 57.29577951308232;
    gamm = Math.acos(cosgamm) * 57.29577951308232;
    } catch (Exception e) {
        return (false);
    }

    try {
    String astr = Double.toString(ar);
    String bstr = Double.toString(br);
    String cstr = Double.toString(cr);
    String alstr = Double.toString(alph);
    String bestr = Double.toString(beta);
    String gastr = Double.toString(gamm);
    cell[Cell.CELL_ABC] = new Cell(astr,
                                 bstr,
                                 cstr,
                                 alstr,
                                 bestr,
                                 gastr);

    logger.debug("finished conversion. values of a,b,c,alpha,"
                 + "beta and gamma:");
    logger.debug(astr + " " + bstr + " " + cstr + " " + alstr + " " +
                 bestr + " " + gastr);
    } catch (Exception ex) {
        ret = false;
    }
    return (ret);
  }

}
