/*
 * Shows a list of atomic-configuration frames as a 3D scene in a heavyweight Java 3D window, with
 * buttons above the canvas, mouse tracking and image export. init builds everything in order: the
 * data managers, the unit-cell processing of the frames, the universe and canvas, the rubber-band
 * rectangle, the panel layout and the listeners. After that, display3D attaches the scene from
 * Show3D. redraw swaps in a new scene root while keeping the universe, and heavyRedraw tears the
 * universe down and runs init and display3D again. Windows registered through addDisposeOnExit
 * share the editprefs list, which stopAllAnimations and destroy both walk.
 */
package jp.jalrefen.chase.acviewer;

import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DepthComponentFloat;
import javax.media.j3d.GraphicsContext3D;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Raster;
import javax.media.j3d.VirtualUniverse;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.vecmath.Point3f;

import jp.jalrefen.chase.acviewer.mouselistener.ACVMouseMotionListener;
import jp.jalrefen.chase.acviewer.scenegraphelements.AtomObject;
import jp.jalrefen.chase.acviewer.unitcell.UnitCellOperations;
import jp.jalrefen.chase.atomcoord.AtomCoords;
import jp.jalrefen.chase.mainpanel.Desktop;
import jp.jalrefen.chase.mainpanel.FrameChase;
import jp.jalrefen.chase.mainpanel.InternalFrameChase;
import jp.jalrefen.chase.settings.GlobalProperties;
import jp.jalrefen.chase.settings.PropertiesManager;

import org.apache.log4j.Logger;
import org.freehep.graphicsbase.util.export.ExportDialog;
import org.freehep.graphicsio.exportchooser.ImageExportFileType;
import org.freehep.graphicsio.pdf.PDFExportFileType;
import org.freehep.graphicsio.svg.SVGExportFileType;

public class MainPanel extends FrameChase implements ConfigData
{
    private static Logger logger = Logger.getLogger(MainPanel.class.getName());
    private ACVDataManager mACVD;
    private ConfigDataManager mCD;
    private ChaseCanvas3D canvas3d;
    private Show3D s3d;
    private  SimpleUniverse simpleU;
    private BranchGroup objRoot_wk;
    private JDesktopPane desktop;
    private String xyz[][],cellvec[][];
    private String label[];
    private int NumAt;

    /**
     * Windows registered through addDisposeOnExit; destroy disposes the JInternalFrame and JFrame
     * entries, and stopAllAnimations stops the ones that implement Stoppable.
     */
    private Vector editprefs = new Vector();
    private boolean cellorigin;
    private Vector frames;
    
    private String parentDir = System.getProperty("user.home"); // default directory for export operations
    private Container cont;
    private int insetx,insety;
    private JPanel panel;
    private ACVData acvdata;
    private GlobalProperties propacv = PropertiesManager.getGlobalProperties(1);
    /**
     * Draws the selection rectangle on the viewing platform; built in init once the universe
     * exists.
     */
    private RectangleCreator rectangleCreator;    
    /**
     * Created on the first doUnitCell call and reused on later calls, including the ones made when
     * heavyRedraw runs init again.
     */
    private UnitCellOperations unitcell;
    private PluginParser plugparser;
    
    /**
     * Takes the frames and the export directory from acvdata; if getParentDir returns null,
     * parentDir stays null.
     */
    public MainPanel(ACVData acvdata)
    {
        super("AtomicConfigurationViewer", new Dimension(512,512));        

        this.acvdata=acvdata;
        frames=acvdata.getFrames();
        parentDir=acvdata.getParentDir();
        init();
        setJMenuBar(new ACVMenuBar(this));        
    }

    public MainPanel(Vector frames, String parentDir)
    {
        super("AtomicConfigurationViewer", new Dimension(512,512));
        this.frames=frames;
        if(parentDir!=null) this.parentDir=parentDir;            
        init();
        setJMenuBar(new ACVMenuBar(this));
    }

    /**
     * acvdata stays null here, so getData returns null, and exports default to the user's home
     * directory.
     */
    public MainPanel(Vector frames)
    {
        super("AtomicConfigurationViewer", new Dimension(512,512));
        this.frames=frames;
        init();
        setJMenuBar(new ACVMenuBar(this));
    }

    public GlobalProperties getACVProperties() { return propacv; } 

    /**
     * Only entries that implement Stoppable are touched; other registered windows are left as they
     * are.
     */
    protected void stopAllAnimations()
    {
        if(editprefs==null) return;
        int num = editprefs.size();
        for(int i=0;i<num;i++){
            Object obj=editprefs.get(i);
            if(obj instanceof Stoppable){
                ((Stoppable)obj).stop();
            }
        }
    }

