package jp.jalrefen.chase.acviewer.scenegraphelements;

import com.sun.j3d.utils.geometry.Text2D;

import java.awt.Font;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.Format;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

import jp.jalrefen.chase.acviewer.CylinderCreator;
import jp.jalrefen.chase.acviewer.mouselistener.MouseMotionListenerAction;
import jp.jalrefen.chase.atomcoord.AtomCoords;
import jp.jalrefen.chase.common.ConstParameters;
import jp.jalrefen.chase.common.ElementInfo;
import jp.jalrefen.chase.common.VectorOperations;
import jp.jalrefen.chase.settings.GlobalProperties;
import jp.jalrefen.chase.settings.PropertiesManager;

import org.apache.log4j.Logger;

/**
 * This class provides an atom in ACViewerJ3D.
 * The coordinate of an atom is given in the local
 * coordinate system of a molecule, i.e. relative to the
 * center of mass and divided by the maximum length.
 */

public class AtomObject extends DynamicallyEditableTG{

	private static Logger logger=Logger.getLogger(AtomObject.class.getName());
    /**
	 * mobility, 0:fixed, 1:mobile
	 */
	private int mobile;
    /**
	 * number of atoms this atom is composed of (for dummy atoms)
	 */
	private int weight;
    /**
	 * atomic number
	 */
	private int atomicNumber;
    /**
	 * atom ID, a sequential number as
	 * in the input file 
	 */
	private String ID;
    /**
	 * coordinates of this atom
	 */
	private double[] dp;
	private double[] force;
	private Vector3d pos;
	private Vector3d vforce;
	private Transform3D translate=new Transform3D();
    /**
	 * number of blanks placed to the left of the label text
	 */
	private int labelOffset=0;
	private float mobilityFactor=1;
	private float[] color=new float[3];
	private float scaleatom=1;
	private float radius=1;
	private int numNodes=20;
	private Canvas3D canvas;
	private Atom atom;
    /**
	 * flags to denote an atom is selected or not
	 */
	private boolean selected=false;
    /**
	 * A circle drawn when an atom is selected
	 */
	private Circle circle;
    /**
	 * An arrow to denote force(gradient) applied
	 * to the atom.
	 */
	private BranchGroup forceArrow;
	
	private GlobalProperties gp=PropertiesManager.getGlobalProperties(1);
	
	private JPopupMenu popup=new JPopupMenu();
	
	private JLabel menuItem=new JLabel();
	private JLabel menuDist=new JLabel();
    /**
	 * construct a new atom 
	 * @param ID ID as in the input file
	 * @param atomicNumber atomic number
	 * @param dp array of position
	 * @param mobile mobility, 0 if fixed, 1 if mobiles
	 * @param weight denotes how many atoms it composed of (for dummy atoms)
	 */
	
	public AtomObject(String ID,int atomicNumber,double[] dp,int mobile,int weight){
		this.ID=ID;this.atomicNumber=atomicNumber;
		this.mobile=mobile;this.weight=weight;
		// The array is kept, not copied; configDataUpdate and getCoordinatesInVirtualWorld later
		// overwrite its elements in place, so the caller's array changes too.
		this.dp=dp;pos=new Vector3d(dp);
		translate.set(pos);
		translate.setScale(1.0);
		setTransform(translate);
    }

    
    /**
	 * construct a new atom with initial force(gradient) vector
	 * @param ID ID as in the input file
	 * @param atomicNumber atomic number
	 * @param dp array of position
	 * @param force array of initial force(gradient) vector to be displayed as an arrow.
	 * @param mobile mobility, 0 if fixed, 1 if mobiles
	 * @param weight denotes how many atoms it composed of (for dummy atoms)
	 */
	
	public AtomObject(String ID,int atomicNumber,double[] dp,double[] force,int mobile,int weight){
		this.ID=ID;this.atomicNumber=atomicNumber;
		this.mobile=mobile;this.weight=weight;
		// force must hold at least three values, since Vector3d reads three elements from it.
		this.dp=dp;this.force=force;pos=new Vector3d(dp);
		vforce=new Vector3d(force);
		translate.set(pos);
		translate.setScale(1.0);
		setTransform(translate);
    }
    
    
    
    /**
	 * format for displaying coordinates in a popup
	 */

