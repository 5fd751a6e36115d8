package jp.jalrefen.chase.acviewer.scenegraphelements;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3f;

import jp.jalrefen.chase.common.Utils;

/** 
 * A Shape3D class to draw an arc.
 * 
 * 
 */
class Arc extends Shape3D {

    protected Arc(double[] a, double[] b, double[] center) {

	createArc(a, b, center);

    }

    /**
     * Samples 101 points on the straight line from a toward b and pushes each one out to the
     * distance of a from center. With center at the origin, a=(1,0,0) and b=(0,1,0), sample 50 at
     * (0.5,0.5,0) becomes (0.707,0.707,0).
     */
    private void createArc(double[] a, double[] b, double[] center) {
	float resolution = 100;
	float invresolution = (float) 1.0 / resolution;
	int length = (int) resolution + 1;
	double[] bma = new double[] { b[0] - a[0], b[1] - a[1],
		b[2] - a[2] };
	double[] amc = new double[] { a[0] - center[0], a[1] - center[1],
		a[2] - center[2] };

	// The radius comes from a alone. If b lies at another distance, the arc still ends on the
	// circle through a.
	double radius = Utils.getNorm(amc);

	// interpolate between a and b, then project each point onto the circle around center
	double[] oap = new double[3];
	double[][] point = new double[length][3];
	for (int i = 0; i < length; i++) {
	    for (int j = 0; j < 3; j++) {
		// i runs to 100, so the last sample is a + 1.0(b - a), which is b itself.
		double tmp = bma[j] * invresolution * (float) i + a[j];
		oap[j] = tmp - center[j];
	    }
	    Utils.normalize(oap);
	    for (int j = 0; j < 3; j++) {
		point[i][j] = oap[j] * radius + center[j];
	    }
	}

	Appearance appearance = new Appearance();
	appearance.setColoringAttributes(new ColoringAttributes(0.9f, 0.9f,
		0.5f, ColoringAttributes.NICEST));
	LineAttributes lineAttrib = new LineAttributes();
	lineAttrib.setLineWidth(5.0f);
	lineAttrib.setLinePattern(LineAttributes.PATTERN_DASH);
	appearance.setLineAttributes(lineAttrib);

	LineStripArray lsa = new LineStripArray(length,
		LineStripArray.COORDINATES, new int[] { length });

	Point3f pt = new Point3f();
	for (int i = 0; i < length; i++) {
	    pt.x = (float) point[i][0];
	    pt.y = (float) point[i][1];
	    pt.z = (float) point[i][2];
	    lsa.setCoordinate(i, pt);
	}
	this.setAppearance(appearance);
	this.setGeometry(lsa);
    }

}
