/*
 * reads nfenergy.data with NfenergyParser, which also takes the reciprocal vectors from
 * bandkpoint.in in the same folder. Each ik block becomes one row: index, k vector, path length
 * |k| summed from the first point, then the band energies. The lines before the ====== line form
 * the header.
 */
package jp.jalrefen.chase.common;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NfenergyParserTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** nfenergy.data parsed beside a bandkpoint.in holding the given lines */
	private NfenergyParser parse(List<String> bandkpoint, List<String> nfenergy) throws Exception {
		// newFile refuses a name that already exists, so parse can run only once per test
		Files.write(dir.newFile("bandkpoint.in").toPath(), bandkpoint);
		File f = dir.newFile("nfenergy.data");
		Files.write(f.toPath(), nfenergy);
		NfenergyParser p = new NfenergyParser(f.getPath());
		p.readFile();
		return p;
	}

	/** |k| is the path length through the reciprocal vectors of bandkpoint.in, from 0 */
	@Test
	public void rowPerKPointWithPathLength() throws Exception {
		NfenergyParser p = parse(Arrays.asList("0.02", "2.0 0.0 0.0", "0.0 2.0 0.0", "0.0 0.0 2.0",
				"0 0 0 1 # G"), Arrays.asList(" num_kpoints =  3", " num_bands =  2", " nspin =  1",
				" Fermi energy =  0.23", " ======", " ik =    1 (  0.0  0.0  0.0 )", "  -0.21  0.21",
				" ik =    2 (  0.25  0.0  0.0 )", "  -0.19  0.13", " ik =    3 (  0.25  0.5  0.0 )",
				"  -0.14  0.05"));

		assertEquals(Arrays.asList("ik", "kx", "ky", "kz", "|k|", "eig1", "eig2"), p.getColumnName());
		assertEquals(3, p.getNumRows());
		Vector rows = p.getDataRow();
		assertEquals(Arrays.asList("1", "0.0", "0.0", "0.0", "0.0", "-0.21", "0.21"), rows.get(0));
		// the second point is 0.25 b1 = (0.5, 0, 0), so |k| is 0.5
		assertEquals(0.5, Double.parseDouble((String) ((Vector) rows.get(1)).get(4)), 1e-12);
		// the third adds 0.5 b2 = (0, 1, 0) to the path: 0.5 + 1.0 = 1.5
		assertEquals(Arrays.asList("3", "0.25", "0.5", "0.0", "1.5", "-0.14", "0.05"), rows.get(2));
		assertEquals(" num_kpoints =  3" + OutputParser.CR + " num_bands =  2" + OutputParser.CR
				+ " nspin =  1" + OutputParser.CR + " Fermi energy =  0.23" + OutputParser.CR, p.getHeader());
	}

	/** each line of bandkpoint.in after the first is one reciprocal vector, e.g. a hexagonal b2 */
	@Test
	public void pathLengthTakesTheVectorsAsRows() throws Exception {
		NfenergyParser p = parse(Arrays.asList("0.02", "1.0 0.0 0.0", "0.5 0.8660254 0.0", "0.0 0.0 1.0",
				"0 0 0 1 # G"), Arrays.asList(" num_kpoints =  2", " num_bands =  1", " nspin =  1",
				" Fermi energy =  0.23", " ======", " ik =    1 (  0.0  0.0  0.0 )", "  -0.21",
				" ik =    2 (  0.0  0.5  0.0 )", "  -0.19"));

		// 0.5 b2 = (0.25, 0.433, 0) has length 0.5; taking the columns instead would give 0.433
		assertEquals(0.5, Double.parseDouble((String) ((Vector) p.getDataRow().get(1)).get(4)), 1e-6);
	}
}