    private Format format=ConstParameters.formater_smaller_digits;
    /**
	 * open a menu denoting the clicked atom (in GLview)
	 * @param canvx canvas Hroizontal width
	 * @param canvy canvas Vertical width
	 * @param scale How much the Canvas3D is scaled
	 */
    public void showPopup(int canvx,int canvy,double scale){
        // The buffer is the transparent copy moved while dragging, so the shown coordinates are
        // the dragged position, not this atom's own transform.
        TransformGroup tg=getTransformBuffer();
        if(tg==null) return;
        Point loc=getLocationOnScreen(canvx,canvy,scale,tg);
        double[] cds=getCoordinatesInRealWorld(tg);
        menuItem.setText("atom No. "+ID+", "+elementName+", x: "
                 +format.format(cds[0])
                 +", y: "+format.format(cds[1])
                 +" z: "+format.format(cds[2]));
        // This atom's own transform still holds the position before the drag, so the norm of diff
        // is the drag distance in real-world units.
        double[] origPos=getCoordinatesInRealWorld(this);
        double[] diff=new double[]{cds[0]-origPos[0],
                        cds[1]-origPos[1],cds[2]-origPos[2]};
        String ori=format.format(VectorOperations.norm(diff));
        menuDist.setText("distance from original position: "+ori);
        popup.setLocation(loc.x,loc.y);
        if(!popup.isVisible()){
            popup.setVisible(true);
        }
    }
    
    /**
	 * get the left upper point of the popup menu on screen.
	 * @param atomTransform transform group holding the position of the atom
	 */
    
	public Point getLocationOnScreen(int canvx,int canvy,
									 double scale,
									 TransformGroup atomTransform){
		// With no transform group, returns (0,0), the top-left corner of the screen.
		if(atomTransform==null) return new Point(0,0);
		Transform3D tf3d=new Transform3D();
		// The parent transform carries the rotation of the whole molecule, so the atom's
		// translation is mapped through it before projecting.
		parent.getTransform(tf3d);
		Transform3D atomTrans=new Transform3D();
		atomTransform.getTransform(atomTrans);
		Vector3d vec=new Vector3d();
		atomTrans.get(vec);
        Point3d atomvec=new Point3d();
        atomvec.x=vec.x;
        atomvec.y=vec.y;
        atomvec.z=vec.z;
		tf3d.transform(atomvec);
        // Maps [-scale, scale] onto [0, canv]. Example: scale 1, canvx 400 gives x=-1 -> 0, x=0 ->
        // 200, x=1 -> 400. The y sign is flipped because screen y grows downward, so y=1 -> 0.
        int x=(int)((atomvec.x+scale)*canvx/(2*scale));
        int y=(int)((-atomvec.y+scale)*canvy/(2*scale));
		// Shifts from canvas-relative pixels to absolute screen coordinates, as
		// JPopupMenu.setLocation expects.
		return new Point(x+mACVD.getParent().getCanvas().getLocationOnScreen().x,
                         y+mACVD.getParent().getCanvas().getLocationOnScreen().y);
	}
	
    /**
	 * close the emerged popup menu
	 */
    
    public void removePopup(){
        popup.setVisible(false);
    }
    
    /**
	 * get a transparent copy of this atom to be transformed.
	 * @param transparency transparency value to become
	 * @param transform initial transform of the copy
	 */
    
	private BranchGroup getCopyOfAtom(float transparency,
									  Transform3D transform){
		Appearance app=createAppearance(transparency);
		Atom tmpatom=new Atom(radius*scaleatom,1,numNodes,
							  app,this);
		tmpatom.isTemp(true);
		BranchGroup bra=new BranchGroup();
		bra.addChild(tmpatom);
		
		// Both capabilities let the drag code read and rewrite this copy's transform after it is
		// live.
		TransformGroup group=new TransformGroup();
		group.setCapability(group.ALLOW_TRANSFORM_READ);
		group.setCapability(group.ALLOW_TRANSFORM_WRITE);
		group.setTransform(transform);
		group.addChild(bra);

		// Holds links to both the transform group and this atom, so the dragged copy can be traced
		// back to its source atom.
		AtomBufferBranchGroup ret=new AtomBufferBranchGroup();
		ret.addChild(group);
		ret.setTransformGroup(group);
		ret.setAtomObject(this);
		return ret;
	}
    /**
	 * create a Appearance object for displaying atoms
	 * @param transparency transparency of the new Appearance
	 * 
	 */
    private Appearance createAppearance(float transparency){
        Appearance app=new Appearance();
        ColoringAttributes ca=new ColoringAttributes();
        RenderingAttributes ra=new RenderingAttributes();
        // Vertex colours are ignored so the material's diffuse colour decides the sphere colour.
        ra.setIgnoreVertexColors(true);
        app.setRenderingAttributes(ra);
        Material material=new Material();
        material.setDiffuseColor(new Color3f(color));
        material.setShininess(120);
        app.setMaterial(material);
        TransparencyAttributes ta
            =new TransparencyAttributes(TransparencyAttributes.BLENDED,0.0f);
        ta.setTransparency(transparency);
        app.setTransparencyAttributes(ta);
        return app;
    }

