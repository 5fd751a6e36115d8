/*
 * Holds the atom data used for drawing and pushes changes to registered views. It keeps two
 * AtomCoords: coords, which setCoords replaces, and coords_buff, taken from coords.getCopy() at
 * construction and read by every getOriginal method. init reads count, cell, positions, elements,
 * auxils and the internal flag out of coords into fields that the setters then replace one by one.
 * update walks the registered ConfigData list in registration order and refreshes each one that
 * reports needsUpdate.
 */
package jp.jalrefen.chase.acviewer;

import java.util.Vector;

import jp.jalrefen.chase.atomcoord.AtomCoords;
import jp.jalrefen.chase.common.ElementInfo;
import jp.jalrefen.chase.common.TaggedString;

import org.apache.log4j.Logger;

/**
 *
主に、描画座標位置の計算を実行して、その結果を管理するクラス.
*/

public class ConfigDataManager{
  
  private Logger logger=Logger.getLogger(ConfigDataManager.class.getName());
  private String[][] XYZ;
  private String[][] originalXYZ;
  private int NumAt;
  /**
   * Scale factor applied in getPosfromVirtualWorld; stays 0 until setLenMax is called.
   */
  private double lenmax; //max-min diag length
  /**
   * Offset added in getPosfromVirtualWorld; stays null until setCOM is called.
   */
  private double[] com; //center of mass
  private boolean cellorigin;
  private double[] cellorigin_vec;
  private boolean validcell=true;
  
  private AtomCoords coords;
  private AtomCoords coords_buff;
  private double[][] cell;
  
  private String[] elements;
  private TaggedString[][] auxils;
  
  private double[][] Dpos;
  private int[] mobile;
  private int[] weight;

	/**
	 * Registered ConfigData views; register allows duplicates, so a view added twice is refreshed
	 * twice per update.
	 */
	private Vector holdsConfigList=new Vector();

	/**
	 * coords_buff is set only here, so setCoords never changes what the getOriginal methods
	 * return.
	 */
	public ConfigDataManager(AtomCoords coords){
		this.coords=coords;
		this.coords_buff=coords.getCopy();
                init();
	}
        
        /**
         * Re-reads all cached fields from the new coords, then refreshes views with rescaling on.
         */
        public void setCoords(AtomCoords coords){
	  this.coords=coords;
          init();
	  update();  //changes need to be put into the view
        }
        
        public void setCoords(AtomCoords coords, boolean rescaleOnCombobox){
	  this.coords=coords;
          init();
	  //changes need to be put into the view
          update(rescaleOnCombobox);  
        }
        
        /**
         * For callers that make further edits and call update themselves afterwards.
         */
        public void setCoordsNoUpdate(AtomCoords coords){
	  this.coords=coords;
          init();
        }
        
        /**
         * cell is reassigned only when cell 0 is valid, so an invalid cell keeps the previous cell
         * (null on the first call); lenmax, com and cellorigin_vec are left untouched.
         */
        private void init(){
          this.validcell=coords.isCellValid(0);

          this.NumAt=coords.getNumAt();
          if(validcell)
            this.cell=coords.getCellDouble(0);
          this.Dpos=coords.getPosDouble();
          this.elements=coords.getElements();
          this.auxils=coords.getAuxils();
          this.cellorigin=coords.isInternal();
        }
        

	public void register(ConfigData data){
		holdsConfigList.addElement(data);
	}

	/**
	 * Removes only the first matching entry when a view was registered more than once.
	 */
	public void unregister(ConfigData data){
		holdsConfigList.removeElement(data);
	}
        
        public void update(){
          this.update(true);
        }

	public void update(boolean rescaleOnCombobox){
		// The size is read on each pass: a redraw replaces the scene's entries meanwhile.
		for(int i=0;i<holdsConfigList.size();i++){
			ConfigData data=(ConfigData)holdsConfigList.get(i);
			// Views reporting no need are skipped, and the flag is passed to the rest unchanged.
			if(data.needsUpdate()){
                              data.configDataUpdate(rescaleOnCombobox);
                          }
		}
	}

	public AtomCoords getAtomCoords(){
		return coords;
	}
        
