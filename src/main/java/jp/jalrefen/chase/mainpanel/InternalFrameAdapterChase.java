package jp.jalrefen.chase.mainpanel;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Frame adapter for ChaseFrame internal frames.
 * @see ChaseFrame
 * @see InternalHeavyFrameAdapterChase
 */
class InternalFrameAdapterChase
extends InternalFrameAdapter 
{
	
	/** Constructor.*/
	protected InternalFrameAdapterChase(){};
	
	/**
     * Invoked when an internal frame is activated.
     * @see ChaseFrame#selected()
     */
    public void internalFrameActivated(InternalFrameEvent ife){
    	// Attach this adapter only to ChaseFrame instances. Any other event source throws
    	// ClassCastException here.
    	ChaseFrame fr = (ChaseFrame) ife.getSource();
    	fr.selected();
    }

	/*
	 * called when the frame is closed
	 */
	public void internalFrameClosed(InternalFrameEvent ife){
		((Desktop)Desktop.getDesktop()).scrollBarUpdate();
	}
	
}
