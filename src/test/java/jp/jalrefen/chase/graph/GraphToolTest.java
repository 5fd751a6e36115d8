/*
 * drives the graph tool through its Swing components the way a user does. Before each test the
 * desktop is shown and a DataPanel is built on a three-row dos table, with user.dir and the
 * project directory set to a temporary folder. Buttons, tables and form fields are found by
 * walking the component tree and changed inside Gui.edt runnables. Quick plot and the composing
 * frame leave each new GraphPanel as the desktop's selected frame, which the tests read back.
 * After each test all dialogs and internal frames are disposed and user.dir is restored.
 */
package jp.jalrefen.chase.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jp.jalrefen.chase.graph.plotattributes.PlotAttributesEditor;
import jp.jalrefen.chase.mainpanel.Desktop;
import jp.jalrefen.chase.mainpanel.Gui;
import jp.jalrefen.chase.outputinterface.OutputData;

import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.CombinedRangeXYPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.general.PieDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** the graph tool's jobs from its data panel: quick plot, composed plot, attributes, export */
public class GraphToolTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private DataPanel panel;

	/**
	 * saved so close can restore user.dir after each test points it at the temporary folder
	 */
	private String cwd = System.getProperty("user.dir");

	/** the desktop in a window, as the program shows it */
	public static void showDesktop() throws Exception {
		Gui.showDesktop();
	}

	@Before
	public void openData() throws Exception {
		// makes the default export file name and the foo files land in the temporary folder
		System.setProperty("user.dir", dir.getRoot().getPath());
		showDesktop();
		Gui.edt(new Runnable() {
			public void run() {
				// the dos column holds a - in row 3, which gives no point when plotted
				String[][] data = {{"1", "-0.5", "0.0", "0.00", "8"}, {"2", "-0.4", "0.1", "0.01", "8"},
						{"3", "-0.3", "-", "0.05", "8"}};
				panel = new DataPanel(new OutputData[] {new OutputData("dos.data", "proj",
						new String[] {"No.", "E", "dos", "sum", "n"}, "# density of states", data)});
				panel.setProjDir(dir.getRoot().getPath());
			}
		});
	}

	@After
	public void close() throws Exception {
		closeFrames();
		System.setProperty("user.dir", cwd);
	}

	public static void closeFrames() throws Exception {
		Gui.edt(new Runnable() {
			public void run() {
				// disposes every dialog and every internal frame, so no window from one test is
				// left for the next
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog) w.dispose();
				}
				for (JInternalFrame f : Desktop.getDesktop().getAllFrames()) {
					f.dispose();
				}
			}
		});
	}

	/**
	 * depth first: c itself, then each child's subtree in getComponents order, so get(0) is the
	 * first match in that order
	 */
	public static <T> List<T> find(Component c, Class<T> cl) {
		List<T> ret = new ArrayList<T>();
		if (cl.isInstance(c)) ret.add(cl.cast(c));
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				ret.addAll(find(child, cl));
			}
		}
		return ret;
	}

	/**
	 * clicks the first button whose text is exactly text, through Gui.edt; fails the test if there
	 * is none
	 */
	private static void click(Component c, String text) throws Exception {
		for (final AbstractButton b : find(c, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				Gui.edt(new Runnable() {
					public void run() {
						b.doClick();
					}
				});
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** the k-th component after the label in a form row */
	private static Component field(Component form, String label, int k) {
		for (JLabel l : find(form, JLabel.class)) {
			if (label.equals(l.getText())) {
				Container row = l.getParent();
				// k counts components after the label in its own container, so label and field
				// must share a parent; k = 1 is the one right next to it
				return row.getComponent(Arrays.asList(row.getComponents()).indexOf(l) + k);
			}
		}
		throw new AssertionError("no field " + label);
	}

	private static JInternalFrame selected() {
		// the frame the tests take to be the one just opened by a button
		return Desktop.getDesktop().getSelectedFrame();
	}

	/**
	 * selects the given view columns, picks the plot type by index (0 gives an XY chart and 1 a
	 * pie in these tests), presses quick plot and returns the frame it opened
	 */
	private GraphPanel quickPlot(final int type, final int... cols) throws Exception {
		Gui.edt(new Runnable() {
			public void run() {
				JTable table = find(panel, JTable.class).get(0);
				table.clearSelection();
				// each call adds to the cleared selection, so several columns stay selected
				for (int c : cols) table.addColumnSelectionInterval(c, c);
				find(panel, JComboBox.class).get(0).setSelectedIndex(type);
			}
		});
		click(panel, "quick plot");
		return (GraphPanel) selected();
	}

	@Test(timeout = 30000)
	public void quickPlotDrawsSelectedColumnsAgainstTheFirst() throws Exception {
		// columns 1 (E) and 3 (sum): the first is x and the rest are series, so one series, sum
		// against E; row 3 gives (-0.3, 0.05)
		GraphPanel xy = quickPlot(0, 1, 3);
		XYPlot plot = xy.getChart().getXYPlot();
		XYSeriesCollection series = (XYSeriesCollection) plot.getDataset();
		assertEquals("dos.data", xy.getChart().getTitle().getText());
		assertEquals("E", plot.getDomainAxis().getLabel());
		assertEquals(1, series.getSeriesCount());
		assertEquals("sum", series.getSeriesKey(0));
		assertEquals(-0.3, series.getXValue(0, 2), 0);
		assertEquals(0.05, series.getYValue(0, 2), 0);

		// for the pie, column 0 gives the keys and column 3 the values, so key 2 maps to 0.01
		GraphPanel pie = quickPlot(1, 0, 3);
		PieDataset pieData = ((PiePlot) pie.getChart().getPlot()).getDataset();
		assertEquals(Arrays.asList("1", "2", "3"), pieData.getKeys());
		assertEquals(0.01, pieData.getValue("2").doubleValue(), 0);

		// with the dos column dragged to the front, the selection still means the columns shown
		Gui.edt(() -> find(panel, JTable.class).get(0).moveColumn(2, 0));
		plot = quickPlot(0, 2, 3).getChart().getXYPlot();
		assertEquals("E", plot.getDomainAxis().getLabel());
		assertEquals("sum", ((XYSeriesCollection) plot.getDataset()).getSeriesKey(0));
	}

	@Test(timeout = 30000)
	public void plotComposesSubplotsIntoOneChart() throws Exception {
		// opens the composing frame, which becomes the selected frame
		click(panel, "plot");
		final JInternalFrame man = selected();
		for (final int y : new int[] {2, 3}) {
			Gui.edt(new Runnable() {
				public void run() {
					// list 0 is set to index 1 and list 1 to column y, dos then sum; each pass
					// adds one subplot
					find(man, JList.class).get(0).setSelectedIndex(1);
					find(man, JList.class).get(1).setSelectedIndex(y);
				}
			});
			click(man, "add as new subplot");
		}
		Gui.edt(new Runnable() {
			public void run() {
				((JTextField) field(man, "title", 1)).setText("dos and sum");
				((JCheckBox) field(man, "draw redundant axis", 1)).setSelected(true);
			}
		});
		click(man, "plot");
		GraphPanel graph = (GraphPanel) selected();
		assertEquals("dos and sum", graph.getTitle());
		CombinedDomainXYPlot plot = (CombinedDomainXYPlot) graph.getChart().getPlot();
		assertEquals("E", plot.getDomainAxis().getLabel());
		XYPlot dos = (XYPlot) plot.getSubplots().get(0);
		XYPlot sum = (XYPlot) plot.getSubplots().get(1);
		assertEquals("dos", dos.getRangeAxis().getLabel());
		// series keys carry the file name in brackets
		assertEquals("dos (dos.data)", dos.getDataset().getSeriesKey(0));
		// the "-" cell is no number and gives no point
		assertEquals(2, dos.getDataset().getItemCount(0));
		assertEquals(3, sum.getDataset().getItemCount(0));
		// the redundant axis: the upper subplot draws its own x axis on the shared range
		assertNotSame(plot.getDomainAxis(), dos.getDomainAxis());
		assertEquals(plot.getDomainAxis().getRange(), dos.getDomainAxis().getRange());
		assertSame(plot.getDomainAxis(), sum.getDomainAxis());
		// the dialog proposes a file named after the title, inside the temporary folder
		JDialog export = exportDialog(graph);
		String file = find(export, JTextField.class).get(0).getText();
		// closing the dialog writes foo.pdf and foo.svg, which closeExport waits for
		closeExport(export);
		assertTrue(file, file.startsWith(new File(dir.getRoot(), "dos and sum").getPath()));

		Gui.edt(new Runnable() {
			public void run() {
				((JComboBox) field(man, "shared axis", 1)).setSelectedIndex(1);
			}
		});
		click(man, "plot");
		CombinedRangeXYPlot range = (CombinedRangeXYPlot) ((GraphPanel) selected()).getChart().getPlot();
		assertEquals(2, range.getSubplots().size());
		assertEquals("dos", range.getRangeAxis().getLabel());
	}

	@Test(timeout = 30000)
	public void editorAppliesAttributesAndClosesWithItsGraph() throws Exception {
		// x is E; sum and n are series 0 and 1
		final GraphPanel graph = quickPlot(0, 1, 3, 4);
		click(graph, "property");
		final PlotAttributesEditor editor = graph.getEditor();
		// a file that is no image is left out of the chart and the rest still applies
		final File notImage = dir.newFile("notes.txt");
		Files.write(notImage.toPath(), "no image".getBytes());
		Gui.edt(new Runnable() {
			public void run() {
				((JTextField) field(editor, "image file", 1)).setText(notImage.getPath());
				((JCheckBox) field(editor, "default", 1)).setSelected(false);
				((JComboBox) field(editor, "plot type", 1)).setSelectedIndex(1);
				((JCheckBox) field(editor, "draw grid", 1)).setSelected(true);
				((JCheckBox) field(editor, "log scale", 1)).setSelected(true);
				((JTextField) field(editor, "plot title", 1)).setText("points");
			}
		});
		// with default unticked, plot type 1 shows shapes without lines on series 0 while series 1
		// keeps its lines; grid and log scale act on the x axis only
		click(editor, "apply");
		XYPlot plot = graph.getChart().getXYPlot();
		XYLineAndShapeRenderer r = (XYLineAndShapeRenderer) plot.getRenderer();
		assertEquals("points", graph.getChart().getTitle().getText());
		assertTrue(r.getSeriesShapesVisible(0));
		assertFalse(r.getSeriesLinesVisible(0));
		assertFalse(r.getSeriesShapesVisible(1));
		assertTrue(r.getSeriesLinesVisible(1));
		assertTrue(plot.isDomainGridlinesVisible());
		assertFalse(plot.isRangeGridlinesVisible());
		// log x shows |E|; with log off again E is signed
		assertEquals(0.3, plot.getDataset().getXValue(0, 0), 0);
		Gui.edt(new Runnable() {
			public void run() {
				((JCheckBox) field(editor, "log scale", 1)).setSelected(false);
			}
		});
		click(editor, "apply");
		// log scale off again shows the signed E of row 1
		assertEquals(-0.5, plot.getDataset().getXValue(0, 0), 0);

		click(graph, "close");
		// closing the graph also closes its attribute editor
		assertTrue(graph.isClosed());
		assertTrue(editor.isClosed());
	}

	@Test(timeout = 30000)
	public void legendThatFailsPartwayGivesOneSeriesPerColumn() throws Exception {
		// two columns of one name: the second series fails to be added
		Gui.edt(new Runnable() {
			public void run() {
				GraphPanel graph = new GraphPanel("dos");
				graph.setLegendText(new String[] {"x", "dos", "dos"});
				graph.setData(new String[][] {{"1", "2"}, {"0.1", "0.2"}, {"0.3", "0.4"}});
				// setData takes one array per column, the first for x, so two y columns give two
				// series though the second legend text repeats the first
				assertEquals(2, graph.getNumSeries());
			}
		});
	}

	/** the graph's export dialog: modal, so export is pressed later and the dialog read while it shows */
	private static JDialog exportDialog(final GraphPanel graph) throws Exception {
		// invokeLater returns at once, so the modal dialog does not block this thread; export is
		// clicked later on the event thread
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (JButton b : find(graph, JButton.class)) {
					if ("export".equals(b.getText())) b.doClick();
				}
			}
		});
		JDialog dialog = null;
		// polls every 200 ms for a showing JDialog; only the test timeout ends the wait if none
		// comes
		while (dialog == null) {
			Thread.sleep(200);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) dialog = (JDialog) w;
			}
		}
		return dialog;
	}

	/** closes the export dialog; the view is then also written as foo.pdf and foo.svg in the working directory */
	private File closeExport(JDialog dialog) throws Exception {
		dialog.dispose();
		File svg = new File(dir.getRoot(), "foo.svg");
		// waits until foo.svg exists and is non-empty; the tests read foo.pdf only after this
		while (!svg.exists() || svg.length() == 0) {
			Thread.sleep(200);
		}
		return svg;
	}

	@Test(timeout = 30000)
	public void exportWritesPdfSvgAndOffersThemInTheDialog() throws Exception {
		JDialog dialog = exportDialog(quickPlot(0, 1, 3));
		JComboBox types = find(dialog, JComboBox.class).get(0);
		String offered = "";
		// collects the class names of the offered export types, checked below by substring
		for (int i = 0; i < types.getItemCount(); i++) {
			offered += types.getItemAt(i).getClass().getSimpleName() + " ";
		}
		assertTrue(offered, offered.contains("PDFExportFileType") && offered.contains("SVGExportFileType")
				&& offered.contains("ImageExportFileType"));
		String file = find(dialog, JTextField.class).get(0).getText();
		assertTrue(file, file.startsWith(new File(dir.getRoot(), "dos").getPath()));

		File svg = closeExport(dialog);
		File pdf = new File(dir.getRoot(), "foo.pdf");
		// checks the %PDF start; ISO-8859-1 maps every byte to one char, so the binary file
		// decodes without error
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
		assertTrue(new String(Files.readAllBytes(svg.toPath()), "UTF-8").contains("<svg"));
	}
}
