/*
 * Opens a fixed-size window for editing several atoms at once. It places an
 * ACVMultipleAtomEditorPanel in the window and shows it while still in the constructor.
 * getParentFrame gives the panel the MainPanel that was passed in.
 */
package jp.jalrefen.chase.acviewer.scenegraphelements;

import java.awt.Dimension;

import jp.jalrefen.chase.acviewer.MainPanel;
import jp.jalrefen.chase.mainpanel.FrameChase;

import org.apache.log4j.Logger;

/**
 * This class will make a frame to edit multiple atoms.
 * 
 * 
 */
class ACVMultipleAtomEditor extends FrameChase {

    private Logger logger = Logger.getLogger(ACVMultipleAtomEditor.class.getName());
    private MainPanel parent;

    public ACVMultipleAtomEditor(MainPanel parent){
	super("edit multiple atoms", new Dimension(450,200));

	this.parent = parent;
	add(new ACVMultipleAtomEditorPanel(this));
	this.setVisible(true);

    }
    protected MainPanel getParentFrame() {
	return this.parent;
    }
    
    
}
