/*
 * Table model for atom rows. Its post method rebuilds the atom list of the AtomCoords given at
 * construction, changing that shared object in place. Each row is a String array: the element in
 * cell 0, x, y and z in cells 1 to 3, and any further cells kept as tagged values.
 */
package jp.jalrefen.chase.phase;

import java.util.EventListener;
import java.util.Vector;

import jp.jalrefen.chase.atomcoord.Atom;
import jp.jalrefen.chase.atomcoord.AtomCoords;
import jp.jalrefen.chase.common.TaggedString;

import org.apache.log4j.Logger;

/**
 * table model for atoms. special process can be added to post process, after table cells are updated.
 */
public class TableModelForAtomPanel extends TableModelForInputInterface{
    private static Logger logger = Logger.getLogger(TableModelForAtomPanel.class.getName());
    
    private AtomCoords coords;
            
    private boolean doPost=true;
    
    public TableModelForAtomPanel(TableForInputInterface table, Object[] columnNames,int rowCount,EventListener el, AtomCoords coords){
        super(table,columnNames,rowCount,el);
        this.coords=coords;
    }
    
    /**
     * Calls the superclass constructor that takes only column names and row count, with no table
     * or listener.
     */
    public TableModelForAtomPanel(TableForInputInterface table, Object[] columnNames,int rowCount, AtomCoords coords){
        super(columnNames,rowCount);
        this.coords=coords;
    }
    
    public void post(String[] columnNames, Vector data){
        logger.debug("entering post process ...");
        logger.debug("size of data: "+data.size());
        // Cleared first, so each post call replaces the list rather than appending to it.
        coords.getAtomList().clear();
        for(int i=0;i<data.size();i++){
            String[] row=(String[])data.get(i);         
            String[] xyz=new String[3];
            
            // Returns at the first row shorter than four cells: atoms from earlier rows stay in
            // the list and later rows are skipped.
            if(row.length<4){
                logger.warn("invalid atom coordinates!");
                return;
            }
                
            String element=row[0];
            for(int j=0;j<3;j++) xyz[j]=row[j+1];
            
            // Example: with columns element, x, y, z, weight and the row {"Si","0","0","0","1"},
            // numAuxil is 1, giving one TaggedString tagged weight with the value 1.
            int numAuxil=row.length-4;
            Atom atom;
                        
            if(numAuxil>0){
                TaggedString[] ts=new TaggedString[numAuxil];
                    
                for(int j=0;j<numAuxil;j++){
                    ts[j]=new TaggedString(columnNames[j+4],row[j+4]);
                }
                atom=new Atom(element,xyz,ts);
            }else{
                atom=new Atom(element,xyz);
            }
            coords.getAtomList().addAtom(atom);
        }
    }
    
    protected AtomCoords getAtomCoords(){
        return coords;
    }
}
