package jp.jalrefen.chase.common;

import java.util.Vector;

import javax.swing.JFileChooser;

public class InternalFileChooser extends JFileChooser {
	
	/**
	 * Keeps this sentinel until approveSelection or cancelSelection sets 0 or 1.
	 */
	private int cond = -9999999;
	private InternalFrameFileChooser iffc;
	private Vector listeners=new Vector();
	
	
	
	/**
	 * show FileChooser in an internal frame
	 * 
	 * @param btntext text of the approve button
	 */
	
	public void showFileChooser(String btntext){
		
		// Must run before approve or cancel, because both dispose iffc.
		setApproveButtonText(btntext);		
		iffc=new InternalFrameFileChooser(getDialogTitle());
		iffc.add(this);
		

	}
	
	/**
	 * get dialog condition
	 * 
	 * @return condition(0=OK,1=Cancel)
	 */
	
	public int getCond(){
		return cond;
	}
	
	
    /**
     * Adds a FileChooserListener, notified when a selection is approved.
     */
    public void addFileChooserListener(FileChooserListener listener){
    	listeners.add(listener);
    }
    
	
	/**
	 *  Handles an approve operation and notifies the listeners.
	 */
	
    public void approveSelection(){
    	
    	cond=0;
    	// Listeners are notified in registration order, before the frame is disposed.
    	for (int i=0;i<listeners.size();i++)
    		((FileChooserListener)listeners.elementAt(i)).approvedSelection(this);
    	iffc.dispose();
    }
    
    /**
     * Handles a cancel operation.
     */
    
    public void cancelSelection(){
    	cond=1;
    	iffc.dispose();
    }
    
    
}
