/*
 * Opens PhaseInputFrame on a project built from the shipped nfinp.data template and a project.c3p
 * naming it. Values are changed through the editor's widgets, saved, and the file is reparsed with
 * DataManager to see the changes. Widgets are found by type through Gui.all and by border title
 * through titled. Frames are built and used on the event thread, and files are read only after
 * invokeAndWait has returned.
 */
package jp.jalrefen.chase.phase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import jp.jalrefen.chase.inputinterface.DataManager;
import jp.jalrefen.chase.inputinterface.InputInterface;
import jp.jalrefen.chase.mainpanel.Gui;
import jp.jalrefen.chase.phase.projectinfo.PhaseInfo;
import jp.jalrefen.chase.phase.projectinfo.ProjectInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PhaseInputFrameTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** a project holding the shipped input template and a project.c3p naming it */
	static File project(TemporaryFolder tmp) throws Exception {
		// chase.home must name a folder holding install/templates/inp/nfinp.data. project.c3p
		// declares the subproject scf with F_INP = nfinp.data, the first one getSubProjectInfo(0)
		// returns.
		File dir = tmp.newFolder("proj");
		Files.copy(Paths.get(System.getProperty("chase.home"), "install", "templates", "inp", "nfinp.data"),
				new File(dir, "nfinp.data").toPath());
		Files.write(new File(dir, "project.c3p").toPath(), String.join("\n", "project{", "    subprojects{",
				"        \\P = scf", "    }", "}", "\\P{", "    fnamesdata{", "        F_INP = \"nfinp.data\"", "    }",
				"}", "").getBytes("UTF-8"));
		return dir;
	}

	/**
	 * Returns the first cls component whose border is a TitledBorder with exactly this title, or
	 * null; callers use it directly.
	 */
	static <T extends javax.swing.JComponent> T titled(Container c, Class<T> cls, String title) {
		for (T t : Gui.all(c, cls)) {
			if (t.getBorder() instanceof TitledBorder && ((TitledBorder) t.getBorder()).getTitle().equals(title))
				return t;
		}
		return null;
	}

	@Test
	public void editorShowsTheInputAndSavesEditedValuesUnitsAndRows() throws Exception {
		File dir = project(tmp);
		final PhaseInfo info = (PhaseInfo) new ProjectInfo(dir.getPath()).getSubProjectInfo(0);
		final PhaseInputFrame[] frame = new PhaseInputFrame[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = new PhaseInputFrame(info, new Dimension(750, 680)));
		final Container tabs = frame[0].getTab();
		// The frame is built with six tabs.
		assertEquals(6, frame[0].getTab().getTabCount());

		SwingUtilities.invokeAndWait(() -> {
			// the atom table holds the input's atoms; one coordinate is changed
			JTable atoms = Gui.all(tabs, AtomTableInputInterface.class).get(0);
			// The element is in view column 1 and rx in column 2. In the saved table data, element
			// is index 0 and rx index 1, so 0.30 is read back at [1].
			assertEquals("Si", atoms.getValueAt(1, 1));
			assertEquals("0.25", atoms.getValueAt(1, 2));
			atoms.setValueAt("0.30", 1, 2);

			// a solver row is added from the row widgets, the old one deleted
			SolverPanel solver = Gui.all(tabs, SolverPanel.class).get(0);
			TableForInputInterface solvers = Gui.all(solver, TableForInputInterface.class).get(0);
			assertEquals("lm+msd", solvers.getValueAt(0, 0));
			// The row widgets are filled and AddButton appends a row. Row 0, the old lm+msd, is
			// then selected and deleted, so one row is left.
			titled(solver, ChoicePanelPhase.class, "sol").getComboBox().setSelectedItem("msd");
			titled(solver, InputPanelPhase.class, "till_n").getTextField().setText("3");
			titled(solver, InputPanelPhase.class, "dts").getTextField().setText("0.1");
			Gui.all(solver, AddButton.class).get(0).doClick();
			solvers.setRowSelectionInterval(0, 0);
			Gui.all(solver, DeleteButton.class).get(0).doClick();

			// a unit is chosen for a value that is kept
			InputPanelPhase cke = titled(tabs, InputPanelPhase.class, "cke_wavefunctions");
			assertEquals("20", cke.getValue());
			// The unit is saved lowercased as ev and the value stays 20, unconverted.
			Gui.all(cke, JComboBox.class).get(0).setSelectedItem("eV");

			// the control condition is changed
			titled(tabs, ChoicePanelPhase.class, "condition").getComboBox().setSelectedItem("fixed_charge");
		});
		// Saving goes through the SaveButton in the content pane, in its own event-thread call.
		SwingUtilities.invokeAndWait(() -> Gui.all(frame[0].getContentPane(), SaveButton.class).get(0).doClick());

		DataManager dm = new DataManager(new File(dir, "nfinp.data").getPath());
		dm.parse();
		InputInterface input = dm.getInputInterface();
		assertEquals("0.30", ((String[]) input.getInputInterfaceTable("structure.atom_list.atoms").getTableData().get(1))[1]);
		Vector rows = input.getInputInterfaceTable("wavefunction_solver.solvers").getTableData();
		assertEquals(1, rows.size());
		assertEquals("msd", ((String[]) rows.get(0))[0]);
		assertEquals("3", ((String[]) rows.get(0))[1]);
		assertEquals("20", input.getInputInterfacePrimitiveEntry("accuracy.cke_wavefunctions").getValue());
		assertEquals("ev", input.getInputInterfacePrimitiveEntry("accuracy.cke_wavefunctions").getUnit());
		assertEquals("fixed_charge", input.getInputInterfacePrimitiveEntry("control.condition").getValue());
		// Saving must leave no foo.txt in the working directory.
		assertFalse(new File("foo.txt").exists());
		SwingUtilities.invokeAndWait(() -> frame[0].close());
	}

	/** Delete on two selected atom rows removes both and moves the row below them up */
	@Test
	public void deletingTwoAtomRowsKeepsTheRowBelow() throws Exception {
		final PhaseInfo info = (PhaseInfo) new ProjectInfo(project(tmp).getPath()).getSubProjectInfo(0);
		SwingUtilities.invokeAndWait(() -> {
			PhaseInputFrame frame = new PhaseInputFrame(info, new Dimension(750, 680));
			JTable atoms = Gui.all(frame.getTab(), AtomTableInputInterface.class).get(0);
			// A third atom is written into row 2, view columns 1 to 4.
			String[] atom = {"Si", "0.5", "0.5", "0.5"};
			for (int j = 0; j < atom.length; j++)
				atoms.setValueAt(atom[j], 2, j + 1);
			// Rows 0 and 1 are selected across all columns before Delete.
			atoms.setRowSelectionInterval(0, 1);
			atoms.setColumnSelectionInterval(0, atoms.getColumnCount() - 1);
			// The KEY_PRESSED Delete event goes straight to the table's own key listeners.
			KeyEvent delete = new KeyEvent(atoms, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED);
			for (KeyListener l : atoms.getKeyListeners())
				l.keyPressed(delete);
			// The third atom moves up to row 0, with its 0.5 in column 2; row 1 is left empty or
			// null.
			assertEquals("0.5", atoms.getValueAt(0, 2));
			assertTrue(atoms.getValueAt(1, 2) == null || atoms.getValueAt(1, 2).equals(""));
			frame.close();
		});
	}

	@Test
	public void unitChooserWritesTheUnitsOfTheCellAndTheAtoms() throws Exception {
		File dir = project(tmp);
		final PhaseInfo info = (PhaseInfo) new ProjectInfo(dir.getPath()).getSubProjectInfo(0);
		final PhaseInputFrame[] frame = new PhaseInputFrame[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = new PhaseInputFrame(info, new Dimension(750, 680)));
		SwingUtilities.invokeAndWait(() -> {
			ChoicePanelPhaseUnit unit = Gui.all(frame[0].getTab(), ChoicePanelPhaseUnit.class).get(0);
			// The template's coordinates are in angstrom.
			assertEquals("angstrom", unit.getValue());
			unit.getComboBox().setSelectedItem("bohr");
			frame[0].save();
		});
		DataManager dm = new DataManager(new File(dir, "nfinp.data").getPath());
		dm.parse();
		InputInterface input = dm.getInputInterface();
		// One chooser sets the units of both the unit cell and the atoms.
		assertEquals("bohr", input.getInputInterfaceUnits("structure.unit_cell.units").getUnits()[0]);
		assertEquals("bohr", input.getInputInterfaceUnits("structure.atom_list.atoms.units").getUnits()[0]);
		SwingUtilities.invokeAndWait(() -> frame[0].close());
	}

	@Test
	public void detailFramesOpenFromTheirButtonsAndShowTheirTables() throws Exception {
		File dir = project(tmp);
		final PhaseInfo info = (PhaseInfo) new ProjectInfo(dir.getPath()).getSubProjectInfo(0);
		SwingUtilities.invokeAndWait(() -> {
			PhaseInputFrame frame = new PhaseInputFrame(info, new Dimension(750, 680));
			int before = jp.jalrefen.chase.mainpanel.Desktop.getDesktop().getAllFrames().length;
			for (GUIBootButton b : Gui.all(frame.getTab(), GUIBootButton.class))
				b.doClick();
			javax.swing.JInternalFrame[] frames = jp.jalrefen.chase.mainpanel.Desktop.getDesktop().getAllFrames();
			// Clicking every GUIBootButton must add five internal frames in all.
			assertEquals(before + 5, frames.length);
			ElementList elements = null;
			for (javax.swing.JInternalFrame f : frames) {
				if (f instanceof ElementList)
					elements = (ElementList) f;
			}
			assertNotNull(elements);
			assertTrue(elements.isVisible());
			// The element list's first cell holds Si.
			assertEquals("Si", Gui.all(elements.getContentPane(), JTable.class).get(0).getValueAt(0, 0));
			// Every internal frame is disposed, including any open before the test.
			for (javax.swing.JInternalFrame f : frames)
				f.dispose();
		});
	}
}
