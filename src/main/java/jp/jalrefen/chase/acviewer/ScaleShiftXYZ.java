/*
 * Centres a set of atom coordinates on their mean position and divides them by the largest extent
 * along x, y or z, adjusted by the data manager's scale. It can also scale the three cell vectors
 * and set the cell origin. SSVecs stores the caller's arrays and SSXYZ overwrites them in place,
 * so getXYZ and getCellVec return the same arrays the caller passed in. The length, centre of mass
 * and cell origin go to the ConfigDataManager, so the managers must be set before SSVecs is
 * called.
 */
package jp.jalrefen.chase.acviewer;

import jp.jalrefen.chase.settings.GlobalProperties;
import jp.jalrefen.chase.settings.PropertiesManager;

public class ScaleShiftXYZ
{    
    /**
     * Values of the atom_shift_policy property; only CENTER_OF_CELL changes SSXYZ's choice of cell
     * origin.
     */
    public static int EDGE_OF_CELL = 0, CENTER_OF_CELL = 1;
    private int shiftPolicy=EDGE_OF_CELL;
    private MainPanel parent;
    private ACVDataManager mACVD;
    private ConfigDataManager mCD;
    private double xyz[][],cellvec[][];
    private int NumAt;
    /**
     * Holds the value computed by the latest call to SSVecs.
     */
    private double lenmax=-1000000.0;
    /**
     * Mean atom position from the latest SSXYZ call, in unscaled coordinates.
     */
    private double jusinX=0.0,jusinY=0.0,jusinZ=0.0;
    
    public ScaleShiftXYZ(ACVDataManager mACVD)
    {
        this.mACVD=mACVD;
        // The data manager's viewer holds the configuration that SSVecs scales.
        this.mCD=mACVD.getParent().getCD();
        init();
    }
    
    public ScaleShiftXYZ(Show3D s3d)
    {
        this.mACVD=s3d.getACV();
        this.mCD=s3d.getCD();
        init();
    }
    
    public ScaleShiftXYZ(ACVDataManager mACVD, ConfigDataManager mCD)
    {
        this.mACVD=mACVD;
        this.mCD=mCD;
        init();
    }
    
    /**
     * Leaves mACVD and mCD unset, and SSXYZ reads both.
     */
    public ScaleShiftXYZ()
    {
        init();
    }
    
    /**
     * A missing, empty or non-integer property gives EDGE_OF_CELL, and any other integer is taken
     * as it is.
     */
    private void init()
    {
        GlobalProperties gp =PropertiesManager.getGlobalProperties(1);
        String policyText = gp.getProperty("atom_shift_policy");
        int itmp = EDGE_OF_CELL;
        if(policyText!=null && policyText.length()!=0) try{ itmp=Integer.parseInt(policyText); }catch(Exception ex){ itmp=EDGE_OF_CELL; }

        shiftPolicy=itmp;
    }
    
    public void setCellShiftPolicy(int shiftPolicy)
    {
        this.shiftPolicy=shiftPolicy;
    }
    
