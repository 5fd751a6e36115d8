/*
 * Reads a CIF file with Pmodel and fills the AtomCoords given to the constructor. importCell
 * builds the lattice and sets the cell; importAtomCoords calls it first and then adds one atom for
 * each symbol Pmodel returns, at its Cartesian position. If building the lattice fails, no atoms
 * are added and false is returned.
 */
package jp.jalrefen.chase.atomcoord;

import java.io.File;

import jp.jalrefen.pmodel.Pmodel;
import jp.jalrefen.pmodel.PmodelException;

import org.apache.log4j.Logger;

/*
 * CIFImporter : reads a CIF file through Pmodel; atoms expanded by symmetry, Cartesian in angstrom
 */
class CIFImporter extends ImporterBase {

	private static Logger logger = Logger.getLogger(CIFImporter.class.getName());

	private Pmodel pmodel;

	protected CIFImporter(File file, AtomCoords coords) {
		super(file, coords);
		// Empties the list before import; as a plain LinkedList call this makes no undo entry.
		list.clear();
	}

	public boolean importAtomCoords() {
		// importCell must run first, since it creates the pmodel read below.
		if (!importCell()) {
			return false;
		}
		String[] symbol = pmodel.getSymbol();
		double[][] pos = pmodel.getCartesianPosition();
		for (int i = 0; i < symbol.length; i++) {
			list.addAtom(new Atom(symbol[i], pos[i]));
		}
		coords.isCart(true);
		coords.setUnit(AtomCoords.ANGSTROM);
		return true;
	}

	/**
	 * The cells are set without an undo entry.
	 */
	public boolean importCell() {
		logger.info("parsing cif file... " + file.getAbsolutePath());
		pmodel = new Pmodel();
		try {
			pmodel.makeLattice(file.getAbsolutePath());
		} catch (PmodelException e) {
			// Any PmodelException is reported this way, and the cell is left unset.
			logger.warn("unsupported symmetry type");
			return false;
		}
		double[][] vec = pmodel.getCellVec();
		coords.setCell(new Cell(vec[0], vec[1], vec[2]), false);
		double[] len = pmodel.getCellLength();
		double[] ang = pmodel.getCellAngle();
		// The same lattice is passed a second time, as a, b, c and alpha, beta, gamma strings.
		coords.setCell(new Cell(String.valueOf(len[0]), String.valueOf(len[1]), String.valueOf(len[2]),
				String.valueOf(ang[0]), String.valueOf(ang[1]), String.valueOf(ang[2])), false);
		return true;
	}
}
