package jp.jalrefen.chase.acviewer.unitcell;

import java.util.Vector;

import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

import jp.jalrefen.chase.acviewer.MainPanel;
import jp.jalrefen.chase.atomcoord.Atom;
import jp.jalrefen.chase.atomcoord.AtomCoords;

import org.apache.log4j.Logger;

/*
 * UnitCellOperations : packs the atoms of each frame into its unit cell and adds the periodic
 * copies of atoms lying on the ab, ac and bc faces. A processed frame is replaced in the list by a
 * new AtomCoords, so the opener's own coordinates stay as they were.
 */
public class UnitCellOperations {

	private static Logger logger = Logger.getLogger(UnitCellOperations.class.getName());

	private Vector frames;
	private double eps = 1.0e-4;
	/** faces opposite to the a, b and c axes: bc, ac, ab */
	private boolean[] addBoundary = new boolean[3];
	private boolean pack = false;

	public UnitCellOperations(Vector frames, MainPanel parent) {
		this.frames = frames;
	}

	public void setEps(double eps) {
		this.eps = eps;
	}

	public void setAddBoundaryAtoms(boolean ab, boolean ac, boolean bc) {
		addBoundary = new boolean[] { bc, ac, ab };
	}

	public void setPackAtomsIntoUnitCell(boolean pack) {
		this.pack = pack;
	}

	public void processFrame() {
		if (!pack && !addBoundary[0] && !addBoundary[1] && !addBoundary[2]) return;
		for (int i = 0; i < frames.size(); i++) {
			AtomCoords coords = (AtomCoords) frames.get(i);
			if (coords.isCellValid(0)) frames.set(i, process(coords));
			else logger.warn("frame " + (i + 1) + " has no valid cell");
		}
	}

	private AtomCoords process(AtomCoords coords) {
		double[][] cell = coords.getCellDouble(0);
		Matrix3d toCart = new Matrix3d();
		for (int k = 0; k < 3; k++) toCart.setColumn(k, cell[k]);
		Matrix3d toFrac = new Matrix3d(toCart);
		toFrac.invert();

		double[][] pos = coords.getPosDouble();
		Vector atoms = new Vector();
		Vector fracs = new Vector();
		for (int j = 0; j < pos.length; j++) {
			Vector3d f = new Vector3d(pos[j]);
			toFrac.transform(f);
			if (pack) {
				f.x -= Math.floor(f.x + eps);
				f.y -= Math.floor(f.y + eps);
				f.z -= Math.floor(f.z + eps);
			}
			atoms.add(coords.getAtomList().getAtomAt(j));
			fracs.add(f);
		}
		for (int axis = 0; axis < 3; axis++) {
			if (!addBoundary[axis]) continue;
			for (int j = 0, n = fracs.size(); j < n; j++) {
				double[] v = new double[3];
				((Vector3d) fracs.get(j)).get(v);
				if (Math.abs(v[axis]) >= eps) continue;
				v[axis] += 1.0;
				atoms.add(atoms.get(j));
				fracs.add(new Vector3d(v));
			}
		}

		Atom[] newAtoms = new Atom[atoms.size()];
		for (int j = 0; j < newAtoms.length; j++) {
			Vector3d r = (Vector3d) fracs.get(j);
			toCart.transform(r);
			double[] p = new double[3];
			r.get(p);
			newAtoms[j] = ((Atom) atoms.get(j)).getCopy();
			newAtoms[j].setPos(p);
		}
		AtomCoords ret = new AtomCoords(newAtoms, coords.getCell());
		ret.setUnit(coords.getUnit());
		return ret;
	}
}
