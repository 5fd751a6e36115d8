/*
 * Runs Pmodel.main on CIF files and checks its printed report, which run captures by swapping
 * System.out for a buffer. The bundled si.cif is expected to report space group 227, 8 atoms and a
 * Si site at 0.625 0.625 0.125. A minimal written CIF with one Po atom at the origin of a 3.35
 * cube is run with a second argument "2". Its report must list 7 boundary atoms, including one at
 * 3.35 3.35 3.35, and no "null".
 */
package jp.jalrefen.pmodel;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PmodelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String run(String... args) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Autoflush is on, and the finally block restores the real stream even if main throws.
		System.setOut(new PrintStream(buf, true));
		try {
			Pmodel.main(args);
		} finally {
			System.setOut(out);
		}
		return buf.toString();
	}

	@Test
	public void mainPrintsSpaceGroupAndExpandedAtoms() throws Exception {
		// Turning the resource URL into a File works only while si.cif is a plain file on the
		// classpath, not an entry inside a jar.
		String cif = new File(getClass().getResource("/jp/jalrefen/chase/atomcoord/si.cif").toURI()).getPath();
		String out = run(cif);
		assertTrue(out, out.contains("Space Group Number: 227"));
		assertTrue(out, out.contains("Number of Atoms: 8"));
		assertTrue(out, out.contains("Si 0.625 0.625 0.125"));
	}

	@Test
	public void boundaryCopiesOfACornerAtomFillEveryCorner() throws Exception {
		File cif = new File(tmp.getRoot(), "po.cif");
		try (PrintWriter w = new PrintWriter(cif)) {
			w.println("data_Po\n_cell_length_a 3.35\n_cell_length_b 3.35\n_cell_length_c 3.35");
			w.println("_cell_angle_alpha 90\n_cell_angle_beta 90\n_cell_angle_gamma 90\n_symmetry_Int_Tables_number 221");
			w.println("loop_\n_atom_site_label\n_atom_site_fract_x\n_atom_site_fract_y\n_atom_site_fract_z\nPo1 0 0 0");
		}
		String out = run(cif.getPath(), "2");
		assertTrue(out, out.contains("Number of Atoms: 1"));
		// An atom at a cube corner has copies at the other 2^3 - 1 = 7 corners.
		assertTrue(out, out.contains("Boundary Atoms:\n7\n"));
		// The far corner, fractional (1,1,1) times a = 3.35, is printed as 3.35 on each axis.
		assertTrue(out, out.contains("Po 3.35 3.35 3.35"));
		assertFalse(out, out.contains("null"));
	}
}
