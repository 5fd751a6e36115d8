package jp.jalrefen.chase.phase;

import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import jp.jalrefen.chase.atomcoord.AtomCoords;
import jp.jalrefen.chase.common.ExcelAdapter;
import jp.jalrefen.chase.inputinterface.InputInterface;
import jp.jalrefen.chase.inputinterface.InputInterfacePrimitiveEntry;

import org.apache.log4j.Logger;

/**
 * management of data input interface for non-tabular data. corresponding input-interface class is "InputInterfacePrimitiveEntry". 
 * 
 * parameters necessary to construct the table are input-interface names (full names, number of rows and no. of columns)
 * 
 * @see ExcelAdapter 
 * @see TableForNonTabularData
 */
public class TableForNonTabularData extends JTable {
    private static Logger logger = Logger.getLogger(TableForNonTabularData.class.getName());
    private String[] inputSpecifications;
    private InputInterface input;    
    /**
     * When false, each input entry fills one column, with its values running down the rows. When
     * true, each entry fills one row.
     */
    private boolean rowOriented=false;
    private Vector      entryVector=new Vector();
    private Vector      fullNameVector=new Vector();
    private String[]    idents;

    private Vector tableData;  
    
    private boolean rowIdent=true;
    /**
     * While row identifiers are on, column 0 holds the identifier and data starts at column 1.
     * unsetRowIdentifiers sets this to 0.
     */
    private int rowStart=1;
    
    /**
     * constructor for table corresponding to an input-file element.
     * @param inputSpecifications String[] : input file specifications
     * @param input InputInterface
     */
    public TableForNonTabularData(String[] inputSpecifications, InputInterface input) {               
        // The model is replaced before init runs, and init runs after both fields are assigned, so
        // extractInputFile sees the specifications.
        setModel(new TableModelForNonTabularData(this));
        this.inputSpecifications=inputSpecifications;
        this.input=input;
        init();
    }/* TableForNonTabularData() */  
      
    /**
     * constructor for table with non-input-file element.
     * numRows and no. of columns are not obtained from input-files but 
     * determined by input values.
     * @param inputSpecifications String[] : input file specifications
     * @param input InputInterface
     * @param numRows int : No. of rows
     * @param numColumns int : No. of columns
     */
    public TableForNonTabularData(String[] inputSpecifications, InputInterface input, int numRows, int numColumns) {
        super(numRows, numColumns);
        // The default model built by JTable(numRows,numColumns) is replaced here by a
        // TableModelForNonTabularData of the same size.
        setModel(new TableModelForNonTabularData(this,numRows,numColumns));
        this.inputSpecifications=inputSpecifications;
        this.input=input;
        init();
    }/* TableForNonTabularData() */
    
    /**
     * constructor for table with non-input-file element.
     * numRows and no. of columns are not obtained from input-files but 
     * determined by default values (rowData and columnNames).
     * @param inputSpecifications String[] 
     * @param input InputInterface
     * @param rowData Object[][] : 2-d array of objects
     * @param columnNames Object[] : 1-d aray of objects to specify column names
     */
    public TableForNonTabularData(String[] inputSpecifications, InputInterface input, Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
        setModel(new TableModelForNonTabularData(this,rowData, columnNames));
        this.inputSpecifications=inputSpecifications;
        this.input=input;
        init();
    }/* TableForNonTabularData() */    
    
    public TableForNonTabularData(String[] inputSpecifications, InputInterface input, Object[][] rowData, Object[] columnNames, AtomCoords coords) {
        super(rowData, columnNames);
        setModel(new TableModelForCellPanel(this,rowData, columnNames, coords));
        this.inputSpecifications=inputSpecifications;
        this.input=input;
        init();
    }/* TableForNonTabularData() */
        
    /**
     * constructor for table with non-input-file element.
     * numRows and no. of columns are not obtained from input-files but 
     * determined by default values (TableModel).
     * @param inputSpecifications String[] 
     * @param input InputInterface
     * @param dm TableModel 
     */
    public TableForNonTabularData(String[] inputSpecifications, InputInterface input, TableModel dm) {
        // The constructors from here on keep the model that was passed in.
        super(dm);
        this.inputSpecifications=inputSpecifications;
        this.input=input;
        init();
    }/* TableForNonTabularData() */
    
    /**
     * constructor for table with non-input-file element.
     * numRows and no. of columns are not obtained from input-files but 
     * determined by default values (TableModel and TableColumnModel).
     * @param inputSpecifications String[] 
     * @param input InputInterface
     * @param dm TableModel 
     * @param cm TableColumnModel
     */
    public TableForNonTabularData(String[] inputSpecifications, InputInterface input, TableModel dm, TableColumnModel cm) {
        super(dm,cm);
        this.inputSpecifications=inputSpecifications;
        this.input=input;        
        init();
    }/* TableForNonTabularData() */
    
    /**
     * constructor for table with non-input-file element.
     * numRows and no. of columns are not obtained from input-files but 
     * determined by default values (TableModel, TableColumnModel and ListSelectionModel).
     * @param inputSpecifications String[] 
     * @param input InputInterface
     * @param dm TableModel
     * @param cm TableColumnModel
     * @param sm ListSelectionModel
     */    
    public TableForNonTabularData(String[] inputSpecifications, InputInterface input, TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
        super(dm,cm,sm);
        this.inputSpecifications=inputSpecifications;
        this.input=input;        
        init();
    }/* TableForNonTabularData() */
    
    /**
     * constructor for table with non-input-file element.
     * numRows and no. of columns are not obtained from input-files but 
     * determined by default values (2d vector for table data and 1d vector for column names).
     * @param inputSpecifications String[] 
     * @param input InputInterface
     * @param rowData Vector 
     * @param columnNames Vector
     */
    public TableForNonTabularData(String[] inputSpecifications, InputInterface input, Vector rowData, Vector columnNames){
        super(rowData,columnNames);
        this.inputSpecifications=inputSpecifications;
        this.input=input;        
        init();
    }/* TableForNonTabularData() */
    
