/*
 * Feeds small output files of five kinds through OutputParserInterfacePhase and checks that the
 * graph tool opens with one tab per parsed file. Each kind is enabled by its setB flag and given a
 * path by the matching setF setter. parseOutput, createMainPanel, getGraph and display then run in
 * that order on the event thread. Each tab's title, tooltip, column names and row count are
 * compared with the expected arrays; desktop setup and cleanup come from GraphToolTest.
 */
package jp.jalrefen.chase.phase;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import jp.jalrefen.chase.graph.GraphToolTest;
import jp.jalrefen.chase.graph.MainPanel;
import jp.jalrefen.chase.mainpanel.Desktop;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** parse selected file(s): the parsed files reach the graph tool as one tab each */
public class GraphToolFeedTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Before
	public void showDesktop() throws Exception {
		GraphToolTest.showDesktop();
	}

	@After
	public void closeFrames() throws Exception {
		GraphToolTest.closeFrames();
	}

	private String write(String name, String... lines) throws Exception {
		File f = new File(dir.getRoot(), name);
		Files.write(f.toPath(), Arrays.asList(lines));
		return f.getPath();
	}

	@Test(timeout = 30000)
	public void parsedFilesOpenOneTabEach() throws Exception {
		final OutputParserInterfacePhase opi = new OutputParserInterfacePhase();
		opi.setBdos(true);
		// The header gives the four columns and the two numbered lines are the rows; the end line
		// is not counted.
		opi.setFdos(write("dos.data", "No. E dos sum", "1 -0.5 0.0 0.0", "2 -0.4 0.1 0.01", "end"));
		opi.setBnfdynm(true);
		// One step of one atom, giving step and atom columns followed by position and force.
		opi.setFnfdynm(write("nfdynm.data", "# ntyp = 1 natm = 1", "cps 1", " 1 0.0 0.0 0.0 0.1 0.0 0.0"));
		opi.setBnfenf(true);
		opi.setFnfenf(write("nfefn.data", "iter_ion EW_e EW_efn nelec", "1 -7.86 -7.86 8.0"));
		opi.setBnfenerg(true);
		// bandkpoint.in is given to no setter; it is only written beside nfenergy.data.
		write("bandkpoint.in", "0.02", "1 0 0", "0 1 0", "0 0 1");
		opi.setFnfenerg(write("nfenergy.data", " num_bands = 1", " nspin = 1", " ik = 1 ( 0.0 0.0 0.0 )", " -0.2"));
		opi.setBtotal(true);
		// The total-energy and edeltb lines both come from output000 and share one tab,
		// output000_energy, with one row for the single iteration.
		opi.setBdeltb(true);
		opi.setFoutput(write("output000", " TOTAL ENERGY FOR 1 -TH ITER= -7.80", " ! edeltb = 1.0D-01 (= -7.80 )"));

		final List<JInternalFrame> frames = new ArrayList<JInternalFrame>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				opi.parseOutput();
				opi.createMainPanel();
				MainPanel graph = opi.getGraph();
				// The project dir is set before display; every tab's tooltip must equal it.
				graph.setProjDir(dir.getRoot().getPath());
				graph.display();
				// The graph tool is taken as the desktop's selected frame right after display.
				frames.add(Desktop.getDesktop().getSelectedFrame());
			}
		});

		JInternalFrame tool = frames.get(0);
		assertEquals("graph tool", tool.getTitle());
		JTabbedPane tabs = GraphToolTest.find(tool, JTabbedPane.class).get(0);
		String[] names = {"dos.data", "nfdynm.data", "nfefn.data", "nfenergy.data", "output000_energy"};
		String[][] columns = {{"No.", "E", "dos", "sum"}, {"step", "atom", "x", "y", "z", "fx", "fy", "fz"},
				{"iter_ion", "EW_e", "EW_efn", "nelec"}, {"ik", "kx", "ky", "kz", "|k|", "eig1"},
				{"iter_ionic", "iter_electronic", "total_enery", "edeltb"}};
		// Expected row counts, in the same tab order as names.
		int[] rows = {2, 1, 1, 1, 1};
		assertEquals(names.length, tabs.getTabCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], tabs.getTitleAt(i));
			assertEquals(dir.getRoot().getPath(), tabs.getToolTipTextAt(i));
			JTable table = GraphToolTest.find(tabs.getComponentAt(i), JTable.class).get(0);
			String[] cols = new String[table.getColumnCount()];
			for (int j = 0; j < cols.length; j++) {
				cols[j] = table.getColumnName(j);
			}
			assertEquals(names[i], Arrays.asList(columns[i]), Arrays.asList(cols));
			assertEquals(names[i], rows[i], table.getRowCount());
		}
	}
}