    /**
	 * get attributes specified in ACViewDialog
	 */

	public void setAttributes(){
		if(mACVD.getText()) setLabelOffset(mACVD.getLabelOffset());
		// Must run before setColor, because setColor multiplies the colour by the mobilityFactor
		// chosen here.
		if(mACVD.getMobile())
			setMobilityDisplayMode(mACVD.getMobilityDisplayMode());
        // Atom size shrinks with the cube root of the atom count. Example: scale 1 and 8 atoms
        // give 2.2/2 = 1.1; 1000 atoms give 0.22.
        float scaleatom_local=(2.2f*mACVD.getScaleAtom()/(float)(Math.pow((float)mCD.getNumAt(),1f/3)));
        setScale(scaleatom_local);
		setColor(mACVD.getColor()[atomicNumber]);
		setRad(mACVD.getRad()[atomicNumber]);
		setNumNodes(mACVD.getNumNodesAtom());
	}
    
    /**
     * update the configuration data than this atom has.
     */
	
	public void configDataUpdate(){
    if(mACVD.getParent().doRedraw()) return;
    double lenmax=parent.getLenMax();
    double[] jusin=parent.getCOM();
    // ID is a 1-based integer string; index ID-1 selects the entry in the configuration data. A
    // non-numeric ID throws NumberFormatException.
    double[] pos_moto=mCD.getPos(Integer.parseInt(ID)-1);
    logger.debug("atom no. "+ID+" is updating.");
    for(int i=0;i<3;i++){               
        // Normalised local position: (real - centre of mass) / lenmax. Example: real 5, centre 3,
        // lenmax 4 gives 0.5.
        dp[i]=(pos_moto[i]-jusin[i])/lenmax;
    }
    pos=new Vector3d(dp);
    translate.set(pos);
    setTransform(translate);
    
    force=mCD.getForce(Integer.parseInt(ID)-1);
    // The old arrow is detached before a new one is built, so at most one arrow hangs on the atom.
    // Arrow settings are reread on each update.
    if(forceArrow!=null){
        forceArrow.detach();
    }
    getArrowProps();
    if(force!=null&&drawArrow){
        forceArrow=createForceArrow();
        addChild(forceArrow);
    }
	}


	public void setPos(Vector3d newpos){
        // Converts the dragged virtual position back to real coordinates. A new Atom replaces the
        // old one in the list, keeping element name and auxiliary data.
        double[] dnewpos=mCD.getPosfromVirtualWorld(newpos.x,newpos.y,newpos.z);
		AtomCoords coords=mCD.getAtomCoords();
        jp.jalrefen.chase.atomcoord.Atom atnow=coords.getAtomList().getAtomAt(Integer.parseInt(ID)-1);
        coords.getAtomList().replaceAtomAt(Integer.parseInt(ID)-1,new jp.jalrefen.chase.atomcoord.Atom(atnow.getElementName(),dnewpos,atnow.getAuxil()));
        mCD.setCoordsNoUpdate(coords);
	}

	/**
	 * Inverse of the normalisation in configDataUpdate: real = virtual * lenmax + centre of mass.
	 * Example: 0.5 * 4 + 3 = 5.
	 */
	private double[] getCoordinatesInRealWorld(TransformGroup trans){
		Transform3D t3d=new Transform3D();
		trans.getTransform(t3d);
		Vector3d vec3d=new Vector3d();
		t3d.get(vec3d);
		double lenmax=parent.getLenMax();
		double[] jusin=parent.getCOM();
		double[] ret=new double[3];
		ret[0]=vec3d.x*lenmax+jusin[0];
		ret[1]=vec3d.y*lenmax+jusin[1];
		ret[2]=vec3d.z*lenmax+jusin[2];
		return ret;
	}
	
