/*
 * exercises the common helpers: running an external command line that holds quoted words, copying
 * a missing file, pattern matching, line editing, and parsing energy and charge tables from
 * output000 text written to temporary files. The output000 tests keep the parser's call order:
 * construct with a file and a type, switch the wanted columns on, call calculateNumColumns, then
 * readFile before any rows are read.
 */
package jp.jalrefen.chase.common;

import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommonTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * prints the text as is with no separator added, so the \n inside it end the lines
	 */
	private File write(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		try (PrintWriter w = new PrintWriter(f)) {
			w.print(text);
		}
		return f;
	}

	@Test
	public void executeKeepsQuotedWordsTogether() throws Exception {
		File dir = tmp.newFolder("a dir");
		File out = new File(dir, "out file");
		// getPathDQ quotes the script so execute hands it to sh -c as one word; inside, the single
		// quotes keep the spaced path together, and the shell splits a  b into two words that echo
		// prints as a b
		ExternalProgramExecuter.execute("/bin/sh -c " + Utils.getPathDQ("echo a  b > '" + out + "'"));
		assertEquals("a b", new String(Files.readAllBytes(out.toPath())).trim());
	}

	@Test(expected = Exception.class)
	public void copyOfMissingFileThrows() throws Exception {
		// the source does not exist, so copy must throw rather than return quietly
		ExternalProgramExecuter.copy(tmp.getRoot() + "/missing", tmp.getRoot() + "/target");
	}

	@Test
	public void regExpedStringMatchesPatternAndItsText() {
		RegExpedString pot = new RegExpedString("F_POT(.+)", true, "F_POT");
		// with true the text is matched as a regular expression, and the pattern's own text also
		// counts as equal
		assertTrue(pot.equals("F_POT(3)"));
		assertTrue(pot.equals("F_POT(.+)"));
		assertFalse(pot.equals("F_INP"));
		// with false F_INPX is no match for F_INP, so no prefix matching takes place
		assertFalse(new RegExpedString("F_INP", false, "").equals("F_INPX"));
	}

	@Test
	public void lineEditorFindsAndInsertsLines() {
		LineEditor le = new LineEditor("Control{\n  condition = initial\n}\n");
		assertEquals(1, le.findIgnoreCase("CONDITION"));
		assertEquals(-1, le.findIgnoreCase(2, "condition"));
		le.addLine(2, "  max_iteration = 5");
		le.replaceLine(1, "  condition = fixed_charge");
		// every line, the last one too, ends with the platform separator
		String ls = System.getProperty("line.separator");
		assertEquals("Control{" + ls + "  condition = fixed_charge" + ls + "  max_iteration = 5" + ls + "}" + ls,
				le.getFullString());
	}

	@Test
	public void output000EnergyTable() throws Exception {
		File f = write("output000", " TOTAL ENERGY FOR 1 -TH ITER= -31.5\n KI= 1.0 HA= 2.0 XC= 3.0 LO= 4.0\n"
				+ " NL= 5.0 EW= 6.0 PC= 7.0\n ! edeltb = 1.0D-03 (= -31.5)\n ! iteration_ionic\n"
				+ " TOTAL ENERGY FOR 2 -TH ITER= -31.7\n KI= 1.0 HA= 2.0 XC= 3.0 LO= 4.0\n"
				+ " NL= 5.0 EW= 6.0 PC= 7.0\n ! edeltb = 2.0D-04 (= -31.7 )\n EFermi = 0.2\n");
		// the ! iteration_ionic line moves the second block to ionic step 2; the edeltb column
		// takes the energy in brackets, -31.5, not 1.0D-03
		Output000Parser p = new Output000Parser(f.getPath(), Output000Parser.TYPE_ENERGY);
		p.setTotalEnergy(true);
		p.setHA(true);
		p.setEdeltb(true);
		p.calculateNumColumns();
		p.readFile();
		assertEquals("[iter_ionic, iter_electronic, total_enery, HA_energy, edeltb]", p.getColumnName().toString());
		assertEquals(2, p.getNumRows());
		assertEquals("[1, 1, -31.5, 2.0, -31.5]", p.getDataRow().get(0).toString());
		assertEquals("[2, 2, -31.7, 2.0, -31.7]", p.getDataRow().get(1).toString());
		// lines that fill no column, such as EFermi, are kept in the header
		assertTrue(p.getHeader().contains("EFermi = 0.2"));
	}

	/** a value glued to its tag is read under its own name, and a charge line gives up, down and sum */
	@Test
	public void output000GluedValuesAndChargeLines() throws Exception {
		File f = write("output000", " !NEW total charge= =   63     63   107\n TOTAL ENERGY for fn =  1 fmin= 0.1\n"
				+ " TOTAL ENERGY FOR 1 -TH ITER= -31.5\n KI= 1.0 HA= 2.0 XC=-557.8 LO= 4.0\n"
				+ " ! edeltb = 1.0D-03 (= -31.5)\n");
		Output000Parser p = new Output000Parser(f.getPath(), Output000Parser.TYPE_ENERGY);
		p.setXC(true);
		p.setLO(true);
		p.calculateNumColumns();
		p.readFile();
		// XC=-557.8 has no space after =, yet gives -557.8; the charge and fn lines above give no
		// energy row
		assertEquals("[1, 1, -557.8, 4.0, -31.5]", p.getDataRow().get(0).toString());
		Output000Parser c = new Output000Parser(f.getPath(), Output000Parser.TYPE_CHARGE);
		c.calculateNumColumns();
		c.readFile();
		// a leading 0, then the three numbers after the doubled =: up 63, down 63, sum 107
		assertEquals("[0, 63, 63, 107]", c.getDataRow().get(0).toString());
	}
}
