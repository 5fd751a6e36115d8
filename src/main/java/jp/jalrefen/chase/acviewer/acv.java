package jp.jalrefen.chase.acviewer;

import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;

import jp.jalrefen.chase.atomcoord.AtomCoords;
import jp.jalrefen.chase.atomcoord.Nfdynm2AtomCoords;
import jp.jalrefen.chase.common.CoordsViewerBooter;
import jp.jalrefen.chase.mainpanel.Desktop;

public class acv {

    /**
     * Opens the viewer on the file named by args[0]: an .xyz or .cif file, or else a PHASE
     * F_DYNM file (nfdynm.data) with one frame per step.
     */
    public static void main(String args[]) {
        if (args.length == 0) {
            System.out.println("usage: acv <file.xyz|file.cif|nfdynm.data>");
            return;
        }
        Vector frames = new Vector();
        String name = args[0].toLowerCase();
        if (name.endsWith(".xyz") || name.endsWith(".cif")) {
            AtomCoords coords = new AtomCoords();
            if (coords.importAtomicCoordinatesFrom(args[0])) frames.addElement(coords);
        } else {
            frames = new Nfdynm2AtomCoords(args[0]).getFrames();
        }
        MainPanel mp = new CoordsViewerBooter(frames, new File(args[0]).getAbsoluteFile().getParent(), 0).boot();
        // Started from the command line, the program ends with its window, which Java 3D's renderer
        // thread would outlive; opened from the main window, the program goes on.
        if (mp != null && !Desktop.getDesktop().isShowing()) mp.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

}
