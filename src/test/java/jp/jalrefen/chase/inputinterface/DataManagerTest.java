/*
 * Parses a small input file through DataManager and checks InputInterface: dotted block paths,
 * values and units of primitive entries, and the atoms table built from its #tag and #default
 * lines. It also checks that saving and reparsing gives the same text. Edits are made as the
 * editor makes them and are checked through listener events, the changed flag and the saved text.
 * A last test parses a file whose final line is a root-level entry that follows a block.
 */
package jp.jalrefen.chase.inputinterface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import jp.jalrefen.chase.inputinterface.inputinterfacetable.InputInterfaceTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The input has a ! comment, a unit after a value, three comma-separated entries on one line,
	 * and atom rows whose * and missing weight are filled from #default.
	 */
	private static final String F_INP = String.join("\n",
		"Control{",
		"    condition = initial   ! comment",
		"}",
		"accuracy{",
		"    cke_wavefunctions = 20 rydberg",
		"    ksampling{ mesh{ nx = 4, ny = 4, nz = 4 } }",
		"}",
		"structure{",
		"    unit_cell{",
		"        #units angstrom",
		"        a_vector = 5.43 0.0 0.0",
		"    }",
		"    atom_list{",
		"        coordinate_system = internal",
		"        atoms{",
		"            #units angstrom",
		"            #tag element rx ry rz mobile",
		"            #default mobile = 1, weight = 2",
		"             Si 0.00 0.00 0.00 0",
		"             Si 0.25 0.25 0.25 *",
		"        }",
		"    }",
		"}", "");

	private File write(String name, String text) throws Exception {
		File file = tmp.newFile(name);
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	/**
	 * parse must run before getInputInterface returns the parsed tree.
	 */
	private InputInterface parse(File file) {
		DataManager dm = new DataManager(file.getPath());
		dm.parse();
		return dm.getInputInterface();
	}

	/**
	 * Saves into a fresh temporary file and reads the result back as UTF-8 text.
	 */
	private String save(InputInterface input) throws Exception {
		File out = tmp.newFile();
		input.saveTo(out);
		return new String(Files.readAllBytes(out.toPath()), "UTF-8");
	}

	@Test
	public void roundTripKeepsBlocksUnitsDefaultsAndTable() throws Exception {
		InputInterface input = parse(write("nfinp.data", F_INP));

		// selectBlock takes a dotted path and reports whether that block exists.
		assertTrue(input.selectBlock("accuracy.ksampling.mesh"));
		assertEquals("4", input.getPrimitiveEntry("nz").getValue());
		input.selectRoot();
		input.selectBlock("accuracy");
		assertEquals("rydberg", input.getPrimitiveEntry("cke_wavefunctions").getUnit());
		input.selectBlock("structure.unit_cell");
		assertEquals("5.43 0.0 0.0", input.getPrimitiveEntry("a_vector").getValue());
		input.selectBlock("structure.atom_list.atoms");
		assertEquals("angstrom", input.getUnits().getUnits()[0]);
		InputInterfaceTable table = input.getTable();
		assertArrayEquals(new String[] { "element", "rx", "ry", "rz", "mobile", "weight" },
			table.getColumnIdentifiers());
		Vector rows = table.getTableData();
		assertEquals(2, rows.size());
		// Si is read as si, the explicit 0 for mobile is kept and weight comes from the default 2;
		// in the second row the * becomes 1 from "#default mobile = 1".
		assertArrayEquals(new String[] { "si", "0.00", "0.00", "0.00", "0", "2" }, (String[]) rows.get(0));
		assertArrayEquals(new String[] { "si", "0.25", "0.25", "0.25", "1", "2" }, (String[]) rows.get(1));

		String saved = save(input);
		// After saving, the #units and #default lines directly follow the atoms{ header, each
		// keeping its indentation.
		assertTrue(saved, saved.contains("        atoms{\n            #units angstrom\n"
			+ "            #default mobile = 1, weight = 2\n"));
		// Saving the reparsed output must give the same text, so the format is stable over a
		// second round.
		assertEquals(saved, save(parse(write("out.data", saved))));

		// a cell holding only a space is written as the default marker, so the row keeps its columns
		((String[]) rows.get(1))[4] = " ";
		saved = save(input);
		// Mobile comes out as * and the weight is written as 2 from its default.
		assertTrue(saved, saved.contains("si 0.25 0.25 0.25 * 2\n"));
	}

	@Test
	public void editsThroughDottedPathsReachTheFile() throws Exception {
		InputInterface input = parse(write("nfinp.data", F_INP));
		final Vector tags = new Vector();
		input.addInputInterfaceEntryChangeListener(new InputInterfaceEntryChangeListener() {
			public void inputInterfaceEntryChanged(InputInterfaceEntryChangeEvent event) {
				tags.add(event.getTag());
			}

			public void inputInterfaceInitializing() {
			}

			public void inputInterfaceInitialized() {
			}
		});
		// A freshly parsed input reports no change.
		assertFalse(input.stateChanged());

		edit(input, "structure.atom_list.coordinate_system", "cartesian");
		// postprocessing.charge is not in the file, so edit creates both blocks.
		edit(input, "postprocessing.charge.sw_charge_rspace", "on");
		// An empty value makes edit remove the entry.
		edit(input, "control.condition", "");
		input.selectRoot();
		input.selectBlock("structure.unit_cell");
		// An ignored entry is left out of the saved text.
		input.getPrimitiveEntry("a_vector").ignoreMe(true);
		assertTrue(input.stateChanged());
		// Event 0 comes from the coordinate_system edit; event 1 carries the block path of the new
		// entry.
		assertEquals("postprocessing.charge", tags.get(1));

		String saved = save(input);
		// Saving resets the changed flag.
		assertFalse(input.stateChanged());
		assertTrue(saved, saved.contains("coordinate_system = cartesian"));
		assertTrue(saved, saved.contains("postprocessing{\n    charge{\n        sw_charge_rspace = on"));
		assertFalse(saved, saved.contains("condition"));
		assertFalse(saved, saved.contains("a_vector"));
	}

	/* as the editor's text fields do it */
	private void edit(InputInterface input, String path, String value) {
		// Each edit starts from the root. Every name but the last is selected as a block, or added
		// when selectBlock returns false.
		input.selectRoot();
		String[] names = path.split("\\.");
		for (int i = 0; i < names.length - 1; i++) {
			if (!input.selectBlock(names[i]))
				input.addBlock(new InputInterfaceBlock(names[i]));
		}
		InputInterfacePrimitiveEntry entry = input.getPrimitiveEntry(names[names.length - 1]);
		entry.setName(names[names.length - 1]);
		entry.setValue(value);
		// An empty value removes the entry and any other value replaces it; the selection is then
		// set back to the root.
		if (value.length() == 0)
			input.removeEntry(entry);
		else
			input.replaceEntry(entry);
		input.selectRoot();
	}

	/**
	 * The timeout makes a parse that never returns fail the test.
	 */
	@Test(timeout = 10000)
	public void fileEndingWithRootEntryOpensAndSaves() throws Exception {
		// top = 2 stands at root level after block a, so it is read without selecting a block.
		InputInterface input = parse(write("root.data", "a{ x = 1 }\ntop = 2\n"));
		assertEquals("2", input.getPrimitiveEntry("top").getValue());

		InputInterface again = parse(write("again.data", save(input)));
		assertEquals("2", again.getPrimitiveEntry("top").getValue());
		assertTrue(again.selectBlock("a"));
		assertEquals("1", again.getPrimitiveEntry("x").getValue());
	}
}
