package jp.jalrefen.chase.phase;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import jp.jalrefen.chase.common.ExcelAdapter;
import jp.jalrefen.chase.inputinterface.InputInterface;
import jp.jalrefen.chase.inputinterface.inputinterfacetable.InputInterfaceTable;

import org.apache.log4j.Logger;

/**
 * creates table for input-interface items: 
 * when the table is supposed to be connected to a single input-file element, 
 * you can instantiate this class and call setModel(tablemodel). 
 * @see ExcelAdapter 
 * @see TableModelForInputInterface
 */
public class TableForInputInterface extends JTable {
    private static Logger logger = Logger.getLogger(TableForInputInterface.class.getName());
    private String[] inputSpecifications;
    private InputInterface input;    
    /**
     * table, idents and tableData stay null if the block cannot be selected or no input is given;
     * setInputToModel then leaves the model unchanged.
     */
    private InputInterfaceTable table;
    private String[] fullName;
    private String[] idents;
    private Vector tableData;  
    /**
     * constructor for table corresponding to an input-file element.
     * @param inputSpecifications String[] : input file specifications
     * @param input InputInterface
     */
    public TableForInputInterface(String[] inputSpecifications, InputInterface input) {
        this.inputSpecifications=inputSpecifications;
        this.input=input;
        init();
    }/* TableForInputInterface() */  
      
    /**
     * constructor for table with non-input-file element.
     * numRows and no. of columns are not obtained from input-files but 
     * determined by input values.
     * @param inputSpecifications String[] : input file specifications
     * @param input InputInterface
     * @param numRows int : No. of rows
     * @param numColumns int : No. of columns
     */
    public TableForInputInterface(String[] inputSpecifications, InputInterface input, int numRows, int numColumns) {
        super(numRows, numColumns);
        this.inputSpecifications=inputSpecifications;
        this.input=input;
        init();
    }/* TableForInputInterface() */
    
    /**
     * constructor for table with non-input-file element.
     * numRows and no. of columns are not obtained from input-files but 
     * determined by default values (rowData and columnNames).
     * @param inputSpecifications String[] 
     * @param input InputInterface
     * @param rowData Object[][] : 2-d array of objects
     * @param columnNames Object[] : 1-d aray of objects to specify column names
     */
    public TableForInputInterface(String[] inputSpecifications, InputInterface input, Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
        this.inputSpecifications=inputSpecifications;
        this.input=input;
        init();
    }/* TableForInputInterface() */
    
    /**
     * constructor for table with non-input-file element.
     * numRows and no. of columns are not obtained from input-files but 
     * determined by default values (TableModel).
     * @param inputSpecifications String[] 
     * @param input InputInterface
     * @param dm TableModel 
     */
    public TableForInputInterface(String[] inputSpecifications, InputInterface input, TableModel dm) {
        super(dm);
        this.inputSpecifications=inputSpecifications;
        this.input=input;
        init();
    }/* TableForInputInterface() */
    
    /**
     * constructor for table with non-input-file element.
     * numRows and no. of columns are not obtained from input-files but 
     * determined by default values (TableModel and TableColumnModel).
     * @param inputSpecifications String[] 
     * @param input InputInterface
     * @param dm TableModel 
     * @param cm TableColumnModel
     */
    public TableForInputInterface(String[] inputSpecifications, InputInterface input, TableModel dm, TableColumnModel cm) {
        super(dm,cm);
        this.inputSpecifications=inputSpecifications;
        this.input=input;        
        init();
    }/* TableForInputInterface() */
    
    /**
     * constructor for table with non-input-file element.
     * numRows and no. of columns are not obtained from input-files but 
     * determined by default values (TableModel, TableColumnModel and ListSelectionModel).
     * @param inputSpecifications String[] 
     * @param dm TableModel
     * @param cm TableColumnModel
     * @param sm ListSelectionModel
     */    
    public TableForInputInterface(String[] inputSpecifications, TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
        super(dm,cm,sm);
        this.inputSpecifications=inputSpecifications;
        this.input=input;        
        init();
    }/* TableForInputInterface() */
    
    /**
     * constructor for table with non-input-file element.
     * numRows and no. of columns are not obtained from input-files but 
     * determined by default values (2d vector for table data and 1d vector for column names).
     * @param inputSpecifications String[] 
     * @param rowData Vector 
     * @param columnNames Vector
     */
    public TableForInputInterface(String[] inputSpecifications, Vector rowData, Vector columnNames){
        super(rowData,columnNames);
        this.inputSpecifications=inputSpecifications;
        this.input=input;        
        init();
    }/* TableForInputInterface() */
    