        /**
         *
         *@return the original cell vector in double
         *[1st: a,b,c][2nd: x,y,z]
         */
        public double[][] getOriginalCellVec(){        
          // Gated by the current coords' validity flag even though the cell is read from
          // coords_buff; returns null when that flag is false.
          double[][] cell_buff=null;
          if(this.validcell){
            cell_buff=this.coords_buff.getCellDouble(0);
          }
          return cell_buff;
        }

	public double[][] getPos(){
		return Dpos;
	}
        
	public double[] getPos(int key){
		return Dpos[key];
	}

	/**
	 * Read from coords on each call rather than cached by init, so it follows setCoords at once.
	 */
	public double[][] getForce(){
		return this.coords.getForceDouble();
	}
        
  public double[] getForce(int key){
    return this.coords.getForceDouble()[key];
  }
  
        
	public double[][] getOriginalPos(){
          return coords_buff.getPosDouble();
        }
         
	public String[] getOriginalElements(){
          String[] elements_buff=coords_buff.getElements();
          return elements_buff;
        }
        
	public TaggedString[][] getOriginalAuxils(){
          TaggedString[][] auxils_buff=coords_buff.getAuxils();
          return auxils_buff;
        }

        /*Dpos*/
	public void setPos(double[][] Dpos){
          this.Dpos=Dpos;
        }
        
        /*Dpos*/
	public void setPos(double[] Dpos, int key){
          // Replaces one row of the cached position array; key outside the array throws
          // ArrayIndexOutOfBoundsException.
          this.Dpos[key]=Dpos;
        }

        /*cell*/
	public double[][] getCell(){
          return this.cell;
        }
        
        /*cell*/
        public void setCell(double[][] cell){
          this.cell=cell;
        }
        
          
 	public String[] getElements(){
		return elements;
	}

public int getAtomicNumber(int key){
  String elemtmp=elements[key];
  ElementInfo ei=new ElementInfo();
    // Subtracts one from the number for the symbol, giving a zero-based index: a symbol mapped to
    // 6 yields 5.
    return ei.getNumberFromSymbol(elemtmp)-1;
}

	public void setElements(String elements, int key){
                this.elements[key]=elements;
	}


        public void setElements(String[] elements){
          this.elements = elements;
        }
        
        public void setAuxils(TaggedString[][] auxils){
          this.auxils=auxils;
        }
        
	public void setAuxils(TaggedString[] auxils, int key){
                this.auxils[key]=auxils;
	}
        
        public TaggedString[][] getAuxils(){
        return this.auxils;
        }
        
        public TaggedString[] getAuxils(int key){
                return this.auxils[key];
	}

        public void setLenMax(double lenmax){
		this.lenmax=lenmax;
	}

	public double getLenMax(){
		return lenmax;
	}

        public double[] getCOM(){
		return com;
	}

        public void setCOM(double[] com){
		this.com=com;
	}

        public void setNumAt(int NumAt){
		this.NumAt=NumAt;
	}

	public int getNumAt(){
		return NumAt;
	}


        public boolean getCellOrigin(){
		return cellorigin;
	}

        /**
         * A new array is made on each call, so arrays returned earlier keep their old values.
         */
        public void setCellOriginVector(double cellx, double celly, double cellz){
            this.cellorigin_vec=new double[3];
            cellorigin_vec[0]=cellx;
            cellorigin_vec[1]=celly;
            cellorigin_vec[2]=cellz;
	}

        public double[] getCellOriginVector(){
		return this.cellorigin_vec;
	}

        private void setValidCell(boolean validcell){
		this.validcell=validcell;
	}


        /**
         * Reads coords directly instead of the validcell field; the two agree after each init.
         */
        public boolean getValidCell(){
        return coords.isCellValid(0);
	}

	/**
	 * Scales by lenmax, then adds com: lenmax 10 and com (1,2,3) map (0.5,0,-0.1) to (6,2,2); com
	 * must be set first.
	 */
	public double[] getPosfromVirtualWorld(double x, double y, double z){
		double lenmax=this.getLenMax();
		double[] jusin=this.getCOM();

		double[] dnewpos=new double[3];
		dnewpos[0]=x*lenmax+jusin[0];
		dnewpos[1]=y*lenmax+jusin[1];
		dnewpos[2]=z*lenmax+jusin[2];
		return dnewpos;
	}

}