    public BranchGroup getRootBranch() { return objRoot_wk; }
    
    /**
     * Reads the boundary-atom and packing switches from the viewer properties and runs them over
     * the frames. Boolean of a missing or non-"true" string gives false, so an absent property
     * turns that option off.
     */
    public void doUnitCell(){
        boolean ab = new Boolean(propacv.getProperty("add_boundary_atoms_ab")).booleanValue();
        boolean ac = new Boolean(propacv.getProperty("add_boundary_atoms_ac")).booleanValue();
        boolean bc = new Boolean(propacv.getProperty("add_boundary_atoms_bc")).booleanValue();
        boolean pack = new Boolean(propacv.getProperty("pack_atoms_into_unit_cell")).booleanValue();
        String seps = propacv.getProperty("pack_atoms_into_unit_cell_eps");
        // Stays -1 when the property is missing or not a number, and any negative value skips
        // setEps, so the manipulator keeps its own tolerance.
        double eps = -1.0d;
        if(seps!=null) try{ eps=Double.parseDouble(seps); }catch(NumberFormatException nfe){}

        if(unitcell==null) unitcell = new UnitCellOperations(frames,this);
        if(eps>=0.0d) unitcell.setEps(eps);
        unitcell.setAddBoundaryAtoms(ab,ac,bc);
        unitcell.setPackAtomsIntoUnitCell( pack );
        // Redraws are switched off while the frames are processed, so a redraw requested in the
        // meantime returns at once instead of rebuilding a scene that may not exist yet.
        doRedraw(false);

        unitcell.processFrame();

        doRedraw(true);
    }
    
    public UnitCellOperations getUnitCellManipulator(){ return unitcell; }

    /**
     * Also serves heavyRedraw, after removeFromDesktop has cleared the universe, canvas and root.
     */
    private void init()
    {
        mACVD = new ACVDataManager();
        mACVD.setParent(this);
        GlobalProperties prop = PropertiesManager.getGlobalProperties(3);
        mACVD.setElementInfoFile(prop.getFileName());
        desktop = Desktop.getDesktop();
        doUnitCell();
        // Needs at least one frame; the first frame becomes the configuration that is shown and
        // edited.
        mCD = new ConfigDataManager((AtomCoords)frames.get(0));
        mCD.register(this);
        mCD.getAtomCoords().getAtomList().initializeUndoRedo();
        // Must follow the creation of mCD, because the label count comes from its atom count.
        setLabel();
        cont = this.getContentPane();
        objRoot_wk = new BranchGroup();
        objRoot_wk.setCapability(BranchGroup.ALLOW_DETACH);
        objRoot_wk.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        objRoot_wk.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        objRoot_wk.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        s3d = new Show3D(this);
        // The universe must exist before RectangleCreator is built, since its init reads the view
        // platform transform through getUniverse.
        canvas3d = new ChaseCanvas3D(SimpleUniverse.getPreferredConfiguration());
        canvas3d.setDoubleBufferEnable(true);
        simpleU = new SimpleUniverse(canvas3d);
        rectangleCreator = new RectangleCreator(this,0.0f,0.0f); // init with zero size rectangle
        simpleU.getViewingPlatform().setPlatformGeometry(rectangleCreator.getPlatformGeometry(0.0f,0.0f)); // platform geometry with 0 sized rect
        rectangleCreator.detach(); // detach from scene graph right way...
        simpleU.getViewingPlatform().setNominalViewingTransform(); // fix to nominal view
        Panel panel = new Panel();
        panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
        ACVButtons btns = new ACVButtons(this);
        panel.add(btns);
        panel.add(canvas3d);
        cont.setLayout(new BorderLayout());
        cont.removeAll(); // a heavy redraw leaves the old canvas panel here
        cont.add(panel);
        calculateInsets();

        ACVMouseMotionListener trac = new ACVMouseMotionListener(this);
        canvas3d.addMouseMotionListener(trac);
        canvas3d.addMouseListener(trac);
    }
    
    public PluginParser getPluginParser(){
        if(plugparser==null) plugparser = new PluginParser(this);
        return plugparser;
    }

    /**
     * Both variants ignore their argument and do a light redraw, which does nothing while doRedraw
     * is false.
     */
    public void configDataUpdate() { this.redraw(); }
    public void configDataUpdate(boolean rescaleOnCombobox) { this.redraw(); }
    public boolean needsUpdate() { return true; }
    
    private void createScene()
    {
        canvas3d = new ChaseCanvas3D(SimpleUniverse.getPreferredConfiguration());
        canvas3d.setDoubleBufferEnable(true);
        simpleU = new SimpleUniverse(canvas3d);
        simpleU.getViewingPlatform().setNominalViewingTransform();
        panel.removeAll();
        panel.add(canvas3d);
    }
    