    /**
     * initializes table.
     * Excel adapter is initialized whenever table is newly created
     */
    private void init(){
        new ExcelAdapter(this);
        // Without an InputInterface or specifications nothing is read, and the table keeps
        // whatever data the constructor gave it.
        if(input!=null&&inputSpecifications!=null){
            extractInputFile();
        }
    }/* init */
    /**
     * sets or resets table model.
     */
    public void setModel(TableModelForInputInterface model) {
        // This overload only runs when the argument's static type is TableModelForInputInterface.
        // JTable's own setModel(TableModel), including the one its constructors call, does not
        // load input data.
        super.setModel(model);   
        if(input!=null&&inputSpecifications!=null){
            setInputToModel();
        }
    }/* setModel */
    
    /**
     * extracts file input-value list for the table.
     */
    private void extractInputFile(){
        // Only the first specification is used. Its parts but the last ("table") name the block
        // holding the table, as in TableForNonTabularData.
        String inp=inputSpecifications[0];
        logger.debug("inp: "+inp);
        fullName=inp.split("\\.");
        input.selectRoot();
        for(int i=0;i<fullName.length-1;i++){
        	if(!input.selectBlock(fullName[i])){
        		logger.debug("failed to select block: "+fullName[i]);
        		input.selectRoot();
        		return;
        	}
        }
        logger.debug("name of block: "+input.getCurrentBlock().getName());
        logger.debug("has table? "+input.getCurrentBlock().hasTable());
        table=input.getTable();
    	idents=table.getTableIdentifiers();
    	tableData=table.getTableData();
    	input.selectRoot();
    }/* extractInputFile */
    
    /**
     * sets data extracted from input files to the table
     */
    public void setInputToModel(){
    	// The model must be a DefaultTableModel, because addRow is needed below; any other model
    	// makes this cast throw ClassCastException.
    	DefaultTableModel model=(DefaultTableModel)getModel();
        int icol=model.getColumnCount();
        int irow=model.getRowCount();
        String[] columnNames=new String[icol];
        
        Vector map=new Vector();        
        int elementCol=-1;
    	if(idents!=null&&tableData!=null){    	
    		for(int i=0;i<icol;i++){
        		columnNames[i]=model.getColumnName(i);
        		// The column named "element" is found ignoring case and surrounding spaces. Its
        		// values get a capitalized first letter below.
        		if(columnNames[i].trim().equalsIgnoreCase("element")) elementCol=i;
        	}
    		
    		// mapping columnnames of the table versus the input-file
    		for(int i=0;i<icol;i++){
    			for(int j=0;j<idents.length;j++){
	        		if(columnNames[i].equalsIgnoreCase(idents[j])){
	        			Integer[] it={new Integer(i),new Integer(j)};
	        			map.addElement(it);
	        		}
	        	}
    		}
    		// mapping list pr data (converted to integer)
    		Vector itable=new Vector();
    		Vector iinput=new Vector();
    		for(int i=0;i<map.size();i++){
    			Integer[] it=(Integer[]) map.get(i);
    			itable.addElement(it[0]);
    			iinput.addElement(it[1]);
    		}
    		
    		// add lines to fill the table
    		int dataSize=tableData.size();
			Vector dummy = new Vector();
			if(dataSize>irow){
				for(int i = irow; i < dataSize; i++){
					for(int j = 0; j < icol; j++) dummy.addElement("");
					model.addRow(dummy);
					// A new Vector is needed for each row because DefaultTableModel.addRow stores
					// the given vector itself as the row.
					dummy=new Vector();
				}
			}
    		
			// setup values str->atomic symbol
    		for(int i=0;i<tableData.size();i++){
    			String[] rowData=(String[])tableData.get(i);
    			for(int j=0;j<map.size();j++){
    				int it=((Integer)itable.get(j)).intValue();
    				int ii=((Integer)iinput.get(j)).intValue();;
    				// Every input row needs at least ii+1 fields, or this index throws
    				// ArrayIndexOutOfBoundsException.
    				String dat=rowData[ii];
    				if(it==elementCol&&dat.length()>0){
    				    char[] ch=dat.toCharArray();
    				    // Only the first character is changed, e.g. "fe" becomes "Fe".
    				    ch[0]=(char)Character.toUpperCase(ch[0]);
    					dat=new String(ch,0,ch.length);
    				}
    				
    				model.setValueAt(dat,i,it);
    			}
    		}        				    		
    	}   	    	
    }/* setInputToModel */
    
    protected InputInterface getInputInterface(){
        return input;
    }/* getInputInterface */
    
    protected String[] getFullName(){
        return fullName;
    }/* getFullName */
    
    protected InputInterfaceTable getInputInterfaceTable(){
        return table;
    }/* getInputInterfaceTable */

}
