/*
 * JUnit tests that boot the atom viewer on small configurations and drive it as a user would,
 * through menu items, dialogs and synthetic mouse events on the 3-D canvas. They then check the
 * rendered picture, the coordinates and the selection. Each test keeps the viewer window it opened
 * in mp so the @After method can close it; a test that closes the window itself sets mp to null.
 * GUI work goes to the event thread through Gui.edt or invokeLater, and fixed sleeps or
 * Gui.waitFor polls give rendering and Java 3D behaviours time to act before the asserts. Every
 * test has a one-minute timeout.
 */
package jp.jalrefen.chase.acviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Transform3D;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import jp.jalrefen.chase.acviewer.scenegraphelements.AtomObject;
import jp.jalrefen.chase.atomcoord.AtomCoords;
import jp.jalrefen.chase.common.CoordsViewerBooter;
import jp.jalrefen.chase.mainpanel.Gui;
import jp.jalrefen.chase.settings.PropertiesManager;

import org.freehep.graphicsbase.util.export.ExportFileType;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** the viewer's jobs from its own start, its menus and the mouse (under Xvfb, softpipe) */
public class ViewerTest {

	/**
	 * Each test gets a fresh temporary folder for the files it writes and exports; the folder is
	 * deleted afterwards.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private MainPanel mp;

	@After
	public void closeViewer() throws Exception {
		// The viewer is closed even when the test failed, so windows do not pile up across tests.
		if (mp != null) Viewer.close(mp);
	}

	private static List<JMenuItem> items(MainPanel mp) {
		List<JMenuItem> ret = new ArrayList<JMenuItem>();
		for (int i = 0; i < mp.getJMenuBar().getMenuCount(); i++) {
			// Assumes every top-level menu holds only JMenuItem components; any other component
			// would fail the cast.
			for (Component c : mp.getJMenuBar().getMenu(i).getMenuComponents()) ret.add((JMenuItem) c);
		}
		return ret;
	}

	/** clicks the menu item (later, on the event thread: it may open a modal dialog) */
	private void choose(String text) throws Exception {
		for (final JMenuItem item : items(mp)) {
			if (text.equals(item.getText())) {
				javax.swing.SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						item.doClick();
					}
				});
				// The half-second sleep gives the click time to run before the caller looks for
				// its result; a text matching no item fails the test.
				Thread.sleep(500);
				return;
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	/** the pixel of the canvas where the atom is drawn */
	private Point pixel(int id) {
		// Maps the atom's local origin through the atom's and the scene's transforms into the
		// virtual world, then onto the image plate, then to canvas pixel coordinates.
		AtomObject ao = Viewer.atom(mp, id);
		Transform3D t3d = new Transform3D();
		Viewer.scene(mp).getTransform(t3d);
		Transform3D at = new Transform3D();
		ao.getTransform(at);
		// Scene transform times atom transform, so the atom's own placement is applied first and
		// the view's rotation and shift after it.
		t3d.mul(at);
		Point3d p = new Point3d();
		t3d.transform(p);
		Canvas3D canvas = mp.getCanvas();
		Transform3D toPlate = new Transform3D();
		canvas.getVworldToImagePlate(toPlate);
		toPlate.transform(p);
		Point2d px = new Point2d();
		canvas.getPixelLocationFromImagePlate(p, px);
		// Pixel coordinates are truncated to ints.
		return new Point((int) px.x, (int) px.y);
	}

	private void mouse(final int id, final Point p, final int modifiers, final int button) throws Exception {
		Gui.edt(new Runnable() {
			public void run() {
				// Events go straight to the canvas from the event thread, with the current time as
				// timestamp and a click count of 1.
				mp.getCanvas().dispatchEvent(new MouseEvent(mp.getCanvas(), id, System.currentTimeMillis(), modifiers,
						p.x, p.y, 1, false, button));
			}
		});
	}

