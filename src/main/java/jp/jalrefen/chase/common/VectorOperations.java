package jp.jalrefen.chase.common;

import org.apache.log4j.Logger;

public class VectorOperations {
	private static final Logger logger = Logger.getLogger(VectorOperations.class.getName());
	
	/**
	 * find the shortest distance between two points
	 * @param firstVector a vector containing the coordinates of first point
	 * @param secondVector a vector containing the coordinates of second point
	 * @return shortest distance between two points 
	 */
	public static double calDist(double[] firstVector, double[] secondVector) {
		// Euclidean distance over the shared leading coordinates, e.g. (0,0) and (3,4) give 5.0.
		// Null input logs an error and returns 0.0, the same result as two equal points.
		double dist=0.0;
		
		if (firstVector != null && secondVector != null) {
			
			int ndim=firstVector.length;
			// Only the first min(length) coordinates are compared; extra entries of the longer
			// vector are ignored.
			if (ndim > secondVector.length) ndim=secondVector.length;
			if (ndim != secondVector.length) {
				logger.warn("the dimension of the two vectors are inconsistent... using the smaller one, "+ndim);
			}
			for (int i=0;i<ndim;i++)
				dist+=Math.pow((firstVector[i]-secondVector[i]),2.0);
			
			dist=Math.sqrt(dist);
			return dist;
		}else {
			logger.error("either first vector or second vector is null... ");
		}
		
		return 0.0;			
	}
	
	/**
	 * calculates dot product (or inner product) of two vectors passed in as arrays.
	 * @param v1 first vector
	 * @param v2 second vector
	 * @return dot product of two vectors
	 */
	public static double dotProduct(double v1[], double v2[]) {
		// A null vector gives 0.0, which is the same result as two orthogonal vectors.
		if (v1==null || v2 == null) {
			logger.error("either first vector or second vector is null... ");
			return 0.0;
		}
			
		int ndim=v1.length;
		if (ndim > v2.length) ndim=v2.length;
		if (v1.length != v2.length) {
			logger.warn("the dimension of the two vectors are inconsistent... using the smaller one, "+ndim);
		}
	
		double dot = 0.0;
		// e.g. (1,2,3) and (4,5,6) give 4+10+18 = 32.
		for (int i=0;i<ndim;i++) 
			dot+=v1[i]*v2[i];
		
		return dot;
	}
	
	/**
	 * calculates the cross product of two vectors 
	 * @param v1
	 * @param v2
	 * @return 3D double vector
	 */
	public static double[] crossProduct(double v1[], double v2[]) {		
		double ret[]=null;
		
		if (v1 == null || v2 == null) {
			logger.error("either v1 or v2 was null ...");
			logger.error("returning null.");
		}else {
			// Reads only indices 0 to 2, so both arrays need at least three entries. For example,
			// (1,0,0) x (0,1,0) = (0,0,1).
			ret = new double[3];
			ret[0] = v1[1]*v2[2]-v1[2]*v2[1];
			ret[1] = v1[2]*v2[0]-v1[0]*v2[2];
			ret[2] = v1[0]*v2[1]-v1[1]*v2[0];
		}
		
		return ret;
		
	}
	
	/**
	 * calculates the length of the vector...
	 * @param v
	 * @return norm of the vector
	 */
	public static double norm(double[] v) {
		double norm = 0.0;
		if (v != null) {
			for (int i=0;i<v.length;i++) {
				norm+=v[i]*v[i];
			}
		}else {
			logger.error("v was null ... ");
		}    
		// A null vector gives a norm of 0.0.
		return Math.sqrt(norm);
	}
	
    /**
     * Unit normal of the plane spanned by the two vectors. Returns null for null input or for
     * vectors with fewer than three entries.
     */
    public static double[] getNormalVector(double[] firstVector, double[] secondVector) {
        if (firstVector == null || secondVector == null) {
            logger.error("either vector 1 or vector 2 was null...");
            return null;
        }
        
        if (firstVector.length < 3 || secondVector.length < 3) {
            logger.error("the dimension of the vectors must at least be greater than 3.");
            return null;
        }else if (firstVector.length != 3 || secondVector.length != 3) {
            logger.warn("the dimension of either vector 1 or vector 2 is greater than 3 ...");
            logger.warn("truncating higher dimensions...");
        }
        double[] n1=crossProduct(firstVector,secondVector);
        double norm1=norm(n1);
        // Parallel vectors give a zero cross product, so 0/0 makes every entry NaN.
        for (int i=0;i<3;i++) n1[i]/=norm1;
        
        return n1;
    }

    public static double getDistanceFromPlane(double point[], double[] firstVector, double[] secondVector, double origin[]) {
		return getDistanceFromPlane(point, firstVector, secondVector, origin,false);	
    }
    
    
    /**
     * Distance of point from the plane spanned by the two vectors through origin+firstVector. It
     * is signed along the normal only when orientationToo is true.
     */
    public static double getDistanceFromPlane(double point[], double[] firstVector, double[] secondVector, double origin[],boolean orientationToo) {
		if (firstVector == null || secondVector == null) {
			logger.error("either vector 1 or vector 2 was null...");
			return 0.0;
		}

		if (firstVector.length < 3 || secondVector.length < 3) {
			logger.error("the dimension of the vectors must at least be greater than 3.");
			return 0.0;
		}else if (firstVector.length != 3 || secondVector.length != 3) {
			logger.warn("the dimension of either vector 1 or vector 2 is greater than 3 ...");
			logger.warn("truncating higher dimensions...");
		}

		double referanceVector[]=new double[3];
		// Vector from a point on the plane to the given point. point and origin also need at least
		// three entries.
		for (int i=0;i<3;i++) referanceVector[i] = point[i]-(firstVector[i]+origin[i]);
		double[] normalVector = getNormalVector(firstVector ,secondVector);				
    	if (!orientationToo) {
    		// The absolute value drops which side of the plane the point lies on.
    		return Math.abs(dotProduct(normalVector, referanceVector));
    	}else {
    		return dotProduct(normalVector,referanceVector);
    	}
    }
}