    /**
     * The frame size minus the canvas size gives the space taken by decorations and the button
     * panel; redraw and selectedRow recompute it for picking.
     */
    private void calculateInsets()
    {
        Dimension canvdim = canvas3d.getSize(); // canvas size
        Dimension dim = this.getSize(); // JFrame size
        insetx = dim.width - canvdim.width;
        insety = dim.height - canvdim.height;
    }

    @Override
    public boolean isHeavyWeight() { return true; }

    public Show3D getScene() { return s3d; }

    public Vector getFramesAC() { return frames; }
    
    public SimpleUniverse getUniverse() { return simpleU; }
    
    /**
     * Releases Java 3D first, then the components, then the registered windows, and finally this
     * frame.
     */
    public void destroy()
    {
        removeFromDesktop();
        removeAll();

        if(editprefs!=null){ // ac editor frames
            for(int i=0;i<editprefs.size();i++){
                Object editor = editprefs.get(i);

                // Entries that are neither JInternalFrame nor JFrame are skipped.
                if(editor instanceof JInternalFrame){
                    JInternalFrame window = (JInternalFrame)editprefs.get(i);
                    if(window!=null) window.dispose();                    
                }else if(editor instanceof JFrame){
                    JFrame window = (JFrame)editprefs.get(i);
                    if(window!=null) window.dispose();
                }
            }
        }
        dispose(); // main window itself
    }
    
    public void initializeRectangle(float fx, float fy) // used to create bounding RectangleShape3d
    {
        rectangleCreator.setLocation(fx,fy);
    }
    
    public void updateRectangle(float w, float h) // used to update bounding RectangleShape3d
    {
        rectangleCreator.updateRectangle(w,h);        
    }

    public void finalizeRectangle() // must be called when RectangleShape3D should not be attached to scene graph
    {
        rectangleCreator.detach();
    }
        
    /**
     * Tears down in order: detach the root, stop the renderer (its exception is ignored), drop the
     * locales, unhook the platform and canvas from the viewer, then clean up. The nulled fields
     * mean init must run before the scene is used again.
     */
    private void removeFromDesktop()
    {
        objRoot_wk.detach();
        objRoot_wk = null;        
        try{ canvas3d.stopRenderer(); }catch(Exception ex){}
        simpleU.removeAllLocales();      
        simpleU.getViewer().setViewingPlatform(null);        
        simpleU.getViewer().getView().removeCanvas3D(canvas3d);       
        canvas3d = null;
        simpleU.cleanup();
        simpleU = null;
    }
    
    /**
     * Labels are the 1-based atom numbers as strings; selectedRow relies on the same numbering to
     * find atoms by ID.
     */
    public void setLabel()
    {
        label = new String[mCD.getNumAt()];
        for (int i = 0; i < mCD.getNumAt(); i++){
            label[i] = Integer.toString(i+1);
        }
        mACVD.setLabel(label);
    }
    
    /**
     * Asks Show3D to build the scene, compiles its root and adds it to the universe, then shows
     * the window.
     */
    public final void display3D() throws Exception
    {
        s3d.createNewElement();
        objRoot_wk = new BranchGroup();

        objRoot_wk.setCapability(BranchGroup.ALLOW_DETACH);
        objRoot_wk.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        objRoot_wk.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        objRoot_wk.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);

