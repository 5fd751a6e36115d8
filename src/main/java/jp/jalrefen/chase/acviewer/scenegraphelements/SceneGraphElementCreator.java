/*
 * Builds and initializes scene graph elements, choosing the kind by overload: atoms, bonds, cell
 * edges, distance, angle and dihedral markers, and fixed scene parts picked by number. Each method
 * configures the new object and calls create before returning it, so callers get elements whose
 * child nodes already exist. Atoms and measurements are passed to register with both data managers
 * and the TGAtom stored by setTGAtom, so that setter has to run before they are built; bonds and
 * cells instead take their settings directly from the managers.
 */
package jp.jalrefen.chase.acviewer.scenegraphelements;

import jp.jalrefen.chase.acviewer.ACVDataManager;
import jp.jalrefen.chase.acviewer.ConfigDataManager;
import jp.jalrefen.chase.acviewer.scenegraphelements.bond.BondObject;

import org.apache.log4j.Logger;

/**
 *  SceneGraphElement を作成するクラス
 */

public class SceneGraphElementCreator {
	private static Logger logger = Logger.getLogger(SceneGraphElementCreator.class.getName());
    private ConfigDataManager mCD;
    private ACVDataManager mACVD;
    private TGAtom tgatom ;
  
    public SceneGraphElementCreator(ACVDataManager mACVD,ConfigDataManager mCD){
        this.mACVD=mACVD;
        this.mCD=mCD;
    }
    public void setTGAtom(TGAtom tgatom){
    	this.tgatom=tgatom ;
    }
    
    public SceneGraphElement getSceneGraphElement(String ID, int atomicNumber, double[] pos, int mobile, int weight){
    	logger.debug("pos: "+pos[0]+" "+pos[1]+" "+ pos[2]);
    	// Every atom goes through register, then setAttributes, then create; the overload with a
    	// force array below follows the same sequence.
    	AtomObject element = new AtomObject(ID,atomicNumber,pos, mobile, weight);
        element.register(mCD,mACVD,tgatom);
        element.setAttributes();
        element.create();
        return (SceneGraphElement)element;
    }
    public SceneGraphElement getSceneGraphElement(String ID, int atomicNumber, double[] pos, double[] force, int mobile, int weight){
        AtomObject element = new AtomObject(ID,atomicNumber,pos, force, mobile, weight);
        element.register(mCD,mACVD,tgatom);
        element.setAttributes();
        element.create();
        return (SceneGraphElement)element;
    }
    public SceneGraphElementBG getSceneGraphElement(double[] nearestNeighbor){
        BondObject bond = new BondObject(nearestNeighbor);
        bond.setBondColor(mACVD.getBondColor());
        bond.setNumNodes(mACVD.getNumNodesBond());
        // The atom scale is divided by roughly the cube root of the atom count, so bonds thin as
        // the structure grows: with scaleAtom 1 and 8 atoms, scaleatom is 2.2/2 = 1.1 and
        // bondWidth is 1.1 times the configured width; an atom count of 0 makes the divisor 0 and
        // the result non-finite.
        float scaleatom=2.2f*mACVD.getScaleAtom()/(float)Math.pow( (float)mCD.getNumAt(),0.33333334f) ;
        double bondWidth=scaleatom*mACVD.getBondWidth()  ;
        bond.setBondWidth(bondWidth);
        bond.create();
        return bond;
    }
    public SceneGraphElement getSceneGraphElement(double[] cellOrigin , double[][] cellVec ){
        CellObject cell = new CellObject(cellOrigin , cellVec );
        cell.setCellColor(mACVD.getCellColor());     
     	cell.setNumNodes(mACVD.getNumNodesCell()); 
        cell.setCellWidth(mACVD.getCellWidth()); 
        cell.create(); 
        return (SceneGraphElement)cell;
  
    }
    public SceneGraphElement getSceneGraphElement(double[] atom1 , double[] atom2 , double result){
        // Unlike atoms, measurements get register and create but no setAttributes call.
        MeasureObject measure = new MeasureObject(atom1 , atom2, result) ;
        measure.register(mCD,mACVD,tgatom);
        measure.create(); 
        return (SceneGraphElement)measure;
        
    }
    public SceneGraphElement getSceneGraphElement(double[] atom1 , double[] atom2, double[] atom3 , double result){
        MeasureObject measure = new MeasureObject(atom1 , atom2, atom3, result) ;
        measure.register(mCD,mACVD,tgatom);
        measure.create(); 
        return (SceneGraphElement)measure; 
    }
    public SceneGraphElement getSceneGraphElement(double[] atom1 , double[] atom2,
                double[] atom3 , double[] atom4, double result){
        MeasureObject measure = new MeasureObject(atom1 , atom2, atom3 , atom4 , result) ;
        measure.register(mCD,mACVD,tgatom);
        measure.create(); 
        return (SceneGraphElement)measure; 
    }
    
    /**
     * sceneType: 3=軸, 4=凡例, 5=背景, 6=光源
     */
    public SceneGraphElement getSceneGraphElement(int sceneType){
        // Scene types other than 3 to 6 leave ret null, so nothing is created and null is
        // returned.
        SceneGraphElement ret=null;
    	if(sceneType==3)ret = new AxisObject();
        else if(sceneType==4){
        	LegendObject lo = new LegendObject();
        	lo.setNumAt(mCD.getNumAt());
        	lo.setElements(mCD.getElements());
        	lo.setNumEl(mACVD.getNumEl());
        	lo.setElementAll(mACVD.getElement());
        	lo.setColor(mACVD.getColor());
        	lo.setNumNodes(mACVD.getNumNodesAtom());
        	ret=lo;
        }
        else if(sceneType==5){
        	BGObject bo = new BGObject();
        	bo.setBgColor(mACVD.getBgColor());        	        	
        	ret=bo;
        }
        else if(sceneType==6)ret= new LightObject();
        if(ret!=null)ret.create();
        return ret;
    }
 
    public ConfigDataManager  getConfigData(){
        return mCD;
    }
    public ACVDataManager getACVData(){
        return mACVD;
    }
    
}
