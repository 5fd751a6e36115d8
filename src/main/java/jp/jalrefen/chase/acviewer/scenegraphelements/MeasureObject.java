/*
 * Builds the on-screen marker for one measurement: the constructor, chosen by the number of
 * points, fixes measureType, and create dispatches on it to draw a dashed Line for a distance or
 * an Arc for an angle or dihedral, each with a Word label holding the formatted result and a unit
 * sign. The label text is built only inside create, so setResult has to be called before create to
 * change what is shown.
 */
package jp.jalrefen.chase.acviewer.scenegraphelements;

import jp.jalrefen.chase.common.ConstParameters;

import org.apache.log4j.Logger;

/**
 *  計測用の描画オブジェクトを作成するクラス
 */

public class MeasureObject extends SceneGraphElement{
	private static Logger logger =Logger.getLogger(MeasureObject.class.getName());
	 /** 計測タイプを宣言する
	 */
	public final int DISTANCE =0;
    public final int ANGLE    =1;
    public final int DIHEDRAL =2;  
    private int measureType =0 ; 
    private double[][] xyz ; 
    private double result   =0.0d ; 
    
    /** constructor を宣言する
	 */
    public MeasureObject(final double[] atom1 , final double[] atom2){
    	// Without a result argument the value stays 0.0 until setResult is called.
    	measureType=DISTANCE ;
        // The new rows are replaced by the caller's arrays on the next lines, so xyz refers to
        // those arrays themselves.
        xyz=new double[2][3] ;
        xyz[0]=atom1 ;
        xyz[1]=atom2 ;
    	
    }
    public MeasureObject(final double[] atom1 , final double[] atom2 , final double result){
    	measureType=DISTANCE ;
        xyz=new double[2][3] ;
        xyz[0]=atom1 ;
        xyz[1]=atom2 ;
        this.result=result ;       
    }
    public MeasureObject(final double[] atom1 , final double[] atom2, 
    		               final double[] atom3 , final double result){
    	measureType=ANGLE ; 
        xyz=new double[3][3] ;
        xyz[0]=atom1 ;
        xyz[1]=atom2 ;
        xyz[2]=atom3 ;
        this.result=result ;       
    }
    public MeasureObject(final double[] atom1 , final double[] atom2 , 
    		             final double[] atom3 , final double[] atom4, 
    		             final double result){
    	measureType=DIHEDRAL ;
        xyz=new double[4][3] ;
        xyz[0]=atom1 ;
        xyz[1]=atom2 ;
        xyz[2]=atom3 ;
        xyz[3]=atom4 ;
        this.result=result ;       
    }
    
    /**
     * ConfigDataManagerからの変更点を反映するメソッド
     * 内容は未実装
     */
	public void configDataUpdate() {}
	public void configDataUpdate(boolean rescaleOnCombobox) {}

	public void setResult(final double result){
		this.result=result ;
	}

	protected void create() { 
	  if( measureType==DISTANCE ){createDistanceObject() ;}
	  else if( measureType==ANGLE ){createAngleObject() ;}
	  else if( measureType==DIHEDRAL ){createDihedObject() ;}
	 }
	/**
	 * 2点間の描画オブジェクトを作成する
	 */
	private void createDistanceObject(){
        // The label sits at the midpoint of the two points, moved 0.1 along -x, and reads the
        // result followed by the angstrom sign.
        double[] midpoint={(xyz[0][0]+xyz[1][0])*.5-0.1,(xyz[0][1]+xyz[1][1])*.5,(xyz[0][2]+xyz[1][2])*.5} ;
        addChild( new Line(xyz[0] , xyz[1] ) ) ;
        addChild( new Word( ConstParameters.formater_smaller_digits.format(result)+" \u212b" , midpoint , mACVD.getFont()) );
	}
	/**
	 * 三点の角度を描画するオブジェクトを作成する
	 */
    private void createAngleObject(){
    	double[] a={(xyz[0][0]+xyz[1][0])*.5,(xyz[0][1]+xyz[1][1])*.5,(xyz[0][2]+xyz[1][2])*.5} ;
    	double[] b={(xyz[1][0]+xyz[2][0])*.5,(xyz[1][1]+xyz[2][1])*.5,(xyz[1][2]+xyz[2][2])*.5} ;
    	double[] midpoint={(xyz[0][0]+xyz[2][0])*.5-0.1,(xyz[0][1]+xyz[2][1])*.5,(xyz[0][2]+xyz[2][2])*.5} ; 
    	// atom2 is passed as the last Arc argument, and the label goes at the midpoint of the two
    	// outer points, moved 0.1 along -x.
    	addChild( new Arc(xyz[0] , xyz[2] , xyz[1] ) ) ;
    	addChild( new Word( ConstParameters.formater_smaller_digits.format(result)+" \u00b0" , midpoint , mACVD.getFont()) );
    }
	/**
	 *4つの原子のなす角度を描画する。
	 */
    private void createDihedObject(){
    	// a and b are centroids of atoms 1-3 and 2-4, c is the midpoint of atoms 2 and 3, and pos
    	// lies midway between a and b less 0.1 in x; atoms (0,0,0),(3,0,0),(3,3,0),(3,3,3) give
    	// a=(2,1,0), b=(3,2,1), c=(3,1.5,0), pos=(2.4,1.5,0.5).
    	double[] a={(xyz[0][0]+xyz[1][0]+xyz[2][0])/3.0,(xyz[0][1]+xyz[1][1]+xyz[2][1])/3.0,(xyz[0][2]+xyz[1][2]+xyz[2][2])/3.0} ;
    	double[] b={(xyz[1][0]+xyz[2][0]+xyz[3][0])/3.0,(xyz[1][1]+xyz[2][1]+xyz[3][1])/3.0,(xyz[1][2]+xyz[2][2]+xyz[3][2])/3.0} ;
    	double[] c={(xyz[1][0]+xyz[2][0])*.5 , (xyz[1][1]+xyz[2][1])*.5 , (xyz[1][2]+xyz[2][2])*.5} ;
    	double[] pos={(a[0]+b[0])*.5-0.1,(a[1]+b[1])*.5,(a[2]+b[2])*.5} ;
    	
    	addChild( new Arc(a,b,c) );
    	addChild( new Word( ConstParameters.formater_smaller_digits.format(result)+" \u00b0" , pos , mACVD.getFont()) );
    }
	
	/**
	 * measureTypeを返す
	 */
	public int getMeasureType(){
		return measureType ;
		
	}
	/**
	 * 独自のtypeを返す。
	 */
	public int getType() {
		return 7;		
    }
	 
}