        objRoot_wk = s3d.getObjRoot();
        objRoot_wk.compile();
        // Java 3D threads get the priority of the thread calling this method.
        VirtualUniverse.setJ3DThreadPriority(Thread.currentThread().getPriority());
        simpleU.addBranchGraph(objRoot_wk);
        this.setVisible(true);
    }

    public ACVData getData()
    {
        return acvdata;
    }
    
    public ACVDataManager getACV()
    {
        return mACVD;
    }

    public ConfigDataManager getCD()
    {
        return mCD;
    }
    
    public Vector getDisposeOnExit() { return editprefs; }
    
    public void addDisposeOnExit(Window window) { editprefs.addElement(window); }
    public void addDisposeOnExit(InternalFrameChase window) { editprefs.addElement(window); }

    public void export(String fileName) throws IOException { doExport(fileName); }    
    public void export() throws IOException { doExport(""); } // pops up dialog (freehep desktop appn.)
    
    /**
     * Unselects every atom node and selects the one whose ID is row+1. For example, row 0 selects
     * ID "1", and a row with no matching atom leaves nothing selected.
     */
    public void selectedRow(int row)
    {
        if(row<0) return; // ignore negative rows
        Enumeration enu = s3d.getTGAtom().getAllChildren();
        while(enu.hasMoreElements()){
            Object node = enu.nextElement();
            if(!(node instanceof AtomObject)) continue;
            AtomObject obj = (AtomObject)node;
            obj.unSelect();
            if(obj.getID().equals(Integer.toString(row+1))){
                logger.debug("foobar : caught atomobject: "+obj.getID());
                obj.setSelected();
            }
        }
        calculateInsets(); // set the new insets for picking...
    }
    
    /**
     * Reads the canvas colour buffer back through a Raster of the canvas size. A canvas with zero
     * width or height makes the BufferedImage constructor throw.
     */
    private BufferedImage createImage()
    {
        int width=canvas3d.getSize().width;
        int height=canvas3d.getSize().height;

        BufferedImage bi = new BufferedImage(width,height, BufferedImage.TYPE_INT_RGB);
        ImageComponent2D ic2d = new ImageComponent2D(ImageComponent2D.FORMAT_RGB, bi);
        DepthComponentFloat dcf = new DepthComponentFloat(width,height);
        Raster readRaster = new Raster(new Point3f(0.0f,0.0f,0.0f),Raster.RASTER_COLOR, 0, 0, width, height, ic2d, dcf);
        GraphicsContext3D gc3d = canvas3d.getGraphicsContext3D();

        // Waits until rendering has finished, so the read does not catch a half-drawn frame.
        gc3d.flush(true);
        gc3d.readRaster(readRaster);
        ImageComponent2D ic = readRaster.getImage();
        
        return ic.getImage();
    }
        
    public BufferedImage getImage() { return createImage(); }
    
    /**
     * Captures the view first; a blank or whitespace-only name opens the export dialog, and
     * anything else is written directly.
     */
    private void doExport(String fileName) throws  IOException
    {
        BufferedImage image = createImage();
            
        if(fileName.trim().length()==0){
            int width=canvas3d.getSize().width;
            int height=canvas3d.getSize().height;
            
            ImageIcon icon = new ImageIcon(image);
            // The captured image is wrapped in a label of canvas size, because the dialog exports
            // a component rather than an image.
            JLabel label = new JLabel(icon);
            label.setSize(width,height);

            ExportDialog exportD = new ExportDialog("export view as ...", false);
            exportD.addExportFileType(new PDFExportFileType());
            exportD.addExportFileType(new SVGExportFileType());
            exportD.addExportFileType(new ImageExportFileType(ImageIO.getImageWritersByFormatName("png").next().getOriginatingProvider()));
            Properties prop = new Properties();
            // Sets the dialog's default target to "atomic_config" in parentDir.
            prop.setProperty("org.freehep.graphicsbase.util.export.ExportDialog.SaveAsFile",parentDir+File.separator+"atomic_config");
            exportD.setUserProperties(prop);
            exportD.showExportDialog(this, "export view as ...", label, "atomic_config");            
        }else{
            // Always JPEG, whatever extension the name has.
            ImageIO.write(image,"jpg",new File(fileName));
            logger.info("exported image to file: "+fileName);
        }
    }

    public Canvas3D getCanvas() { return canvas3d; }
    
    /**
     * Gate that redraw checks; doUnitCell lowers it around frame processing.
     */
    private boolean doRedraw=true;
    
    public void doRedraw(boolean doRedraw)
    {
        this.doRedraw=doRedraw;
    }
    
    public boolean doRedraw() { return doRedraw; }
    
    /**
     * Keeps the universe and canvas and swaps only the scene root: Show3D saves its state, builds
     * a new root, and the locale's replaceBranchGraph exchanges the two roots. It returns early
     * when no root is attached, for example right after removeFromDesktop.
     */
    public void redraw()
    {
        if(!doRedraw) return;
                
        logger.debug("redrawing the whole panel ...");
        
        s3d.setmACVD(mACVD);
        s3d.storeState(); // store the state of the (old) s3d object scene graph
        BranchGroup objRoot_wk_new = s3d.getObjRoot();
        
        if(objRoot_wk==null || objRoot_wk_new==null){
            return;
        }
        simpleU.getLocale().replaceBranchGraph(objRoot_wk, objRoot_wk_new);
        objRoot_wk = objRoot_wk_new;
        s3d.doPost();

        calculateInsets(); // necessary for picking...
    }

    /**
     * With always false and a single frame, a light redraw is enough; otherwise everything is
     * rebuilt. A failure in display3D is only logged.
     */
    public void heavyRedraw(boolean always)
    {
        if(!always && frames.size()==1) { redraw(); return; } // only redraw if we are in one frame
        logger.info("redrawing the whole scene...");
        removeFromDesktop();
        init(); // create everything anew
        try{ display3D(); }catch(Exception exc){ logger.error("failed 'heavy' redraw"); }
    }   
}