	/** Java 3D's behaviours take the last of the events they wake up to: the steps are apart */
	private void drag(Point from, Point to, int down, int up, int button) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, from, down, button);
		// Four drag steps at quarter intervals, 100 ms apart; e.g. from x=100 to x=140 they land
		// at 110, 120, 130 and 140.
		for (int i = 1; i <= 4; i++) {
			Thread.sleep(100);
			// Dragged events carry no button, only the held-down modifiers; the press and the
			// release name the button.
			mouse(MouseEvent.MOUSE_DRAGGED, new Point(from.x + (to.x - from.x) * i / 4, from.y + (to.y - from.y) * i / 4), down, 0);
		}
		mouse(MouseEvent.MOUSE_RELEASED, to, up, button);
		// The final wait lets the behaviours handle the release before the caller reads the
		// result.
		Thread.sleep(500);
	}

	@Test(timeout = 60000)
	public void twoElementsAreDrawnInTheirColoursAndExported() throws Exception {
		// Two gallium and two arsenic atoms give two element colours to look for in the picture.
		mp = Viewer.open(Viewer.coords(dir.getRoot(), "gaas.xyz", "Ga 0 0 0", "As 1.4125 1.4125 1.4125",
				"Ga 2.825 2.825 0", "As 4.2375 4.2375 1.4125"));
		File jpg = new File(dir.getRoot(), "view.jpg");
		// The exported JPEG of the canvas is read back; its width must equal the canvas width.
		mp.export(jpg.getPath());
		BufferedImage image = ImageIO.read(jpg);
		assertEquals(mp.getCanvas().getWidth(), image.getWidth());
		int dark = 0, gallium = 0, arsenic = 0;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				int rgb = image.getRGB(x, y);
				// Splits the packed RGB value into red, green and blue in 0 to 255.
				int r = (rgb >> 16) & 255, g = (rgb >> 8) & 255, b = rgb & 255;
				// A pixel whose channels sum to under 30 counts as near-black background.
				if (r + g + b < 30) dark++;
				if (b - r > 30 && b - g > 60) arsenic++; // As: 0.74 0.50 0.89
				if (r - b > 30 && r - g > 30) gallium++; // Ga: 0.76 0.56 0.56
			}
		}
		// Less than half the picture may be near-black, and each element needs over 200 pixels of
		// its hue.
		assertTrue("black image", dark < image.getWidth() * image.getHeight() / 2);
		assertTrue("no arsenic drawn", arsenic > 200);
		assertTrue("no gallium drawn", gallium > 200);
	}

	@Test(timeout = 60000)
	public void framesOfAnFdynmFileAreSteppedFromTheCommandLineStart() throws Exception {
		// The data file is resolved to a path so the viewer can be started through its
		// command-line main.
		String file = new File(getClass().getResource("/jp/jalrefen/chase/atomcoord/nfdynm.data").toURI()).getPath();
		// Windows already open are noted so that the one main opens can be told apart.
		List<Frame> before = java.util.Arrays.asList(Frame.getFrames());
		// force arrows on: atoms whose force is shorter than their radius get none
		PropertiesManager.getGlobalProperties(1).setProperty("arrow_draw", "true");
		try {
			acv.main(new String[] { file });
		} finally {
			// The global arrow setting is reset even if main throws, so later tests see it off.
			PropertiesManager.getGlobalProperties(1).setProperty("arrow_draw", "false");
		}
		for (Frame f : Frame.getFrames()) {
			if (f instanceof MainPanel && f.isVisible() && !before.contains(f)) mp = (MainPanel) f;
		}
		assertNotNull(mp);
		mp.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE); // not to end the tests
		final JComboBox frames = Gui.find(mp.getContentPane(), JComboBox.class);
		// The data file holds two frames, so the frame selector has two entries and must be
		// enabled.
		assertEquals(2, frames.getItemCount());
		assertTrue(frames.isEnabled());
		// Index 4 is atom 5, since atom ids start at 1.
		final double x1 = mp.getCD().getPos(4)[0];
		Gui.edt(new Runnable() {
			public void run() {
				frames.setSelectedIndex(1);
			}
		});
		// atom 5 steps back by 0.05 bohr
		assertEquals(x1 - 0.05 * 0.529177, mp.getCD().getPos(4)[0], 1e-4);
		// Both checks expect x to drop by 0.05 × 0.529177 ≈ 0.0265 angstrom; the drawn atom's
		// stored position is scaled by getLenMax and offset by getCOM to compare it in the same
		// units.
		assertEquals(x1 - 0.05 * 0.529177, Viewer.atom(mp, 5).getPosDouble()[0] * Viewer.scene(mp).getLenMax()
				+ Viewer.scene(mp).getCOM()[0], 1e-4);
	}

	@Test(timeout = 60000)
	public void viewAndAtomsAreMovedByRightDragAtomsSelectedByClickAndBandAndTheMoveUndone() throws Exception {
		mp = Viewer.open(Viewer.silicon());
		// Canvas size in pixels, used to place the drags near the bottom edge and across the whole
		// canvas.
		final int w = mp.getCanvas().getWidth(), h = mp.getCanvas().getHeight();
		// with nothing selected a right drag moves the view
		drag(new Point(w / 2, h - 10), new Point(w / 2 + 40, h - 10), InputEvent.BUTTON3_DOWN_MASK, 0, MouseEvent.BUTTON3);
		// The view counts as moved when the scene translation has a positive x and practically no
		// y, matching the purely horizontal drag.
		assertTrue(Gui.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Transform3D t3d = new Transform3D();
				Viewer.scene(mp).getTransform(t3d);
				javax.vecmath.Vector3d shift = new javax.vecmath.Vector3d();
				t3d.get(shift);
				return shift.x > 0.01 && Math.abs(shift.y) < 1e-6;
			}
		}));
		// Resetting the scene transform lets the band selection and pixel positions start from the
		// unmoved view.
		Viewer.scene(mp).setTransform(new Transform3D());

		// A Ctrl + left drag from corner to corner draws a band over the whole canvas, which must
		// select all eight silicon atoms.
		drag(new Point(1, 1), new Point(w - 1, h - 1), InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK,
				InputEvent.CTRL_DOWN_MASK, MouseEvent.BUTTON1);
		assertEquals(8, Viewer.scene(mp).getSelectedAtomCount());
		// The selection and the view are cleared again, so the next click picks exactly one atom.
		Viewer.scene(mp).deselectAll();
		Viewer.scene(mp).setTransform(new Transform3D());

		// A press and release on atom 5's projected pixel, with no drag in between, selects that
		// atom alone.
		Point p = pixel(5);
		mouse(MouseEvent.MOUSE_PRESSED, p, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, p, 0, MouseEvent.BUTTON1);
		assertTrue(Gui.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Viewer.atom(mp, 5).isSelected();
			}
		}));
		assertEquals(1, Viewer.scene(mp).getSelectedAtomCount());

		// Positions, indexed [atom][axis], are read before the drag to compare each atom and axis
		// afterwards.
		final double[][] before = mp.getCD().getAtomCoords().getPosDouble();
		drag(p, new Point(p.x + 40, p.y), InputEvent.BUTTON3_DOWN_MASK, 0, MouseEvent.BUTTON3);
		double[][] after = mp.getCD().getAtomCoords().getPosDouble();
		// With atom 5 selected, the right drag moves only that atom: index 4 gains more than 0.1
		// in x and keeps y and z, atom 1 stays, and the viewer's own position for it agrees.
		assertTrue("not moved to the right", after[4][0] > before[4][0] + 0.1);
		assertEquals(before[4][1], after[4][1], 1e-6);
		assertEquals(before[4][2], after[4][2], 1e-6);
		assertEquals(before[0][0], after[0][0], 0.0);
		assertEquals(after[4][0], mp.getCD().getPos(4)[0], 0.0);

		// Undo must bring atom 5's x back to exactly its old value, and redo must restore the
		// moved value.
		choose("undo");
		assertTrue(Gui.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return mp.getCD().getAtomCoords().getPosDouble()[4][0] == before[4][0];
			}
		}));
		choose("redo");
		assertEquals(after[4][0], mp.getCD().getAtomCoords().getPosDouble()[4][0], 0.0);
	}

	@Test(timeout = 60000)
	public void selectedAtomsAreShiftedAndDeletedInTheEditor() throws Exception {
		mp = Viewer.open(Viewer.silicon());
		// Atoms 1 and 2 are selected directly on their scene objects, without the mouse.
		Viewer.atom(mp, 1).setSelected();
		Viewer.atom(mp, 2).setSelected();
		final double[][] before = mp.getCD().getAtomCoords().getPosDouble();
		choose("edit multiple atoms ...");
		Window editor = null;
		// The editor window is found by its title among the visible frames.
		for (Frame f : Frame.getFrames()) {
			if (f.isVisible() && "edit multiple atoms".equals(f.getTitle())) editor = f;
		}
		assertNotNull(editor);
		for (JTextField field : Gui.all(editor, JTextField.class)) {
			// Each field sits in a panel whose titled border names its axis; only the x shift is
			// set, to 1.0.
			TitledBorder border = (TitledBorder) ((javax.swing.JComponent) field.getParent()).getBorder();
			if (border.getTitle().equals("x")) field.setText("1.0");
		}
		final AbstractButton apply = Gui.button(editor, "apply");
		Gui.edt(new Runnable() {
			public void run() {
				apply.doClick();
			}
		});
		double[][] after = mp.getCD().getAtomCoords().getPosDouble();
		// The selected atoms, indices 0 and 1, move by exactly 1.0 in x, while atom 3 and the y
		// values stay as they were.
		assertEquals(before[0][0] + 1.0, after[0][0], 1e-9);
		assertEquals(before[1][0] + 1.0, after[1][0], 1e-9);
		assertEquals(before[2][0], after[2][0], 0.0);
		assertEquals(before[1][1], after[1][1], 0.0);

		final AbstractButton delete = Gui.button(editor, "delete selected atoms");
		Gui.edt(new Runnable() {
			public void run() {
				delete.doClick();
			}
		});
		// Deleting the two selected atoms leaves six, in the coordinates and in the scene, with
		// nothing selected.
		assertEquals(6, mp.getCD().getAtomCoords().getNumAt());
		assertEquals(6, Viewer.scene(mp).getAtomObjects().length);
		assertEquals(0, Viewer.scene(mp).getSelectedAtomCount());
		// Closing the viewer must also dispose the editor; mp is cleared so that @After does not
		// close the viewer twice.
		Viewer.close(mp);
		mp = null;
		assertFalse(editor.isDisplayable());
	}

	@Test(timeout = 60000)
	public void exportDialogOffersPdfSvgAndPngBesideTheInput() throws Exception {
		Vector frames = new Vector();
		frames.add(Viewer.silicon());
		mp = Viewer.open(frames, dir.getRoot().getPath());
		choose("export image ...");
		JDialog dialog = null;
		// Polls up to 50 times, 100 ms apart, about five seconds in all, for a visible dialog.
		for (int i = 0; i < 50 && dialog == null; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isVisible()) dialog = (JDialog) w;
			}
			Thread.sleep(100);
		}
		assertNotNull(dialog);
		List<String> types = new ArrayList<String>();
		JComboBox combo = Gui.find(dialog.getContentPane(), JComboBox.class);
		// Each entry is an ExportFileType named here by its first extension; the order must be
		// pdf, svg, png.
		for (int i = 0; i < combo.getItemCount(); i++) types.add(((ExportFileType) combo.getItemAt(i)).getExtensions()[0]);
		assertEquals(java.util.Arrays.asList("pdf", "svg", "png"), types);
		String proposed = Gui.find(dialog.getContentPane(), JTextField.class).getText();
		// The proposed file name must start with atomic_config in the directory handed to the
		// viewer.
		assertTrue(proposed, proposed.startsWith(new File(dir.getRoot(), "atomic_config").getPath()));
		final AbstractButton cancel = Gui.button(dialog.getContentPane(), "Cancel");
		Gui.edt(new Runnable() {
			public void run() {
				cancel.doClick();
			}
		});
		// Cancel must hide the dialog.
		assertFalse(dialog.isVisible());
	}

	@Test(timeout = 60000)
	public void bioStationViewerIsStartedOnTheFirstFrameWrittenAsXyz() throws Exception {
		Vector frames = new Vector();
		frames.add(Viewer.silicon());
		// With 1 as its last argument the booter writes the first frame to atomic_config.xyz in
		// the directory; the file is read back and must hold all eight atoms.
		new CoordsViewerBooter(frames, dir.getRoot().getPath(), 1).boot();
		final File xyz = new File(dir.getRoot(), "atomic_config.xyz");
		AtomCoords written = new AtomCoords();
		assertTrue(written.importAtomicCoordinatesFrom(xyz));
		assertEquals(8, written.getNumAt());
		final ProcessHandle[] viewer = new ProcessHandle[1];
		assertTrue(Gui.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Searches every descendant process of this JVM for one whose joined arguments end
				// with the viewer jar, -f and the written file.
				Optional<ProcessHandle> p = ProcessHandle.current().descendants().filter(
						ph -> String.join(" ", ph.info().arguments().orElse(new String[0]))
								.endsWith("BioStationViewer.jar -f " + xyz.getPath())).findFirst();
				viewer[0] = p.orElse(null);
				return p.isPresent();
			}
		}));
		// The found process is destroyed so it does not outlive the test.
		viewer[0].destroy();
	}
}