	public Vector3d getCoordinatesInVirtualWorld(){
        return getCoordinatesInVirtualWorld(this);
	}

    /**
     * Rebuilds dp and pos from the configuration data as a side effect.
     * Transform3D.transform(Vector3d) applies only rotation and scale, not translation, so the
     * translation of trans does not enter the result.
     */
    public Vector3d getCoordinatesInVirtualWorld(TransformGroup trans){
        Transform3D t3d=new Transform3D();
		trans.getTransform(t3d);
		double lenmax=parent.getLenMax();
        double[] jusin=parent.getCOM();
        double[] pos_moto=mCD.getPos(Integer.parseInt(ID)-1);
        logger.debug("atom no. "+ID+" is updating.");
        for(int i=0;i<3;i++){               
            dp[i]=(pos_moto[i]-jusin[i])/lenmax;
        }
        pos=new Vector3d(dp);
        t3d.transform(pos);
        return pos;
    }

	/**
	 * The flag is ignored.
	 */
	public void configDataUpdate(boolean rescaleOnCombobox){
		configDataUpdate();
	}
	public boolean needsUpdate(){return true;}
	
	public int getAtomicNumber(){
		return atomicNumber;
	}
	public void setAtomicNumber(int atomicNumber){
		this.atomicNumber=atomicNumber;
	}
	public String getMobile(){
		return String.valueOf(mobile);
	}
	/**
	 * sets mobility of an atom
	 * @param mobile mobility. 1 for mobile, otherwise fixed
	 * */
	public void setMobile(String mobile){
		try{
			this.mobile=Integer.parseInt(mobile);
		}catch(NumberFormatException nfe){
			// Anything that is not an integer counts as fixed.
			this.mobile=0;// default: fixed
		}
	}
	public String getWeight(){
		return String.valueOf(weight);
	}
	public void setWeight(String weight){
		try{
			this.weight=Integer.parseInt(weight);
		}catch(NumberFormatException nfe){
			// Anything that is not an integer counts as a single atom.
			this.weight=1;
		}
	}

	public int getType(){return 0;}
	/**
	 * Returns a copy, whereas getPosDouble returns the live array.
	 */
	public Point3d getPos(){return new Point3d(dp);}
	public double[] getPosDouble(){return dp;}
	/**
	 * Only stores the array; the displayed transform changes only after update().
	 */
	public void setPos(double[] pos){
		this.dp=pos;
	}
	public void setForce(double[] force){this.force=force;}
	public void update(){
		pos=new Vector3d(dp);
		translate.set(pos);
		setTransform(translate);
	}
	
	/**
	 * Uses the current colour, radius, scale and numNodes, so those must be set before this runs.
	 */
	protected void create(){
		Appearance app=new Appearance();
		ColoringAttributes ca=new ColoringAttributes();
		RenderingAttributes ra=new RenderingAttributes();
		ra.setIgnoreVertexColors(true);
		app.setRenderingAttributes(ra);
		Material material=new Material();
		material.setDiffuseColor(new Color3f(color));
		material.setShininess(120);
		app.setMaterial(material);
		atom=new Atom(radius*scaleatom,1, numNodes, app,this);
		BranchGroup bra=new BranchGroup();
		bra.addChild((Node)atom);
		addChild((Node)bra);

		getArrowProps();
        if(force!=null&&drawArrow){
            forceArrow=createForceArrow();
            addChild((Node)forceArrow);
        }
        ElementInfo info=new ElementInfo();
        // atomicNumber also indexes the colour and radius arrays in setAttributes; here it is
        // offset by one for the symbol lookup.
        elementName=info.getSymbolFromNumber(atomicNumber+1);

        // A heavyweight popup is needed so it is drawn above the heavyweight Canvas3D.
        popup.setLightWeightPopupEnabled(false);
        popup.add(menuItem);
        popup.add(menuDist);
        popup.setInvoker(mACVD.getParent());

        // getTransformedBounds reads the bounds after the node is live, which needs these
        // capabilities.
        setCapability(ALLOW_BOUNDS_READ);
        setCapability(ALLOW_BOUNDS_WRITE);
	};
	private boolean drawArrow=false;
	private double arrowScale=1.0;
	private double arrowRadius=0.005; 
	private float arrowHeadRadius=0.02f;
	private float arrowHeadHeight=0.04f;
	float[] color_wk={0.2f,0.2f,0.5f};
	private void getArrowProps(){
		try{
			// Properties are read in order. The first missing or unparsable one stops the rest,
			// which keep their previous values. A missing arrow_draw yields false.
			drawArrow=new Boolean(gp.getProperty("arrow_draw"));
			arrowScale=Double.parseDouble(gp.getProperty("arrow_scale"));
			arrowHeadRadius=Float.parseFloat(gp.getProperty("arrow_head_radius"));
			arrowHeadHeight=Float.parseFloat(gp.getProperty("arrow_head_height"));
			arrowRadius=Double.parseDouble(gp.getProperty("arrow_radius"));
			color_wk[0]=Float.parseFloat(gp.getProperty("arrow_color_r"));
			color_wk[1]=Float.parseFloat(gp.getProperty("arrow_color_g"));
			color_wk[2]=Float.parseFloat(gp.getProperty("arrow_color_b"));
		}catch(Exception ex){
		}

		
	}