    /**
     * First pass gathers the sums and the per-axis bounds, second pass shifts and scales each
     * atom, and with sw_cell 1 the cell vectors are divided by the same length.
     */
    private void SSXYZ(int sw_cell)
    {
        int i;
        double xmax = -100000.0;
        double ymax = -100000.0;
	double zmax = -100000.0;
	// The minimum bounds start at +100000 and the maximum bounds at -100000, so the first atom
	// replaces them as long as coordinates stay within that range.
	double xmin = -xmax;
	double ymin = -ymax;
	double zmin = -zmax;
        double x,y,z,sumX=0.0,sumY=0.0,sumZ=0.0,leny,lenz,lenx;

        for(i=0; i<NumAt;i++){
            x=xyz[i][0];
            y=xyz[i][1];
            z=xyz[i][2];
            
            sumX+=x; sumY+=y; sumZ+=z;

            if(x<xmin) xmin=x;
            if(y<ymin) ymin=y;
            if(z<zmin) zmin=z;
            
            if(x>xmax) xmax=x;
            if(y>ymax) ymax=y;
            if(z>zmax) zmax=z;
        }
                
        lenx=xmax-xmin;
        leny=ymax-ymin;
        lenz=zmax-zmin;

        lenmax=-1000000.0;
        if(lenx>lenmax) lenmax=lenx;
        if(leny>lenmax) lenmax=leny;
        if(lenz>lenmax) lenmax=lenz;
        // A single atom has zero extent, so a unit length is used in its place.
        if(NumAt==1) lenmax=1.0; // if only one atom -> ensure border atoms (covalent radius) are visible
        
        // For example, atoms at (0,0,0) and (4,2,0) with scale 2 give extents 4, 2 and 0, so
        // lenmax is 4/2 = 2. The centre is (2,1,0), and the second atom becomes (1, 0.5, 0).
        lenmax/=new Float(mACVD.getScale()).doubleValue();
        
        mCD.setLenMax(lenmax);
        
        jusinX=sumX/NumAt;
        jusinY=sumY/NumAt;
        jusinZ=sumZ/NumAt;
        
        mCD.setCOM(new double[]{jusinX,jusinY,jusinZ});

        // Shift first, then divide, so the centre of mass ends up at the origin.
        for(i=0;i<NumAt;i++){
            x=xyz[i][0];
            y=xyz[i][1];
            z=xyz[i][2];
            x=x-jusinX;
            y=y-jusinY;
            z=z-jusinZ;
            x=x/lenmax;
            y=y/lenmax;
            z=z/lenmax;
            xyz[i][0]=x;
            xyz[i][1]=y;
            xyz[i][2]=z;
        }
        
        if(sw_cell==1){ // scale CELL too
            for(i=0;i<3;i++){
                x=cellvec[i][0];
                y=cellvec[i][1];
                z=cellvec[i][2];
                x=x/lenmax;
                y=y/lenmax;
                z=z/lenmax;
                cellvec[i][0]=x;
                cellvec[i][1]=y;
                cellvec[i][2]=z;

                // In centre mode the origin is minus the scaled centre of mass; for example,
                // centre (2,1,0) with lenmax 2 gives (-1,-0.5,0).
                if(mCD.getCellOrigin() || shiftPolicy==CENTER_OF_CELL) { // set origin at center of unit cell
                    x=-jusinX;
                    y=-jusinY;
                    z=-jusinZ;
                    x=x/lenmax;
                    y=y/lenmax;
                    z=z/lenmax;
                    
                    mCD.setCellOriginVector(x,y,z);
                }else{ // set origin at edge of unit cell (default setting ..)
                    // In edge mode the origin is the scaled lower corner of the atoms' bounding
                    // box relative to the centre. For example, with a lower corner at (0,0,0),
                    // centre (2,1,0) and lenmax 2, the origin is (-1,-0.5,0).
                    x=xmin-jusinX;
                    y=ymin-jusinY;
                    z=zmin-jusinZ;
                    x=x/lenmax;
                    y=y/lenmax;
                    z=z/lenmax;
                    
                    mCD.setCellOriginVector(x,y,z);
                }
             }
        } // end of scaling CELL
    }// end of SSXYZ
    
    /**
     * Scales the atoms only and leaves the cell vectors and cell origin untouched.
     */
    public void SSVecs(double xyz[][], int NumAt)
    {
        this.xyz = xyz;
        this.NumAt = NumAt;
        this.SSXYZ(0);
    }
    
    public void SSVecs(double xyz[][], int NumAt, double[][] cellvec)
    {
        this.xyz = xyz;
        this.cellvec = cellvec;
        this.NumAt = NumAt;
        this.SSXYZ(1);
    }

    public double[][] getXYZ()
    {
        return xyz;
    }

    public double[][] getCellVec()
    {
        return cellvec;
    }
    
    public double getLenMax()
    {
        return lenmax;
    }
    
    /**
     * Returns a new array on each call, so changing it does not affect the stored centre.
     */
    public double[] getCOM()
    {
        return new double[]{jusinX,jusinY,jusinZ};
    }
}
