/*
 * builds a silicon structure with one extra atom placed on atom 0, then lets BondCalculator find
 * bonds from the element file named in the global properties and a length bound of 1.0 set on the
 * config data. The test then checks which atom pairs hold a valid bond.
 */
package jp.jalrefen.chase.acviewer.scenegraphelements.bond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jp.jalrefen.chase.acviewer.ACVDataManager;
import jp.jalrefen.chase.acviewer.ConfigDataManager;
import jp.jalrefen.chase.acviewer.Viewer;
import jp.jalrefen.chase.atomcoord.Atom;
import jp.jalrefen.chase.atomcoord.AtomCoords;
import jp.jalrefen.chase.settings.PropertiesManager;

import org.junit.Test;

public class BondCalculatorTest {

	@Test
	public void siliconBondsJoinNearestNeighboursOnlyAndNoCoincidentAtoms() throws Exception {
		AtomCoords coords = Viewer.silicon();
		// a second atom on the first one
		coords.getAtomList().addAtom(new Atom("Si", new double[] { 0, 0, 0 }));
		ACVDataManager acvd = new ACVDataManager();
		acvd.setElementInfoFile(PropertiesManager.getGlobalProperties(3).getFileName());
		ConfigDataManager cd = new ConfigDataManager(coords);
		cd.setLenMax(1.0);
		BondCalculator bonds = new BondCalculator(acvd, cd);
		bonds.calculateBond(cd.getPos());

		// the centre atom 5 has its four neighbours 1-4 (and the copy of 1); 6, 7, 8 one each
		assertEquals(8, bonds.getNumBond());
		// indices are 0-based here, so 4 is the centre atom 5 and i runs over its neighbours 1 to
		// 4
		for (int i = 0; i < 4; i++) {
			assertTrue(bonds.getBondInfo()[bonds.getBondIndex(i, 4)].isValid());
		}
		// index 8 is the added copy of atom 0, bonded to the centre like the atom it sits on
		assertTrue(bonds.getBondInfo()[bonds.getBondIndex(8, 4)].isValid());
		// two neighbours of the centre give no bond, and neither does the copy with the atom it
		// sits on
		assertFalse(bonds.getBondInfo()[bonds.getBondIndex(0, 1)].isValid());
		assertFalse(bonds.getBondInfo()[bonds.getBondIndex(0, 8)].isValid());
	}
}
