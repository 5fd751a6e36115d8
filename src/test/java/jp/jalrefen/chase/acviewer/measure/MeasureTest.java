/*
 * opens one viewer on the silicon structure for the whole class and measures a distance, an angle
 * and two dihedrals on it. Each measure is registered with the scene's root TGAtom and then fed by
 * toggling atom selections in click order. Its result field is read right after the last toggle.
 * As the viewer is shared, drawn measures pile up in the scene.
 */
package jp.jalrefen.chase.acviewer.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;

import jp.jalrefen.chase.acviewer.MainPanel;
import jp.jalrefen.chase.acviewer.Viewer;
import jp.jalrefen.chase.acviewer.scenegraphelements.TGAtom;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** distance, angle and dihedral measured on atoms selected in turn in the viewer */
public class MeasureTest {

	/**
	 * shared by every test; opened once before the class and closed after it
	 */
	private static MainPanel mp;

	@BeforeClass
	public static void open() throws Exception {
		mp = Viewer.open(Viewer.silicon());
	}

	@AfterClass
	public static void close() throws Exception {
		Viewer.close(mp);
	}

	/** selects the atoms one after the other, as clicks do, and returns the measure */
	private Measure measure(Measure measure, int... ids) {
		TGAtom tgatom = Viewer.scene(mp);
		// registered before the first toggle; the ids are toggled in the order given, which is the
		// measuring order
		tgatom.registerMeasure(measure);
		for (int id : ids) Viewer.atom(mp, id).toggleSelected();
		return measure;
	}

	private int drawn() {
		int n = 0;
		// counts only direct children of the scene that are MeasureBranchGroup, one per drawn
		// measure
		for (Enumeration e = Viewer.scene(mp).getAllChildren(); e.hasMoreElements();) {
			if (e.nextElement() instanceof MeasureBranchGroup) n++;
		}
		return n;
	}

	@Test(timeout = 60000)
	public void measuresOfSiliconNeighbours() throws Exception {
		TGAtom tgatom = Viewer.scene(mp);
		assertEquals(2.351692, measure(new DistanceMeasure(tgatom), 1, 5).result, 1e-5);
		assertEquals(1, drawn());
		// a finished measure leaves no atom selected, so the next one starts from none
		assertEquals(0, tgatom.getSelectedAtomCount());
		assertEquals(109.4712, measure(new AngleMeasure(tgatom), 1, 5, 2).result, 1e-4);
		// atoms 3 and 4 about the same 5-2 axis give dihedrals of one size and opposite sign, so
		// the sign is checked too
		assertEquals(60.0, measure(new DihedralMeasure(tgatom), 3, 5, 2, 6).result, 1e-6);
		assertEquals(-60.0, measure(new DihedralMeasure(tgatom), 4, 5, 2, 6).result, 1e-6);
		// one drawing each for the distance, the angle and the two dihedrals
		assertEquals(4, drawn());
		assertTrue(tgatom.getSelectedAtomCount() == 0);
	}
}