	private BranchGroup createForceArrow(){
        float coneScale=1;
         double len=VectorOperations.norm(new double[]{force[0]*arrowScale,
                                                       force[1]*arrowScale,
                                                       force[2]*arrowScale});        
         // If the scaled force is shorter than the atom radius, no arrow is built (an empty
         // group). Example: radius 0.5 and length 0.3 gives no arrow.
         if(len<radius*scaleatom){
             BranchGroup none=new BranchGroup();
             none.setCapability(BranchGroup.ALLOW_DETACH);
             return none;
         }
         // The arrow starts at the atom centre, since it is a child of this atom's transform.
         Point3d siten=new Point3d(0,0,0);
         Point3d syuten=new Point3d(force[0]*arrowScale,
                    force[1]*arrowScale,
                    force[2]*arrowScale);
 		
         Appearance app=new Appearance();
         Material material=new Material();
         material.setDiffuseColor(new Color3f(color_wk));
         material.setShininess(120);
         app.setMaterial(material);
        
        CylinderCreator cylindercreate=new CylinderCreator();
        return cylindercreate.create(siten,syuten,arrowRadius,
								arrowHeadRadius*coneScale,
								arrowHeadHeight*coneScale,
								app);
	}



	public Atom getAtom(){return atom;}
	public String getID(){return ID;}
	protected void setLabelOffset(int labelOffset){
		Point3f lp3f=new Point3f(0,0,0);
		this.labelOffset=labelOffset;
		Color3f color_wkl2=new Color3f(0,0,0);
		String offset=new String();
		// Leading blanks push the label away from the atom centre. Example: offset 3 gives "
		// 12".
		for(int i=0;i<labelOffset;i++) offset+=" ";
		Font font=super.mACVD.getFont();
		Text2D text2d=new Text2D(offset+ID,
								 color_wkl2,
								 font.getName(), font.getSize(), font.getStyle());
		// ROTATE_ABOUT_POINT keeps the label facing the viewer.
		OrientedShape3D orientedShape=new OrientedShape3D(text2d.getGeometry(), text2d.getAppearance(),OrientedShape3D.ROTATE_ABOUT_POINT,lp3f);
		addChild(orientedShape);
	}
	protected void setMobilityDisplayMode(int mobilityDisplayMode){
		// Only mobile atoms are recoloured: mode 0 darkens them by 0.6, mode 1 brightens them by
		// 1.5, and other modes leave the factor unchanged.
		if(mobile==1){
			if(mobilityDisplayMode==0) mobilityFactor=0.6f;
			else if(mobilityDisplayMode==1) mobilityFactor=1.5f;
		}
	}
	protected void setScale(float scaleatom){
		this.scaleatom=scaleatom;
	}
	protected void setColor(float[] color){
		// The array is kept, not copied, and scaled in place, so the caller's array changes too.
		this.color=color;
		for(int i=0;i<3;i++){
			color[i]*=mobilityFactor;
			// Clamped to the valid colour range. Example: 0.8 * 1.5 = 1.2 becomes 1.
			if(color[i]>=1) color[i]=1f;
		}
	}
	protected void setRad(float radius){
		this.radius=radius;
	}
	public float getRad(){
		return this.radius;
	}
	protected void setNumNodes(int numNodes){
		this.numNodes=numNodes;
	}
	protected void setCanvas(Canvas3D canvas){
		this.canvas=canvas;
	}
	public void toggleSelected(){
		selected=!selected;
		doSelection();
	}
	/**
	 * put off selection of this atom
	 */
	public void unSelect(){
		selected=false;
		doSelection();
	}
	public void setSelected(){
		selected=true;
		doSelection();
	}
	

