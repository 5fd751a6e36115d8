/*
 * BioStationViewer : a plain stand-in for the BioStationViewer program, an outside viewer that
 * cannot be had here. It opens a window showing, read-only, the text of the file given with
 * "-f <file>" (or a note that no file was given); closing the window ends it.
 * The build makes target/BioStationViewer.jar of it.
 */
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class BioStationViewer {

	public static void main(String[] args) {
		String file = null;
		for (int i = 0; i + 1 < args.length; i++) {
			if (args[i].equals("-f")) file = args[i + 1];
		}
		String text = "no file given (BioStationViewer -f <file>)";
		if (file != null) {
			try {
				text = new String(Files.readAllBytes(new File(file).toPath()));
			} catch (IOException e) {
				text = "could not read " + file + ": " + e;
			}
		}
		JTextArea area = new JTextArea(text);
		area.setEditable(false);
		JFrame frame = new JFrame(file == null ? "BioStationViewer" : "BioStationViewer - " + new File(file).getName());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(new JScrollPane(area));
		frame.setSize(600, 400);
		frame.setVisible(true);
	}
}
