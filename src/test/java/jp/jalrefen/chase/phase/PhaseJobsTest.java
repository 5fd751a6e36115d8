/*
 * Runs the PHASE frame and its ek-calculation helpers against real project folders in a temporary
 * directory. project() builds a folder with the input template copied from chase.home and a
 * file_names.data namelist that gives each F_ name an absolute path, plus a PP file. The tests
 * press the frame's buttons on the event thread through invokeAndWait, then poll files from the
 * test thread until a status line or output appears. Without their own time limits, the waits rely
 * on the timeout of the @Test annotation.
 */
package jp.jalrefen.chase.phase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import jp.jalrefen.chase.common.Output000Parser;
import jp.jalrefen.chase.mainpanel.Gui;
import jp.jalrefen.chase.projectbrowser.fileinfo.DefaultFileInfo;
import jp.jalrefen.chase.settings.PropertyManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PhaseJobsTest {

	/**
	 * TemporaryFolder gives each test a new empty root and deletes it afterwards, so the "proj"
	 * and "bare" folders never clash between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** a project as the project creators write it, with the input template and a PP file */
	private String project() throws Exception {
		// The path ends with the separator so that file names can simply be appended, e.g.
		// ".../proj/" + "nfinp.data".
		String dir = tmp.newFolder("proj").getPath() + File.separator;
		Files.copy(Paths.get(System.getProperty("chase.home"), "install", "templates", "inp", "nfinp.data"),
				Paths.get(dir + "nfinp.data"));
		// Each entry is written as " F_INP = '<dir>nfinp.data'" inside &fnames ... &end. Only the
		// F_INP file exists beforehand; the other names are files a run writes.
		StringBuilder fn = new StringBuilder("&fnames\n");
		String[][] names = {{"F_INP", "nfinp.data"}, {"F_DYNM", "nfdynm.data"}, {"F_ENF", "nfene.data"},
			{"F_DOS", "dos.data"}, {"F_ENERG", "nfenergy.data"}, {"F_CHGT", "nfchgt.data"}, {"F_CHR", "nfchr.cube"}};
		for (String[] n : names)
			fn.append(" " + n[0] + " = '" + dir + n[1] + "'\n");
		// The PP file is given by its path under chase.home, so this is the one name that lies
		// outside the project folder.
		fn.append(" F_POT(1) = '" + Paths.get(System.getProperty("chase.home"), "stubs", "pp", "Si.pp") + "'\n&end\n");
		Files.write(Paths.get(dir + "file_names.data"), fn.toString().getBytes("UTF-8"));
		return dir;
	}

	private String read(String path) throws Exception {
		return new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
	}

	/**
	 * Checking exists() first keeps readAllBytes from throwing before the job has written the
	 * file. Nothing stops the loop except the text showing up or the test's timeout.
	 */
	private void waitFor(String path, String text) throws Exception {
		File f = new File(path);
		while (!f.exists() || !read(path).contains(text))
			Thread.sleep(200);
	}

	/**
	 * Clicks every button whose text equals the label, on the event thread. If no button matches,
	 * nothing happens, and the following wait runs into the timeout.
	 */
	private void click(final PhaseFrame frame, final String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (AbstractButton b : Gui.all(frame, AbstractButton.class))
				if (text.equals(b.getText()))
					b.doClick();
		});
	}

	/** execute and terminate on this machine from the PHASE frame, then the energies of a whole run */
	@Test(timeout = 60000)
	public void localRunStopsOnTerminateAndEndsWithItsFilesAndAnEnergyTable() throws Exception {
		final String dir = project();
		Files.write(Paths.get(dir + "chase.par"), "module=PHASE\n".getBytes("UTF-8"));
		// A one-element array lets the lambda on the event thread hand the frame back to the test
		// thread.
		final PhaseFrame[] frame = new PhaseFrame[1];
		// The project directory and the property manager are set before chase.par and
		// file_names.data are read, and both files are read before display().
		SwingUtilities.invokeAndWait(() -> {
			PropertyManager pm = new PropertyManager(2);
			pm.setProjDir(dir);
			frame[0] = new PhaseFrame(null);
			frame[0].setPropertyProj(pm);
			frame[0].setProjdir(dir);
			frame[0].readChasePar(dir);
			frame[0].readFileNames(dir);
			frame[0].display();
		});
		click(frame[0], "execute");
		// The test waits for "running" so that terminate acts on a job that has started.
		waitFor(dir + "jobstatus000", "status = running");
		click(frame[0], "terminate");
		waitFor(dir + "jobstatus000", "status = stopped");
		// After the stop, nfstop.data holds just "1" once whitespace is trimmed.
		assertEquals("1", read(dir + "nfstop.data").trim());

		// Removing the old status file makes the next wait read only what the second run writes.
		new File(dir + "jobstatus000").delete();
		click(frame[0], "execute");
		waitFor(dir + "jobstatus000", "status = finished");
		for (String f : new String[] {"output000", "nfdynm.data", "nfene.data", "nfenergy.data", "dos.data", "nfchgt.data"})
			assertTrue(f, new File(dir + f).length() > 0);
		// The parser is set up for the energy table: total energy and edeltb columns are switched
		// on, and the column count is computed before the file is read.
		Output000Parser parser = new Output000Parser(dir + "output000", Output000Parser.TYPE_ENERGY);
		parser.setTotalEnergy(true);
		parser.setEdeltb(true);
		parser.calculateNumColumns();
		parser.readFile();
		// Five rows means five energy steps. Row index 4 is the last row, and it has four columns.
		assertEquals(5, parser.getNumRows());
		Vector last = (Vector) parser.getDataRow().get(4);
		assertEquals(4, last.size());
		// Column 2 of the last row must be lower than column 2 of the first row, so the value fell
		// over the run.
		assertTrue(Double.parseDouble((String) last.get(2)) < Double.parseDouble((String) ((Vector) parser.getDataRow().get(0)).get(2)));
		assertTrue(parser.getHeader().contains("EFermi"));
		SwingUtilities.invokeAndWait(() -> frame[0].dispose());
	}

	/** "create new ekcal directory" as PhaseFrame.createNewEkCal joins the parsers, then the check */
	private boolean prepareAndCheck(String dir, String name) throws Exception {
		// The subfolder receives copies of the project's two input files, and the parsers then
		// edit those copies in place.
		String ek = dir + name;
		new File(ek).mkdir();
		Files.copy(Paths.get(dir + "file_names.data"), Paths.get(ek, "file_names.data"));
		Files.copy(Paths.get(dir + "nfinp.data"), Paths.get(ek, "nfinp.data"));
		// Each step must report success: read, line editor set up, check and modify, write.
		F_INPParserEkCal inp = new F_INPParserEkCal(ek + File.separator + "nfinp.data");
		assertTrue(inp.read());
		inp.initializeLineEditor();
		assertTrue(inp.checkAndModify());
		assertTrue(inp.write());
		// The file names parser works in save mode. Its checkAndModify result is not checked, only
		// its read and write.
		FNamesDataParserEkCal fn = new FNamesDataParserEkCal(ek + File.separator + "file_names.data");
		fn.setFNSaveMode(true);
		assertTrue(fn.read());
		fn.checkAndModify();
		assertTrue(fn.write());

		// Mode 0 checks files[0], nfinp.data, and mode 1 checks files[1], file_names.data, both
		// for a DOS calculation. "&=" still runs the second check after the first fails, and the
		// result is true only if both pass.
		boolean passed = true;
		String[] files = {"nfinp.data", "file_names.data"};
		for (int mode = 0; mode < 2; mode++) {
			EkCalChecker checker = new EkCalChecker(ek + File.separator + files[mode]);
			checker.setCheckMode(mode);
			checker.setCalMode(EkCalChecker.DOS);
			assertTrue(checker.read());
			checker.initializeLineEditor();
			passed &= checker.checkAndModify();
		}
		return passed;
	}

	@Test
	public void ekcalCheckerPassesAPreparedDirectoryAndFailsOneWithoutTheCharge() throws Exception {
		String dir = project();
		// The charge file in the project folder is what the prepared folder's F_CHGT has to point
		// at.
		Files.write(Paths.get(dir + "nfchgt.data"), "charge\n".getBytes("UTF-8"));
		assertTrue(prepareAndCheck(dir, "dos"));
		String fn = read(dir + "dos/file_names.data");
		// The charge file keeps its absolute path to the parent folder, while the input and
		// k-point names become "./" names inside the new folder.
		assertTrue(fn, fn.contains("F_CHGT = '" + dir + "nfchgt.data'"));
		assertTrue(fn, fn.contains("F_INP = './nfinp.data'"));
		assertTrue(fn, fn.contains("F_KPOINT = './kpoint.data'"));
		String inp = read(dir + "dos/nfinp.data");
		assertTrue(inp, inp.contains("condition = fixed_charge"));
		assertTrue(inp, inp.contains("ek_convergence{"));

		// A new folder name is needed because Files.copy without REPLACE_EXISTING throws if "dos"
		// already holds the copies. With the charge file gone, the check must fail.
		new File(dir + "nfchgt.data").delete();
		assertFalse(prepareAndCheck(dir, "dos2"));
	}

	/** names written without a folder open in the PHASE frame and stay in file_names.data on a save */
	@Test
	public void fileNamesWithoutAFolderSurviveOpenAndSave() throws Exception {
		// The bare folder holds only the PP file and a file_names.data whose names carry no
		// folder.
		final String dir = tmp.newFolder("bare").getPath() + File.separator;
		Files.copy(Paths.get(System.getProperty("chase.home"), "stubs", "pp", "Si.pp"), Paths.get(dir + "Si.pp"));
		Files.write(Paths.get(dir + "file_names.data"),
				"&fnames\n F_INP = 'nfinp.data'\n F_POT(1) = 'Si.pp'\n&end\n".getBytes("UTF-8"));
		// The frame reads the names without being displayed, and the file must still hold these
		// names afterwards.
		SwingUtilities.invokeAndWait(() -> new PhaseFrame(null).readFileNames(dir));
		// The file-type descriptions come from the fileinfo.xml resource for the "phase" entry.
		DefaultFileInfo fim = new DefaultFileInfo(getClass().getResource(
				"/jp/jalrefen/chase/projectbrowser/fileinfo/fileinfo.xml"), "phase");
		// Saving rewrites every bare name as "./name", as the next two assertions show.
		new PhaseFileInfoParser(new File(dir + "file_names.data"), new File(dir), fim).save();
		String fn = read(dir + "file_names.data");
		assertTrue(fn, fn.contains("F_INP = './nfinp.data'"));
		assertTrue(fn, fn.contains("F_POT(1) = './Si.pp'"));

		// a save that cannot write keeps the editor and its names
		final PhaseFileInfoEditPanel editor = new PhaseFileInfoEditPanel(
				new PhaseFileInfoParser(new File(dir + "file_names.data"), new File(dir + "gone"), fim));
		SwingUtilities.invokeAndWait(() -> {
			for (AbstractButton b : Gui.all(editor.getContentPane(), AbstractButton.class))
				if ("save and close".equals(b.getText()))
					b.doClick();
		});
		// After the failed save, "save and close" leaves the editor open.
		assertFalse(editor.isClosed());
	}
}
