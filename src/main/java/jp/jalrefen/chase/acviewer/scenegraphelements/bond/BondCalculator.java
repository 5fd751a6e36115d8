/*
 * Finds which atom pairs are bonded. Each pair i<j of non-void atoms is tested once and flagged as
 * bonded when its squared distance is positive and below a squared limit built from the covalent
 * radii. The constructor sizes a BondInfo array for all NumAt*(NumAt-1)/2 pairs from the
 * configured atom count. calculateBond then takes the coordinates, fills the entries in pair order
 * and counts the bonds, and the getters report the result of the latest call.
 */
package jp.jalrefen.chase.acviewer.scenegraphelements.bond;

import jp.jalrefen.chase.acviewer.ACVDataManager;
import jp.jalrefen.chase.acviewer.ConfigDataManager;

import org.apache.log4j.Logger;

// ***************************************************
// クラス内容： 最近接原子を算出
//                  
// ***************************************************
/**
 * 結合推定を行うクラス
 *
 */
public class BondCalculator {

    /**
     * ロガー
     */
    private static Logger logger = Logger.getLogger(BondCalculator.class.getName());

    private int NumAt;
    /**
     * Outer and inner pair counters of calcNearestNeighbor, held as fields rather than locals.
     */
    private int i;
    private int j;
    private int NumBondMax;
    private int NumBond;
    private double rbond;
    private BondInfo[] bondInfo;

    private ACVDataManager mACVD;
    private ConfigDataManager mCD;

    private double[][] xyz;

    /**
     * インスタンスの生成
     */
    public BondCalculator() {}

    /**
     * 
     * @param mACVD ACVDataManager インスタンス
     * @param mCD ConfigDataManager インスタンス
     */
    public BondCalculator(ACVDataManager mACVD, ConfigDataManager mCD) {
	
	this.mACVD = mACVD;
	this.mCD = mCD;

	NumAt = mCD.getNumAt();
	// One slot per unordered pair; for example, 4 atoms give 4*3/2 = 6 slots.
	NumBondMax = NumAt*(NumAt-1)/2;

        bondInfo = new BondInfo[NumBondMax];

	// Each slot is pre-filled so calcNearestNeighbor can call addBondInfo on it directly.
	for ( int i=0; i<NumBondMax; i++ ){
	    bondInfo[i] = new BondInfo();
	}

    }

    public void calculateBond(double[][] xyz){
	this.xyz = xyz;
	calcNearestNeighbor();
    }

    public BondInfo[] getBondInfo(){
	return bondInfo;
    }

    public int getNumBond(){
	return NumBond;
    }

    public int getNumBondMax(){
	return NumBondMax;
    }

    /**
     * Scans the slots linearly and accepts the pair in either order, returning the first matching
     * slot or -1.
     */
    public int getBondIndex(int atom1, int atom2){

	// No bond information.
	if ( bondInfo == null ) {
	    return -1;
	}	

	for ( int i=0; i<bondInfo.length; i++ ){
	    int[] pair = bondInfo[i].getIndexPair();
	    if ( 
		( pair[0] == atom1 && pair[1] == atom2 ) 
		|| ( pair[0] == atom2 && pair[1] == atom1 ) ){
		return i;
	    }
	}

	return -1;
    }

    private void calcNearestNeighbor(){
	
	//------- calculate nearest neighbor ------
	
	int ilabel = 0;
	int jlabel = 0;
	double xi, yi, zi;
	double xj, yj, zj;
	int BondCount = 0;
	int pairIndex = 0;
	
	int NumEl = mACVD.getNumEl();
	String[] elements = mCD.getElements();
	String[] elementString = new String[NumEl];
	double[] covRad = new double[NumEl];
	
	double lenMax = mCD.getLenMax();
	double bondFactor = mACVD.getBondFactor();
	
	// Copies the element names and covalent radii once, so the pair loop reads arrays instead of
	// calling the getters for every pair.
	for ( int jele=0; jele<NumEl; jele++ ){
	    elementString[jele] = mACVD.getElement()[jele];
	    covRad[jele] = mACVD.getCovRad()[jele];
	}
	
	// Stops before the last atom, which has no later partner. With 4 atoms and none void, the
	// slots are filled as (0,1),(0,2),(0,3),(1,2),(1,3),(2,3).
	for ( i=0; i<NumAt-1; i++ ){	    
	    if ( elements[i] == null 
		 || elements[i].trim().length() == 0 ) {
		logger.debug("atom " + i + ": void ...");
		continue;
	    }
	    
	    for ( int iele=0; iele<NumEl; iele++ ){
		// The label is the index of the element whose name equals this atom's, and it selects the
		// covalent radius.
		if ( elements[i].equals(elementString[iele]) ) ilabel = iele;
	    }
	    xi = xyz[i][0];
	    yi = xyz[i][1];
	    zi = xyz[i][2];
	    
	    jloop:
	    for ( j=i+1; j<NumAt; j++ ){
		
		for ( int jele=0; jele<NumEl; jele++ ){
		    // void atoms get no pair entry
		    if ( elements[j] == null 
			 || elements[j].trim().length() == 0 ) {
			logger.debug("atom " + j + ": void ...");
			continue jloop;
		    }

		    if ( elements[j].equals(elementString[jele]) ) jlabel = jele;
		}
		
		xj = xyz[j][0];
		yj = xyz[j][1];
		zj = xyz[j][2];
		
		// Squared distance, compared with a squared threshold so no square root is needed.
		double r2 =  Math.pow((xi-xj),2) 
		    + Math.pow((yi-yj),2) 
		    + Math.pow((zi-zj),2);
		// Threshold is the scaled radius sum divided by lenMax, then squared; e.g. bondFactor 1.2,
		// radii 0.7 and 0.7, lenMax 10 give 1.68, then 0.168, then 0.028224.
		rbond = bondFactor*(covRad[ilabel]+covRad[jlabel]); // rbond [A]
		rbond /= lenMax;
		rbond = Math.pow( rbond, 2 );
		logger.debug("rbond & r2: " + rbond + " " + r2);

		// Start point, then end point: the six-value layout that BondObject reads as a cylinder's
		// two ends.
		double[] NearestNeighbor_ = new double[6];
		NearestNeighbor_[0] = xi;
		NearestNeighbor_[1] = yi;
		NearestNeighbor_[2] = zi;
		NearestNeighbor_[3] = xj;
		NearestNeighbor_[4] = yj;
		NearestNeighbor_[5] = zj;

		logger.debug(xi + " " + yi + " " + zi + " " + xj + " " + yj + " " + zj);
		
		// Every tested pair has its coordinates recorded; only the validity flag marks it as a
		// bond.
		bondInfo[pairIndex].addBondInfo(i, j, NearestNeighbor_);

		// coincident atoms get no bond (a zero-length cylinder cannot be oriented)
		if ( r2 < rbond && r2 > 0 ) {
		    bondInfo[pairIndex].isValid(true);
		    BondCount++;
		} else {
		    bondInfo[pairIndex].isValid(false);
		}
		// Advances only for tested pairs, so any slots after the last tested pair are not written
		// in this pass.
		pairIndex++;
	    }
	}
	
	NumBond = BondCount;

    }

}
