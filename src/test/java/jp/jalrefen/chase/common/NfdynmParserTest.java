/*
 * writes a small nfdynm.data with two steps and reads it with NfdynmParser. Comment lines at the
 * top form the header, and each atom line under a cps line becomes one row of step, atom, position
 * and force. An atom line with only a position gets empty strings for the forces, and the blank
 * line after cps 2 gives no row.
 */
package jp.jalrefen.chase.common;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NfdynmParserTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void rowPerAtomPerStepWithEmptyMissingForces() throws Exception {
		File f = dir.newFile("nfdynm.data");
		Files.write(f.toPath(), Arrays.asList("# ntyp = 1 natm = 2", "# (natm->type) 1 1",
				"cps 1", " 1 0.0 0.0 0.0 0.1 0.2 0.3", " 2 2.5 2.5 2.5 -0.1 -0.2 -0.3",
				"cps 2", "", " 1 0.1 0.0 -0.1"));
		NfdynmParser p = new NfdynmParser(f.getPath());
		p.readFile();

		assertEquals("# ntyp = 1 natm = 2" + OutputParser.CR + "# (natm->type) 1 1" + OutputParser.CR,
				p.getHeader());
		assertEquals(Arrays.asList("step", "atom", "x", "y", "z", "fx", "fy", "fz"), p.getColumnName());
		assertEquals(8, p.getNumColumns());
		// two atoms in step 1 and one in step 2, hence three rows
		assertEquals(3, p.getNumRows());
		Vector rows = p.getDataRow();
		assertEquals(Arrays.asList("1", "2", "2.5", "2.5", "2.5", "-0.1", "-0.2", "-0.3"), rows.get(1));
		assertEquals(Arrays.asList("2", "1", "0.1", "0.0", "-0.1", "", "", ""), rows.get(2));
	}
}
