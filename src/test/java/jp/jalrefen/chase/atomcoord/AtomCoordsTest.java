/*
 * checks AtomCoords reading and writing coordinate files in xyz, cif, nfdynm and cube form, taken
 * from test resources or temporary files. It also covers unit, scheme and cell conversions, undo
 * and redo of its AtomList, and auxiliary data per atom. Bohr lengths are multiplied by 0.529177
 * to give Angstrom throughout. Each test builds its own AtomCoords, and files written go under the
 * TemporaryFolder, which the rule deletes after every test.
 */
package jp.jalrefen.chase.atomcoord;

import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.jalrefen.chase.common.TaggedString;

public class AtomCoordsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * the importers take a file path, so the class-path resource is turned into one; toURI undoes
	 * URL escaping such as %20 for spaces
	 */
	private String resource(String name) throws Exception {
		return new File(getClass().getResource(name).toURI()).getPath();
	}

	@Test
	public void xyzRoundTripKeepsTheCoordinateText() throws Exception {
		AtomCoords coords = new AtomCoords();
		assertTrue(coords.importAtomicCoordinatesFrom(resource("si8.xyz")));
		File out = new File(tmp.getRoot(), "out.xyz");
		assertTrue(coords.exportAtomicCoordinatesTo(out.getPath()));
		List<String> in = Files.readAllLines(new File(resource("si8.xyz")).toPath());
		List<String> written = Files.readAllLines(out.toPath());
		// the writer sets its own count and title lines, so only the lines after the first two are
		// compared with the input
		assertEquals("8", written.get(0));
		assertEquals("XYZ created by CHASE-3PT", written.get(1));
		assertEquals(in.subList(2, 10), written.subList(2, 10));
		assertEquals(10, written.size());
	}

	@Test
	public void cifImportExpandsTheSiteByTheSymmetryOperations() throws Exception {
		AtomCoords coords = new AtomCoords();
		// si.cif is expected to give 8 atoms through its symmetry operations, stored Cartesian in
		// Angstrom
		assertTrue(coords.importAtomicCoordinatesFrom(resource("si.cif")));
		assertEquals(8, coords.getNumAt());
		assertTrue(coords.isCart());
		assertEquals(AtomCoords.ANGSTROM, coords.getUnit());
		double[][] vec = coords.getCell(Cell.CELL_VEC).getDouble();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				assertEquals(i == j ? 5.431 : 0.0, vec[i][j], 1e-9);
			}
		}
		// the abc cell keeps strings; row 1 holds the angles, so [1][2] is the third one
		assertEquals("90.0", coords.getCell(Cell.CELL_ABC).getCell()[1][2]);
		// in diamond every atom has its nearest neighbour at a*sqrt(3)/4 and none closer
		double[][] pos = coords.getPosDouble();
		double min = Double.MAX_VALUE;
		for (int i = 0; i < 8; i++) {
			assertEquals("Si", coords.getAtomList().getAtomAt(i).getElementName());
			for (int k = 0; k < i; k++) {
				double d = 0;
				for (int j = 0; j < 3; j++) {
					double x = pos[i][j] - pos[k][j];
					// minimum image per axis, valid because the cell is cubic: x = 4.0 becomes 4.0
					// - 5.431 = -1.431
					x -= 5.431 * Math.rint(x / 5.431);
					d += x * x;
				}
				min = Math.min(min, Math.sqrt(d));
			}
		}
		assertEquals(5.431 * Math.sqrt(3) / 4, min, 1e-6);
	}

	@Test
	public void cifWithoutSpaceGroupIsRefused() throws Exception {
		File cif = new File(tmp.getRoot(), "nosg.cif");
		try (PrintWriter w = new PrintWriter(cif)) {
			// a cell and one atom site but no space group, which the importer must refuse by
			// returning false
			w.println("data_x\n_cell_length_a 3\n_cell_length_b 3\n_cell_length_c 3");
			w.println("loop_\n_atom_site_label\n_atom_site_fract_x\n_atom_site_fract_y\n_atom_site_fract_z\nFe1 0 0 0");
		}
		assertFalse(new AtomCoords().importAtomicCoordinatesFrom(cif));
	}

	@Test
	public void bohrInternalWithAbcCellConvertsToCartesianAngstrom() {
		// the position is internal in bohr; with a = 4, b = 6 and gamma = 120, 0.5a + 0.5b = (2,
		// 0, 0) + (-1.5, 3 * sqrt(3) / 2, 0), each part then times 0.529177
		AtomCoords coords = new AtomCoords(new Atom[] {new Atom("O", new String[] {"0.5", "0.5", "0.0"})});
		coords.setUnit(AtomCoords.BOHR);
		coords.isCart(false);
		coords.setCell(new Cell("4", "6", "8", "90", "90", "120"));
		coords.convert(AtomCoords.TO_CART, AtomCoords.TO_ANG);
		double[] p = coords.getAtomList().getAtomAt(0).getDouble();
		assertEquals((2 - 1.5) * 0.529177, p[0], 1e-9);
		assertEquals(3 * Math.sqrt(3) / 2 * 0.529177, p[1], 1e-9);
		assertEquals(0.0, p[2], 1e-9);
		// the unit change scales the abc lengths too, so b is 6 * 0.529177 while the angles stay
		assertEquals(6 * 0.529177, Double.parseDouble(coords.getCell(Cell.CELL_ABC).getCell()[0][1]), 1e-6);
		// rebuilding abc from the converted cell must give the same lengths and angles within 1e-6
		assertTrue(coords.convertCell(Cell.CELL_ABC));
		String[][] abc = coords.getCell(Cell.CELL_ABC).getCell();
		double[] expected = {4 * 0.529177, 6 * 0.529177, 8 * 0.529177, 90, 90, 120};
		for (int i = 0; i < 6; i++) {
			// i / 3 picks the row (lengths, then angles) and i % 3 the column, e.g. i = 5 reads
			// [1][2], the 120
			assertEquals(expected[i], Double.parseDouble(abc[i / 3][i % 3]), 1e-6);
		}
	}

	@Test
	public void nfdynmGivesEveryFrameInAngstromWithCellAndForces() throws Exception {
		// the resource holds two frames, each with the cell and forces
		Vector frames = new Nfdynm2AtomCoords(resource("nfdynm.data")).getFrames();
		assertEquals(2, frames.size());
		double[] x = new double[2];
		for (int f = 0; f < 2; f++) {
			AtomCoords coords = (AtomCoords) frames.get(f);
			assertEquals(8, coords.getNumAt());
			assertEquals(AtomCoords.ANGSTROM, coords.getUnit());
			assertEquals("Si", coords.getAtomList().getAtomAt(4).getElementName());
			// [2][2] is the z component of the third cell vector, in bohr in the file
			assertEquals(10.2625 * 0.529177, coords.getCell(Cell.CELL_VEC).getDouble()[2][2], 1e-9);
			x[f] = coords.getPosDouble()[4][0];
			// the fifth atom's fx is -0.01 in the first frame and -0.005 in the second
			assertEquals(-0.01 / (f + 1), coords.getForceDouble()[4][0], 1e-12);
		}
		assertEquals(2.665625 * 0.529177, x[0], 1e-9);
		assertEquals(2.615625 * 0.529177, x[1], 1e-9);
	}

	@Test
	public void nfdynmSkipsABlankLineBetweenFrames() throws Exception {
		List<String> lines = Files.readAllLines(new File(resource("nfdynm.data")).toPath());
		// a blank line at index 16 of the file; the reader must pass over it and still read all
		// eight atoms of the second frame
		lines.add(16, "");
		// newFile works here because the resource was read from the class path, not from the
		// temporary folder
		File f = tmp.newFile("nfdynm.data");
		Files.write(f.toPath(), lines);
		Vector frames = new Nfdynm2AtomCoords(f.getPath()).getFrames();
		assertEquals(2, frames.size());
		assertEquals(8, ((AtomCoords) frames.get(1)).getNumAt());
	}

	@Test
	public void cubeGivesAtomsCellAndDensity() throws Exception {
		// cube input gives positions and cell in Angstrom and keeps the density grid, 8 values
		// here
		AtomCoords coords = new Cube2AtomCoords(resource("h2.cube")).getAtomCoords();
		assertEquals(2, coords.getNumAt());
		assertEquals("H", coords.getAtomList().getAtomAt(1).getElementName());
		assertEquals(2.7 * 0.529177, coords.getPosDouble()[1][2], 1e-6);
		assertEquals(6.0 * 0.529177, coords.getCell(Cell.CELL_VEC).getDouble()[2][2], 1e-6);
		assertEquals(8, coords.getChargeDensity().getDensity().length);
		// index 3 is the fourth value of the flat density array
		assertEquals(0.4f, coords.getChargeDensity().getDensityAt(3), 1e-6f);
	}

	@Test
	public void undoRestoresTheListStepByStep() {
		AtomCoords coords = new AtomCoords(new Atom[] {new Atom("Si", new String[] {"0", "0", "0"}),
				new Atom("Si", new String[] {"1", "1", "1"})});
		AtomList list = coords.getAtomList();
		// the edits below are five undo steps: setCell, addAtom, the two grouped replacements, the
		// single move and the removal
		list.initializeUndoRedo();
		// the list text before any edit, compared once every edit is undone
		String original = list.toString();
		coords.setCell(new Cell(new double[] {5, 0, 0}, new double[] {0, 5, 0}, new double[] {0, 0, 5}));
		list.addAtom(new Atom("C", new double[] {2, 2, 2}));
		list.replaceAtomAt(0, new Atom("Ge", new double[] {0, 0, 0.1}));
		list.replaceAtomAt(1, new Atom("Ge", new double[] {1, 1, 1.1}));
		// makes the last two edits, both replacements, one undo step, so the third undo below
		// reverts both at once
		list.setUndoCount(2);
		// a single move without a count, as a drag in the viewer records it
		list.replaceAtomAt(2, new Atom("C", new double[] {2, 2, 2.5}));
		list.removeAtomAt(0);

		// the first undo reverts removeAtomAt(0) and brings Ge back to index 0
		assertTrue(list.undo());
		assertEquals("Ge 0.0 0.0 0.1", list.getAtomAt(0).toString());
		assertTrue(list.undo());
		assertEquals("C 2.0 2.0 2.0", list.getAtomAt(2).toString());
		assertEquals("Ge 1.0 1.0 1.1", list.getAtomAt(1).toString());
		assertTrue(list.undo());
		assertEquals("Si 1 1 1", list.getAtomAt(1).toString());
		assertEquals("Si 0 0 0", list.getAtomAt(0).toString());
		assertTrue(list.undo());
		assertEquals(original, list.toString());
		// the first cell ever set has no previous cell to go back to
		assertTrue(list.undo());
		assertFalse(list.undo());
		// redo replays the cell and then the added C, hence three atoms
		assertTrue(list.redo());
		assertTrue(list.redo());
		assertEquals(3, list.size());
		// a new edit drops the steps that were left to redo
		list.removeAtomAt(2);
		assertFalse(list.redo());
		assertEquals(2, list.size());
	}

	@Test
	public void convertCellWithoutTheOtherCellFailsAndLeavesTheTables() {
		AtomCoords coords = new AtomCoords();
		// column 1 of the abc table receives a; it stays null while the conversion fails
		DefaultTableModel abc = new DefaultTableModel(1, 7);
		// one atom table, then the cell tables, vectors first and abc second
		coords.setModels(new DefaultTableModel(1, 5), new TableModel[] {new DefaultTableModel(3, 4), abc});
		coords.setCell(new Cell(new double[] {5, 0, 0}, new double[] {0, 5, 0}, new double[] {0, 0, 5}));
		// CELL_VEC would be built from abc, and only vectors were set, so it fails and returns
		// false
		assertFalse(coords.convertCell(Cell.CELL_VEC));
		assertNull(abc.getValueAt(0, 1));
		// abc built from the 5-wide cubic vectors gives a = 5.0 in the table
		assertTrue(coords.convertCell(Cell.CELL_ABC));
		assertEquals(5.0, Double.parseDouble((String) abc.getValueAt(0, 1)), 1e-9);
	}

	/** without a cell: a scheme change or positions in the other scheme leave the atoms, a unit change scales them */
	@Test
	public void withoutACellAtomsStayOrScaleInsteadOfThrowing() {
		AtomCoords coords = new AtomCoords(new Atom[] {new Atom("O", new String[] {"0.5", "0.5", "0.0"})});
		coords.setUnit(AtomCoords.ANGSTROM);
		coords.isCart(false);
		coords.convert(AtomCoords.TO_CART, AtomCoords.TO_ANG);
		// with no cell the scheme change is not made, so isCart stays false
		assertFalse(coords.isCart());
		coords.isCart(true);
		coords.convert(AtomCoords.TO_INTERNAL, AtomCoords.TO_ANG);
		assertTrue(coords.isCart());
		assertEquals("0.5", coords.getAtomList().getAtomAt(0).getPos()[0]);

		// false asks for positions in the internal scheme while the atoms are Cartesian; with no
		// cell the atom keeps 0.5
		coords.setPosDouble(new double[][] {{0.1, 0.1, 0.1}}, false);
		assertEquals("0.5", coords.getAtomList().getAtomAt(0).getPos()[0]);

		coords = new AtomCoords(new Atom[] {new Atom("H", new String[] {"2.0", "0", "0"})});
		coords.setUnit(AtomCoords.BOHR);
		// a unit change needs no cell: 2.0 bohr becomes 2.0 * 0.529177 Angstrom
		coords.convert(AtomCoords.TO_CART, AtomCoords.TO_ANG);
		assertEquals(AtomCoords.ANGSTROM, coords.getUnit());
		assertEquals(2.0 * 0.529177, coords.getPosDouble()[0][0], 1e-9);
	}

	@Test
	public void auxiliaryRowsStayWithTheirAtoms() {
		TaggedString[] mobile = {new TaggedString("mobile", "1")};
		AtomCoords coords = new AtomCoords(new Atom[] {new Atom("Si", new String[] {"0", "0", "0"}),
				new Atom("O", new String[] {"1", "1", "1"}, mobile)});
		// one row per atom; the atom given no auxiliary data gets null, the other the very
		// TaggedString it was built with
		TaggedString[][] aux = coords.getAuxils();
		assertNull(aux[0][0]);
		assertSame(mobile[0], aux[1][0]);
	}
}
