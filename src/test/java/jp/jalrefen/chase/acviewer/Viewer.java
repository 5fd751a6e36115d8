package jp.jalrefen.chase.acviewer;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import jp.jalrefen.chase.acviewer.scenegraphelements.AtomObject;
import jp.jalrefen.chase.acviewer.scenegraphelements.TGAtom;
import jp.jalrefen.chase.atomcoord.AtomCoords;
import jp.jalrefen.chase.common.CoordsViewerBooter;
import jp.jalrefen.chase.mainpanel.Gui;

/*
 * Viewer : opens and closes the viewer for the viewer tests, as the program does (CoordsViewerBooter)
 */
public class Viewer {

	/** the lines of an .xyz file, written into dir */
	public static AtomCoords coords(File dir, String name, String... lines) throws Exception {
		File file = new File(dir, name);
		PrintWriter out = new PrintWriter(file);
		out.println(lines.length);
		out.println(name);
		for (String line : lines) {
			out.println(line);
		}
		out.close();
		AtomCoords coords = new AtomCoords();
		coords.importAtomicCoordinatesFrom(file);
		return coords;
	}

	/** silicon, conventional cubic cell (the coordinates' own test file) */
	public static AtomCoords silicon() throws Exception {
		AtomCoords coords = new AtomCoords();
		coords.importAtomicCoordinatesFrom(new File(Viewer.class.getResource("/jp/jalrefen/chase/atomcoord/si8.xyz").toURI()));
		return coords;
	}

	/** boots the internal viewer on the frames and waits for its first picture */
	public static MainPanel open(Vector frames, String dir) throws Exception {
		Set<Frame> before = new HashSet<Frame>(Arrays.asList(Frame.getFrames()));
		new CoordsViewerBooter(frames, dir, 0).boot();
		MainPanel mp = null;
		for (Frame f : Frame.getFrames()) {
			if (f instanceof MainPanel && f.isVisible() && !before.contains(f)) {
				mp = (MainPanel) f;
			}
		}
		Thread.sleep(2500);
		return mp;
	}

	public static MainPanel open(AtomCoords coords) throws Exception {
		return open(new Vector(Arrays.asList(coords)), null);
	}

	/** closes the window as its user does */
	public static void close(final MainPanel mp) throws Exception {
		Gui.edt(new Runnable() {
			public void run() {
				mp.dispatchEvent(new WindowEvent(mp, WindowEvent.WINDOW_CLOSING));
			}
		});
	}

	public static TGAtom scene(MainPanel mp) {
		return (TGAtom) mp.getScene().getTGAtom();
	}

	public static AtomObject atom(MainPanel mp, int id) {
		for (AtomObject ao : scene(mp).getAtomObjects()) {
			if (ao.getID().equals(String.valueOf(id))) {
				return ao;
			}
		}
		return null;
	}
}
