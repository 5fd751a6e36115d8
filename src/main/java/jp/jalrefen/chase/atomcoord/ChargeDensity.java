/*
 * Holds a charge density sampled on a 3D grid, together with the grid counts per axis, the step
 * vector for each axis and the grid origin. The density values form one flat array. Flat position
 * n belongs to grid point (k, j, i) when n = i + j*ndiv[2] + k*ndiv[2]*ndiv[1], so the index along
 * axis 2 varies fastest. The coordinate methods turn that flat index back into Cartesian
 * positions: k times step row 0, plus j times step row 1, plus i times step row 2, plus the
 * origin.
 */
package jp.jalrefen.chase.atomcoord;

import org.apache.log4j.Logger;

public class ChargeDensity {
	
	private Logger logger= Logger.getLogger(ChargeDensity.class.getName());
	
	private float[] density;
	
	private int[] ndiv;
	
	private float[][] delta;
	
	private float[] origin;
	
	private int Ntot;
	
	public ChargeDensity(float[] density, int[] ndiv, float[][] delta, float[] origin) {
		
		this.density=density;
		this.ndiv=ndiv;
		this.delta=delta;
		this.origin=origin;
		// Total number of grid points, fixed at construction; it sizes each row of the array that
		// getCoordinates returns.
		Ntot=ndiv[0]*ndiv[1]*ndiv[2];
		
		
	}
	
	public int[] getNumDiv() {
		return ndiv;
	}
	
	public float[] getDensity() {
		return density;
	}
	
	public float getDensityAt(int i) {
		return density[i];
	}
	
	/**
	 * Builds a 3 x Ntot array whose row c holds coordinate c of every grid point, stored at the
	 * same flat index as its density value. For example, with ndiv {2,3,4}, point k=1, j=1, i=1
	 * lands at n = 1 + 4 + 12 = 17.
	 */
	public float[][] getCoordinates() {

		
		float[][] ret=new float[3][Ntot];
		
		for (int i=0; i<ndiv[2]; i++) {
			
			for (int j=0; j<ndiv[1]; j++) {

				for (int k=0; k<ndiv[0]; k++) {
					
					int n=i+j*ndiv[2]+k*ndiv[2]*ndiv[1];
					
					ret[0][n]=k*delta[0][0]+j*delta[1][0]+i*delta[2][0]+origin[0];
					ret[1][n]=k*delta[0][1]+j*delta[1][1]+i*delta[2][1]+origin[1];
					ret[2][n]=k*delta[0][2]+j*delta[1][2]+i*delta[2][2]+origin[2];
					

					
				}
				
			}
			
		}
		
		return ret;
		
	}
	
	/**
	 * Inverts the flat layout. With ndiv {2,3,4} and index 17: nz = 17%4 = 1, ny = (16/4)%3 = 1,
	 * nx = (4-1)/3 = 1, giving {1,1,1}.
	 */
	private int[] get3DIndexFrom1DIndex(int index1d) {
		
		int nz=index1d%ndiv[2];
		int ny=((index1d-nz)/ndiv[2])%ndiv[1];
		int nx=(((index1d-nz)/ndiv[2])-ny)/ndiv[1];
		
		return new int[]{nx, ny, nz};
		
	}
	
	private float[] getCoordinatesFrom(int[] index) {
		
		float[] ret=new float[3];
		
		for (int i=0; i<3; i++) {
			ret[i]=0f;
			for (int j=0; j<3; j++) {
				ret[i]+=(float)index[j]*delta[j][i];
			}
			ret[i]+=origin[i];
		}
		
		return ret;
		
	}
	
	private float[] getCoordinatesFrom(int index) {
		
		return getCoordinatesFrom(get3DIndexFrom1DIndex(index));
		
	}
	
	


}
