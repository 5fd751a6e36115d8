/*
 * Builds the symmetry child panel. A top row holds the crystal-structure and inversion choices. A
 * tspace section follows, with the lattice-system and generator-count choices and two tables,
 * generators and af_generator, each with the columns rotation, tx, ty and tz. A close button sits
 * at the bottom. Each control is bound to an entry under structure.symmetry through
 * inputInterface. The generator-count choice and both tables are registered with the
 * lattice-system choice against its NO_SELECTION index, and delete, add and save do nothing.
 */
package jp.jalrefen.chase.phase;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import jp.jalrefen.chase.inputinterface.InputInterface;

import org.apache.log4j.Logger;

class SymmetryDetails extends PhaseInputChildrenPanel{
    private static Logger logger = Logger.getLogger(SymmetryDetails.class.getName());
    /**
     * 
     * @param inputInterface InputInterface container
     */
    public SymmetryDetails(InputInterface inputInterface) {
        super("symmetry details",true,true,true,true,inputInterface, new Dimension(550,350));
    }  
    
    /**
     * creates GUI for symmetry panel
     */
    void createGUI() {
        Container cont=getContentPane();
        cont.setLayout(new BoxLayout(cont,BoxLayout.Y_AXIS));        
        cont.add(createSymmetryPanel());// <---------------------------------Main contents of symmetry child panel
        // Added after the contents, so the close button sits at the bottom of the Y-axis box.
        cont.add(new CloseButton(this));
        setResizable(true);
    }/* createGUI */
    
    /**
     * creates symmetry panel
     * @return JPanel
     */
    private JPanel createSymmetryPanel() {
        JPanel p=new JPanel();
        p.setLayout(new BoxLayout(p,BoxLayout.Y_AXIS));
        
        JPanel p_cryst=new JPanel();
        p_cryst.setLayout(new BoxLayout(p_cryst,BoxLayout.X_AXIS));
        
        String[] colname_tspace={"rotation","tx","ty","tz"};
        String[] crystalspec={"structure.symmetry.crystal_structure"};
        String[] crystals={NO_SELECTION,"diamond","hexagonal","fcc","bcc","hcp","simple_cubic"};
        ChoicePanelPhase crystal= new ChoicePanelPhase(crystalspec,inputInterface,"crystal structure",crystals,this);                  
        
        String[] invsymspec={"structure.symmetry.sw_inversion"};
        // There is no NO_SELECTION entry here, so "off" is the first choice for inversion
        // duplication.
        String[] on_off_forc={"off","on"};
        ChoicePanelPhase invsym= new ChoicePanelPhase(invsymspec,inputInterface,"inversion duplication",on_off_forc,this);
        
        p_cryst.add(crystal);
        p_cryst.add(invsym);
        
        p.add(p_cryst);
        
        //---- tspace
        
        JPanel p_tspace=new JPanel();
        p_tspace.setLayout(new BoxLayout(p_tspace,BoxLayout.Y_AXIS));
        p_tspace.setBorder(new TitledBorder("tspace"));
        
        JPanel p_tspace_misc=new JPanel();
        p_tspace_misc.setLayout(new BoxLayout(p_tspace_misc,BoxLayout.X_AXIS));
        
        String[] latticesymmspec={"structure.symmetry.tspace.lattice_system"};
        String[] latticesymmchoi={NO_SELECTION,"trigonal","hexagonal","primitive","facecentered","bodycentered","basecentered"};
        ChoicePanelPhase latticesymm=new ChoicePanelPhase(latticesymmspec,inputInterface,"lattice system",latticesymmchoi,this);
        
        String[] genspec={"structure.symmetry.tspace.num_generators"};
        String[] NUM_GEN={NO_SELECTION,"1","2","3"};
        ChoicePanelPhase gen=new ChoicePanelPhase(genspec,inputInterface,"number of generators",NUM_GEN,this);
        
        p_tspace_misc.add(latticesymm);
        p_tspace_misc.add(gen);
        p_tspace.add(p_tspace_misc);
        
        // Glue between the choice row and the tables takes up extra height when the panel is
        // resized.
        p_tspace.add(Box.createVerticalGlue());
        
        String[] gentablespec={"structure.symmetry.tspace.generators.table"};
        JPanel p_tspace_table=new JPanel();
        p_tspace_table.setBorder(new TitledBorder("generators"));
        
        String[] afgentablespec={"structure.symmetry.tspace.afgenerator.table"};
        JPanel p_tspace_table_af=new JPanel();
        p_tspace_table_af.setBorder(new TitledBorder("af_generator"));

        
        // A non-null spec and inputInterface make the constructor read the table at once.
        // "structure.symmetry.tspace.generators.table" splits into five parts, and the first four
        // are selected as nested blocks. If any block is missing, no input data is kept.
        TableForInputInterface tbl_tspace=new TableForInputInterface(gentablespec,inputInterface);   
        tbl_tspace.setColumnSelectionAllowed(true);
        tbl_tspace.setRowSelectionAllowed(true); 
        
        TableForInputInterface tbl_af=new TableForInputInterface(afgentablespec,inputInterface);   
        tbl_af.setColumnSelectionAllowed(true);
        tbl_af.setRowSelectionAllowed(true); 
                
        // The model must be set after construction, because setModel copies the data read by the
        // constructor into it, matching column names case-insensitively. 3 is the starting row
        // count: if the input holds five generator rows, two empty rows are added before the
        // values are filled in.
        TableModelForInputInterface tblmod_tspace=new TableModelForInputInterface(tbl_tspace,colname_tspace,3,this); 
        tbl_tspace.setModel(tblmod_tspace);  
        
        // The af_generator table starts with one row and uses the same column names as the
        // generators table.
        TableModelForInputInterface tblmod_af=new TableModelForInputInterface(tbl_af,colname_tspace,1,this); 
        tbl_af.setModel(tblmod_af);  
        
        
        JScrollPane scrPane=new JScrollPane();
        scrPane.getViewport().setView(tbl_tspace);
        scrPane.setPreferredSize(new Dimension(500,70));

        p_tspace_table.add(scrPane);
        
        JScrollPane scrPane_af=new JScrollPane();
        scrPane_af.getViewport().setView(tbl_af);
        scrPane_af.setPreferredSize(new Dimension(500,40));

        p_tspace_table_af.add(scrPane_af);
        
        p_tspace.add(p_tspace_table);
        p_tspace.add(p_tspace_table_af);
        // Index 0 of latticesymmchoi is NO_SELECTION; the same index list serves all three
        // registrations below.
        int[] intarray={0};
        latticesymm.registerDisabableGUI(intarray,gen);
        latticesymm.registerDisabableGUI(intarray,tbl_tspace);
        latticesymm.registerDisabableGUI(intarray,tbl_af);
        
        
        p.add(p_tspace);
        return p;        
    }/* createSymmetryPanel */
    
    /**
     * for postprocessing. No process needed.
     */
    public void delete(){
        return;
    }
    public void add(){
    }
    public void save(){
        return;
    }


}