    public boolean hasRowIdentifiers(){
        return rowIdent;
    }
    
    public void unsetRowIdentifiers(){
        rowIdent=false;
        rowStart=0;
    }
    
    public void setRowIdentifiers(){
        rowIdent=true;
        rowStart=1;
    }
    
    /**
     * initializes table.
     * Excel adapter is initialized whenever table is newly created
     */
    private void init(){
        new ExcelAdapter(this);
        // Nothing is checked here: inputSpecifications and input must both be non-null, or
        // extractInputFile throws.
        extractInputFile();
    }/* init */
    
    /**
     * extracts file input-value list for the table.
     */
    private void extractInputFile(){
        
        for(int i=0;i<inputSpecifications.length;i++){
          String inp=inputSpecifications[i];
          logger.debug("inp: "+inp);
          // Each spec is a dotted path. For example, "structure.symmetry.sw_inversion" gives the
          // blocks structure and symmetry and the entry sw_inversion.
          String[] fullName=inp.split("\\.");   
          fullNameVector.addElement(fullName);
        }
        
        for(int i=0;i<fullNameVector.size();i++){
          // Every path starts from the root. A block that cannot be selected is only logged, so
          // the entry is then looked up in the last block that was reached.
          input.selectRoot(); 
          String[] fullName=(String[])fullNameVector.get(i);        
          for(int j=0;j<fullName.length-1;j++){
              String ident=fullName[j];
              if(!input.selectBlock(ident)){
                logger.debug("couldn't select block: "+ident);
              }else{
                logger.debug("selected block: "+ident);
              }
          }
          InputInterfacePrimitiveEntry entry=input.getPrimitiveEntry(fullName[fullName.length-1]);
          // Entries are stored in spec order, so index i in setInputToModel refers to the i-th
          // specification.
          entryVector.addElement(entry);
          // Leaves the interface at the root for whatever uses it next.
          input.selectRoot();     
        }      	
    }/* extractInputFile */
    
    public Vector getFullNameVector(){
        return fullNameVector;
    }
    
    public void setRowOriented(){
        rowOriented=true;
    }
    
    public boolean isRowOriented(){
        return rowOriented;
    }
    
    /**
     * sets data extracted from input files to the table
     */
    public void setInputToModel(){
        setEditorsAndRenderes(); //-<- set editor and renderer
        TableModel model=getModel();
        int icol=model.getColumnCount();
        int irow=model.getRowCount();
        int idata=icol-rowStart;
        int idata2=irow;
        // Entries with an index of idata or more are skipped, and values with an index of idata2
        // or more are dropped.
        if(rowOriented){
            idata=irow;
            idata2=icol-rowStart;
        }
        for(int i=0;i<entryVector.size();i++){
            if(i<idata){
                InputInterfacePrimitiveEntry entry=(InputInterfacePrimitiveEntry)entryVector.get(i);
              String value=entry.getValue();
              // The value is trimmed and split on runs of whitespace, so "0.0  0.5 0.5" gives
              // three values.
              String[] values=value.trim().split("\\s+");
              for(int j=0;j<values.length;j++){
                  if(j<idata2){
                      if(rowOriented){
                          logger.debug("set value "+values[j]+" at: "+i+" "+j);
                          // Entry i becomes row i, and value j goes to column j+rowStart, which
                          // keeps column 0 free for the identifier.
                          model.setValueAt(values[j],i,j+rowStart);                      
                      }else{
                          logger.debug("set value "+values[j]+" at: "+j+" "+i);
                          model.setValueAt(values[j],j,i+rowStart);  
                      }                  
                  }
              }
          }
      }        				    		        	    	
    }/* setInputToModel */
    
    /**
     * tells data in the table
     * @return boolean
     */
    public boolean hasData(){
        boolean hasdata=false;
        TableModel model=getModel();
        int icol=model.getColumnCount();
        int irow=model.getRowCount();
        for(int i=0;i<irow;i++){
            // Columns before rowStart are never checked. Every other cell must hold a String or null, or this cast
            // throws.
            for(int j=rowStart;j<icol;j++){
                String data=(String)model.getValueAt(i,j);
                if(data!=null&&data.trim().length()!=0) hasdata=true;
            }
        }
        return hasdata;
    }/* hasData */
    
    protected InputInterface getInputInterface(){
        return input;
    }/* getInputInterface */
    
    private void setEditorsAndRenderes(){
          DefaultTableCellRenderer dtcr=new DefaultTableCellRenderer();
          dtcr.setHorizontalAlignment(SwingConstants.CENTER);
          DefaultTableCellRenderer dtcr2=new DefaultTableCellRenderer();
          JTextField tf=new JTextField("");
          tf.setEditable(false);
          JTextField tf2=new JTextField("");
          tf2.setEditable(true);
          DefaultCellEditor dce=new DefaultCellEditor(tf);
          DefaultCellEditor dce2=new DefaultCellEditor(tf2);
          int icol=getModel().getColumnCount();
          // Column 0 is centered and uses a non-editable editor. When rowStart is 0 the loop below
          // replaces both, and column 0 becomes editable.
          columnModel.getColumn(0).setCellRenderer(dtcr);
          columnModel.getColumn(0).setCellEditor(dce);
          for(int i=rowStart;i<icol;i++){
              columnModel.getColumn(i).setCellRenderer(dtcr2);
              columnModel.getColumn(i).setCellEditor(dce2);
          }
          
    }/* setEditorsAndRenderes */

}
