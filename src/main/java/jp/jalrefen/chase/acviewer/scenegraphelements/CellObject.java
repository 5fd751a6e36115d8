/*
 * Draws the edges of a parallelepiped as thin cylinders. create first computes the eight corners
 * from the origin and the three edge vectors, then calls createCell once for each of the twelve
 * edges. createCell builds each cylinder with CylinderCreator from the current color, node count
 * and width, so the setters have to run before create, while the constructor only keeps the origin
 * and vector arrays it is given.
 */
package jp.jalrefen.chase.acviewer.scenegraphelements;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Material;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import jp.jalrefen.chase.acviewer.CylinderCreator;

/**
 *  Java3D用いて格子を作成するクラス 
 */
 
class CellObject extends SceneGraphElement {
   
    private double[] cellOrigin ;
    private double[][] cellVec ;  
    private double CellTyo[][] ;
    private double CellHen[] ;
    
    private float[] cellColor ;
    private int numNodes=30 ;
    private float cellWidth=0.005f ;
    /**
     * constructor
     * @param cellOrigin
     * @param cellVec
     */
    public CellObject(double[] cellOrigin , double[][] cellVec ){      
        this.cellOrigin= cellOrigin ;
        this.cellVec= cellVec ;
    
    }
    /**
     * 独自のtypeを返す。
     */
	public int getType() {
      return 2 ;
      }
    /**
     * 格子の描画処理
     */
	protected void create(){
        // Corner k is the origin plus cellVec[0] if bit 0 of k is set, cellVec[1] if bit 1 is set
        // and cellVec[2] if bit 2 is set; for a unit cube at the origin, corner 5 (binary 101) is
        // (1,0,1).
        CellTyo=new double[8][3];
        for(int i=0; i<3 ; i++) CellTyo[0][i]=cellOrigin[i];
                    
        for(int i=0; i<3 ; i++)
            CellTyo[1][i]= cellVec[0][i]+ CellTyo [0][i] ;
                    
        for(int i=0; i<3 ; i++)
            CellTyo[2][i]= cellVec[1][i]+ CellTyo [0][i] ;
        
        for(int i=0; i<3 ; i++)
            CellTyo[3][i]= cellVec[0][i]+ cellVec[1][i] + CellTyo [0][i] ;
                
        for(int i=0; i<3 ; i++)
            CellTyo[4][i]= cellVec[2][i]+ CellTyo [0][i] ;
        
        for(int i=0; i<3 ; i++)
            CellTyo[5][i]= cellVec[0][i]+ cellVec[2][i] + CellTyo [0][i] ;
                
        for(int i=0; i<3 ; i++)
            CellTyo[6][i]= cellVec[1][i]+ cellVec[2][i] + CellTyo [0][i] ;
                
        for(int i=0; i<3 ; i++)
            CellTyo[7][i]= cellVec[1][i]+ cellVec[2][i]+ cellVec[0][i] + CellTyo [0][i] ;
                
        // Each pair below differs in exactly one bit, so the twelve calls cover every edge once:
        // four around the base face, four around the opposite face and four joining them.
        createCell(0,1) ;
        createCell(0,2) ;
        createCell(1,3) ;
        createCell(2,3) ;
               
        createCell(4,6) ;
        createCell(4,5) ;
        createCell(6,7) ;
        createCell(5,7) ;
              
        createCell(0,4) ;
        createCell(2,6) ;
        createCell(1,5) ;
        createCell(3,7) ;
            
            
    }
    
    /**
     * リスナーインターフェースからの変更点を反映するメソッド
     * 内容は、未実装
     */
    public void configDataUpdate(){}    
    /**
     * 各種データの変更点を反映するメソッド
     */
	public void configDataUpdate(boolean rescaleOnCombobox){}
    
    
    protected void setCellColor(float[] cellColor){  
		this.cellColor= cellColor; 
	}
	protected void setNumNodes(int numNodes){  
		this.numNodes=numNodes; 
	}
	protected void setCellWidth(float cellWidth){ 
		this.cellWidth=cellWidth; 
	}
    
    
	/**
	 * Copies the two corner points into CellHen and gives every edge its own Appearance and
	 * Material, with the diffuse color taken from cellColor and the resolution and radius from
	 * numNodes and cellWidth at the time of the call.
	 */
	private void createCell(int i, int j){     
		CellHen= new double[6] ;  
		for(int k=0; k<3  ; k++) {          
			CellHen[k]=CellTyo[i][k] ;
			CellHen[k+3]=CellTyo[j][k] ;
		}
             
		Appearance app = new Appearance();
		Material material = new Material();          
		material.setDiffuseColor(new Color3f(cellColor));
		material.setShininess(120.0f);   
		app.setMaterial(material);
    
		Point3d Cyl1 = new Point3d(CellHen[0], CellHen[1], CellHen[2]);
		Point3d Cyl2 = new Point3d(CellHen[3], CellHen[4], CellHen[5]);
    
		CylinderCreator cylindercreate= new CylinderCreator();
		BranchGroup cylinder = new BranchGroup();
    
		cylindercreate.setResolution(numNodes);
		cylinder = cylindercreate.create(  Cyl1  ,  Cyl2  , cellWidth ,  app  );
		addChild(cylinder);
	}

}
