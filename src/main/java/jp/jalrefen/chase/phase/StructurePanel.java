/*
 * Builds the structure tab: a vertical panel whose upper grid holds two choice panels bound to
 * structure.unit_cell_type and structure.magnetic_state, and three buttons for the symmetry,
 * element-list and structural-evolution child panels, with an atom configuration panel below.
 * createGUI is the entry point: it calls createStructurePanel, which calls upperHalf. Every
 * component gets the same inputInterface and this panel as owner.
 */
package jp.jalrefen.chase.phase;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import jp.jalrefen.chase.atomcoord.AtomCoords;
import jp.jalrefen.chase.inputinterface.InputInterface;

import org.apache.log4j.Logger;

class StructurePanel extends PhaseInputItems {
    private static Logger logger = Logger.getLogger(StructurePanel.class.getName());
    /**
     * 
     * @param inputInterface InputInterface
     */
    protected StructurePanel(InputInterface inputInterface) {
        super(inputInterface);
    }
    
    /**
     * creates GUI for structure panel
     *
     */
    void createGUI(){
        // Call once: each call builds and adds another full copy of the structure panel.
        add(createStructurePanel());
    }/* createGUI */
    
    /**
     * composes tab panel for structural parameters
     * @return JPanel
     */
    private JPanel createStructurePanel(){
        JPanel p=new JPanel();
        p.setLayout(new BoxLayout(p,BoxLayout.Y_AXIS));
        p.setPreferredSize(new Dimension(650,500)); //---- <-used for tabbed pane
        
        p.add(upperHalf());
        // A new AtomCoords is created on each build, so no atom list is shared with earlier builds
        // or other panels.
        p.add(new AtomConfigPanel(inputInterface,new AtomCoords()));
        
        p.add(Box.createVerticalStrut(5));
        return p;
    }/* createStructurePanel */
    
    /**
     * composes upper half of the structure holeder panel for symmetry and magreg - tspace specification ...
     * @return JPanel
     */
    private JPanel upperHalf(){
        JPanel p_str=new JPanel();
        // Two rows of three cells with 1-pixel gaps, filled row by row in add order: unit cell
        // type, magnetic state, symmetry, then element list and structural evolution; the sixth
        // cell stays empty.
        p_str.setLayout(new GridLayout(2,3,1,1));
        
        String struc="structure.";
        String[] ctspecs={struc+"unit_cell_type"};
        String[] ctchoice={NO_SELECTION,"Primitive","Bravais"};
        ChoicePanelPhase ct= new ChoicePanelPhase(ctspecs,inputInterface,"unit cell type",ctchoice,this);
        
        String[] magspecs={struc+"magnetic_state"};
        String[] magchoice={NO_SELECTION,"para","antiferro","ferro"};
        // Magnetic state is the only choice here given an extra Vector, which holds one String
        // pair {"2","af"}.
        Vector magdupli=new Vector();
        magdupli.addElement(new String[] {"2","af"});
        ChoicePanelPhase mag= new ChoicePanelPhase(magspecs,inputInterface,"magnetic state",magchoice,magdupli,this);
        p_str.add(ct);
        p_str.add(mag);
        
        JPanel p_b_tspace=new JPanel();
        p_b_tspace.setLayout(new BorderLayout());
        p_b_tspace.setBorder(new TitledBorder("Symmetry"));
        // Each button gets the class of the child panel it names and this panel, not a ready-built
        // instance.
        GUIBootButton btntspace=new GUIBootButton("edit symmetry ...",inputInterface,SymmetryDetails.class,this);
        p_b_tspace.add(btntspace,BorderLayout.CENTER);
        p_str.add(p_b_tspace);
        
        JPanel p_b_element=new JPanel();
        p_b_element.setLayout(new BorderLayout());
        p_b_element.setBorder(new TitledBorder("Element list"));
        GUIBootButton btnelm=new GUIBootButton("edit element list ...",inputInterface,ElementList.class,this);
        p_b_element.add(btnelm,BorderLayout.CENTER);
        p_str.add(p_b_element);
        
        JPanel p_b_motion=new JPanel();
        p_b_motion.setLayout(new BorderLayout());
        p_b_motion.setBorder(new TitledBorder("Structural evolution"));
        GUIBootButton btnstev=new GUIBootButton("edit structural evolution ...",inputInterface,StructuralEvolution.class,this);
        p_b_motion.add(btnstev,BorderLayout.CENTER);
        p_str.add(p_b_motion);
        
        return p_str;    
    }/* upperHalf */
    
}