	public void createBuffer(){
		Transform3D t3d=new Transform3D();
		getTransform(t3d);
		// Default used when the property is missing or not a float.
		float tr=0.6f;
		try{
			tr=Float.parseFloat(gp.getProperty("transparency_of_temporary_atom"));
		}
		catch(Exception exc){};
		buffer=getCopyOfAtom(tr,t3d);

		// getCopyOfAtom adds exactly one TransformGroup, which becomes the drag target.
		for(int i=0;i<buffer.numChildren();i++){
			if(buffer.getChild(i) instanceof TransformGroup)
				transformBuffer=(TransformGroup)buffer.getChild(i);
		}
	}
	protected void postIntermediateState(Transform3D diff,
			 TransformGroup parent,InputEvent event){
		// Only selected atoms react to the drag.
		if(!selected) return;
		MouseEvent me=(MouseEvent)event;
		TGAtom tgatom=(TGAtom)parent;
		double screenScale=MouseMotionListenerAction.getScreenScale(tgatom.getParentFrame());
		MouseMotionListenerAction.
			getCoordsFromMousePos(tgatom.getParentFrame(),me);
		int canvSizex=tgatom.getParentFrame().getCanvas().getSize().width;
		int canvSizey=tgatom.getParentFrame().getCanvas().getSize().height;
		// popup only for a single selected atom dragged with the right button and Ctrl held
		if((((TGAtom)parent).getSelectedAtomCount()==1)
		   &&(me.getModifiersEx()==(me.BUTTON3_DOWN_MASK|me.CTRL_DOWN_MASK))){
			Point patom=getLocationOnScreen(canvSizex,canvSizey,
											screenScale,
											getTransformBuffer());
			logger.debug("atom: getLocationOnScreen: "+patom);
			showPopup(canvSizex,canvSizey,screenScale);
		}
	}
	protected boolean intermediateStateNecessary(){
		return selected;
	}
	/**
	 * Applies the current selection state: when selected, creates
	 * the transparent buffer and the selection circle and notifies
	 * the parent; otherwise removes them and notifies the parent.
	 */
	private void doSelection(){
		if(selected){
			createBuffer();
			if(circle==null){
				circle=new Circle(radius*scaleatom);
			}
			addChild(circle);
			((Selectable)parent).selected(this);
		}
		else {
			// A fresh buffer is made on every selection, so the previous one is only detached
			// here.
			if(buffer!=null){
				buffer.detach();
			}
			// Circles are found by type because their child index is not recorded.
			for(int i=0;i<numChildren();i++){
				Node child=getChild(i);
				if(child instanceof Circle)
					removeChild(i);
			}

			((Selectable)parent).deselected(this);
		}

	}
	public boolean isSelected(){return selected;}

	/**
	 * The local bounds are mapped through parent * own transform. The cast expects getBounds to
	 * return a BoundingSphere.
	 */
	public BoundingSphere getTransformedBounds(){
		Transform3D translate=new Transform3D();
		getTransform(translate);
		Transform3D etc=new Transform3D();
		parent.getTransform(etc);
		etc.mul(translate);
		Bounds ret=getBounds();
		ret.transform(etc);
		return (BoundingSphere)ret;
	}

    
	/**
	 * update the position of the atom when
	 * it has been moved by dynamic editing.
	 * */
	public void dynamicallyEditFinalize(TransformGroup parent){
        // Only a selected atom has a buffer to read. The final dragged translation is written back
        // to the configuration data and the popup is closed.
        if(selected){
            Transform3D t3d=new Transform3D();
            transformBuffer.getTransform(t3d);
            Vector3d atompos=new Vector3d();
            t3d.get(atompos);
            setPos(atompos);
            removePopup();
        }
	}
	private String elementName;
    public String toString(){
        String ret="ID: "+ID+", atomic number: "+String.valueOf(atomicNumber)
            +", pos: "+pos;
        return ret;
    }
}
