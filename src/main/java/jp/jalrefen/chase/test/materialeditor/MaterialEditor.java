/*
 * A standalone window that holds one atomic configuration in three table models: the atoms
 * (number, element, x, y, z) with spare blank rows, the cell vectors a, b and c, and the cell
 * lengths and angles. Opening a file fills the models through AtomCoords. Saving and the 3-D view
 * go the other way: createCoords rebuilds an AtomCoords from the tables each time, so both use
 * what is currently typed. The directory of the last opened file is the start folder of both file
 * choosers and the directory handed to the viewer.
 */
package jp.jalrefen.chase.test.materialeditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import jp.jalrefen.chase.atomcoord.Atom;
import jp.jalrefen.chase.atomcoord.AtomCoords;
import jp.jalrefen.chase.common.AtomConfigFilter;
import jp.jalrefen.chase.common.CoordsViewerBooter;

/*
 * MaterialEditor : opens, edits and saves one atomic configuration (Cartesian
 * angstrom): the atoms and the cell in tables, .xyz/.cif import, .xyz export
 * and a view in 3-D
 */
@SuppressWarnings("serial")
public class MaterialEditor extends JFrame {

	/** empty rows offered for new atoms */
	private static final int SPARE_ROWS = 20;

	/**
	 * Starts with twenty blank rows; column 0 holds the number, which createCoords does not read.
	 */
	private DefaultTableModel atomModel = new DefaultTableModel(new String[] { "No.", "element", "rx", "ry", "rz" }, SPARE_ROWS);

	/**
	 * Three rows whose first column names the vector; columns 1 to 3 hold its x, y and z parts.
	 */
	private DefaultTableModel cellVecModel = new DefaultTableModel(new Object[][] { { "a" }, { "b" }, { "c" } },
			new String[] { "", "x", "y", "z" });

	/**
	 * A single row holding the cell lengths and angles, after an unnamed first column.
	 */
	private DefaultTableModel cellAbcModel = new DefaultTableModel(new String[] { "", "a", "b", "c", "alpha", "beta", "gamma" }, 1);

	private File dir;

	public MaterialEditor() {
		super("Material editor");
		JPanel buttons = new JPanel();
		addButton(buttons, "open", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				open();
			}
		});
		addButton(buttons, "save as xyz", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
		addButton(buttons, "View in 3-D", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Vector<AtomCoords> frames = new Vector<AtomCoords>();
				frames.add(createCoords());
				// The viewer gets a one-frame list built from the current tables, plus the last
				// opened file's directory, or null before any file was opened.
				new CoordsViewerBooter(frames, dir == null ? null : dir.getPath(), 0).boot();
			}
		});
		JPanel cells = new JPanel(new GridLayout(2, 1));
		cells.add(new JScrollPane(new JTable(cellVecModel)));
		cells.add(new JScrollPane(new JTable(cellAbcModel)));
		cells.setPreferredSize(new Dimension(550, 150));
		getContentPane().add(buttons, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(new JTable(atomModel)), BorderLayout.CENTER);
		getContentPane().add(cells, BorderLayout.SOUTH);
	}

	private void addButton(JPanel panel, String text, ActionListener listener) {
		JButton button = new JButton(text);
		button.addActionListener(listener);
		panel.add(button);
	}

	private void open() {
		// A null dir starts the chooser in the user's default folder.
		JFileChooser chooser = new JFileChooser(dir);
		chooser.addChoosableFileFilter(new AtomConfigFilter());
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		AtomCoords coords = new AtomCoords();
		// On a failed import the tables, the title and dir are left as they were.
		if (!coords.importAtomicCoordinatesFrom(file)) {
			JOptionPane.showMessageDialog(this, "failed import from " + file);
			return;
		}
		dir = file.getParentFile();
		setTitle("Material editor: " + file.getName());
		// The atom table is sized to the atom count plus the spare rows; e.g. 8 atoms give 28
		// rows.
		atomModel.setRowCount(coords.getNumAt() + SPARE_ROWS);
		// no cell of the previous file stays (an xyz has none); the row names stay
		for (DefaultTableModel model : new DefaultTableModel[] { cellVecModel, cellAbcModel }) {
			for (int i = 0; i < model.getRowCount(); i++) {
				// Starting at column 1 keeps the row names ("a", "b", "c") in place.
				for (int j = 1; j < model.getColumnCount(); j++) {
					model.setValueAt(null, i, j);
				}
			}
		}
		coords.updateTable(atomModel, new TableModel[] { cellVecModel, cellAbcModel });
	}

	private void save() {
		JFileChooser chooser = new JFileChooser(dir);
		// Export runs only after the user approves a file, so a cancelled dialog neither exports
		// nor warns.
		if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION
				&& !createCoords().exportAtomicCoordinatesTo(chooser.getSelectedFile())) {
			JOptionPane.showMessageDialog(this, "failed export to " + chooser.getSelectedFile());
		}
	}

	/** the configuration of the tables' non-blank rows */
	private AtomCoords createCoords() {
		Vector<Atom> atoms = new Vector<Atom>();
		for (int i = 0; i < atomModel.getRowCount(); i++) {
			// A row counts as an atom only when its element cell is non-blank, so spare rows and
			// rows whose element was cleared are skipped; coordinates pass through as trimmed
			// text, empty when unset.
			if (cell(i, 1).length() > 0) {
				atoms.add(new Atom(cell(i, 1), new String[] { cell(i, 2), cell(i, 3), cell(i, 4) }));
			}
		}
		AtomCoords coords = new AtomCoords(atoms.toArray(new Atom[0]));
		// The tables are always read as Cartesian coordinates in angstrom, whatever unit or form
		// the opened file had.
		coords.setUnit(AtomCoords.ANGSTROM);
		coords.isCart(true);
		coords.createCellFromTableModel(new TableModel[] { cellVecModel, cellAbcModel });
		return coords;
	}

	private String cell(int row, int column) {
		Object value = atomModel.getValueAt(row, column);
		// Null cells become empty strings, and every value is trimmed.
		return value == null ? "" : value.toString().trim();
	}
}
