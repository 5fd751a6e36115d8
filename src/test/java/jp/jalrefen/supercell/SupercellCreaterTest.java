/*
 * Writes an input file of keyword lines, each followed by its values, for one Fe atom in a bcc
 * cell with lattice constant 2.87 and unit cell vectors, magnified 2 2 2. It runs
 * SupercellCreater.main with the input and output paths and checks the written lines.
 */
package jp.jalrefen.supercell;

import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SupercellCreaterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void bccCellMagnifiedTwiceEachWay() throws Exception {
		File in = new File(tmp.getRoot(), "input");
		File out = new File(tmp.getRoot(), "output");
		try (PrintWriter w = new PrintWriter(in)) {
			w.println("NumAt\n1\nAtomicConfig\nFe 0.0 0.0 0.0\nLatticeSystem\nbravais\nCoordinateSystem\ncartesian");
			w.println("Symmetry\nbcc\nLatticeConstant\n2.87\nCellVec\n1 0 0\n0 1 0\n0 0 1\nMagnify\n2 2 2");
		}
		SupercellCreater.main(new String[] {in.getPath(), out.getPath()});
		List<String> lines = Files.readAllLines(out.toPath());
		assertEquals("# cellvec", lines.get(0));
		// The first cell vector is 2 × 2.87 = 5.74, printed with four decimals.
		assertEquals("5.7400 0.0000 0.0000", lines.get(1));
		assertEquals("# atomic configuration", lines.get(4));
		// Five header lines, the cellvec header, three vectors and the configuration header, plus
		// 2 bcc atoms per cell × 8 cells = 16 atoms.
		assertEquals(5 + 16, lines.size());
		assertTrue(lines.contains("Fe 2.8700 2.8700 2.8700"));
		// 1.5 × 2.87 = 4.305, the body centre of the cell whose corner is at 2.87 on each axis.
		assertTrue(lines.contains("Fe 4.3050 4.3050 4.3050"));
	}
}
