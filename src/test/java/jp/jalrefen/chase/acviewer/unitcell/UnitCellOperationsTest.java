/*
 * runs UnitCellOperations over a list holding one frame and checks the list afterwards. With
 * packing and the first boundary flag on, processFrame puts a new AtomCoords with three atoms in
 * the list and leaves the opened frame with its two. With every operation off, the very same
 * object stays in the list.
 */
package jp.jalrefen.chase.acviewer.unitcell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import jp.jalrefen.chase.atomcoord.Atom;
import jp.jalrefen.chase.atomcoord.AtomCoords;
import jp.jalrefen.chase.atomcoord.Cell;

import org.junit.Test;

public class UnitCellOperationsTest {

	private Vector frames() {
		// c leans towards a, so fractional and Cartesian positions differ; e.g. Na at (3.5, -0.5,
		// 1.0) gives w = 1.0 / 2 = 0.5, v = -0.25 and u = (3.5 - 0.5) / 2 = 1.5
		Cell cell = new Cell(new double[] { 2, 0, 0 }, new double[] { 0, 2, 0 }, new double[] { 1, 0, 2 });
		AtomCoords coords = new AtomCoords(new Atom[] { new Atom("Na", new double[] { 3.5, -0.5, 1.0 }),
				new Atom("Cl", new double[] { 0.5, 0.5, 0.0 }) }, new Cell[] { cell, null });
		Vector frames = new Vector();
		frames.add(coords);
		return frames;
	}

	@Test
	public void atomsArePackedIntoTheCellAndFaceAtomsRepeated() {
		Vector frames = frames();
		AtomCoords opened = (AtomCoords) frames.get(0);
		UnitCellOperations uco = new UnitCellOperations(frames, null);
		uco.setPackAtomsIntoUnitCell(true);
		uco.setAddBoundaryAtoms(true, false, false);
		uco.processFrame();

		AtomCoords packed = (AtomCoords) frames.get(0);
		// the opened frame keeps two atoms, so the packed frame is a different object
		assertEquals(2, opened.getNumAt());
		assertEquals(3, packed.getNumAt());
		// fractional (1.5, -0.25, 0.5) becomes (0.5, 0.75, 0.5)
		double[][] pos = packed.getPosDouble();
		assertEquals(1.5, pos[0][0], 1e-9);
		// wrapped fractional (0.5, 0.75, 0.5) back to Cartesian: x = 2 * 0.5 + 0.5 = 1.5, y = 2 *
		// 0.75 = 1.5, z = 2 * 0.5 = 1.0
		assertEquals(1.5, pos[0][1], 1e-9);
		assertEquals(1.0, pos[0][2], 1e-9);
		// Cl lies on the ab face; its copy is one c vector away
		assertEquals("Cl", packed.getAtomList().getAtomAt(2).getElementName());
		// Cl is fractional (0.25, 0.25, 0); its copy at w = 1 is (0.5 + 1, 0.5, 0 + 2)
		assertEquals(1.5, pos[2][0], 1e-9);
		assertEquals(0.5, pos[2][1], 1e-9);
		assertEquals(2.0, pos[2][2], 1e-9);
	}

	@Test
	public void framesStayAsTheyAreWithEveryOperationOff() {
		Vector frames = frames();
		Object opened = frames.get(0);
		UnitCellOperations uco = new UnitCellOperations(frames, null);
		uco.setAddBoundaryAtoms(false, false, false);
		uco.setPackAtomsIntoUnitCell(false);
		uco.processFrame();
		// with nothing to do, processFrame makes no copy
		assertSame(opened, frames.get(0));
	}
}
