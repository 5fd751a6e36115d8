/*
 * Writes the atom list as an XYZ text file. The file holds the atom count, a fixed title line, and
 * then one line per atom with the element name and three position strings. It returns false if any
 * exception occurs and closes the writer in every case.
 */
package jp.jalrefen.chase.atomcoord;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DecimalFormat;

import jp.jalrefen.chase.common.ConstParameters;

import org.apache.log4j.Logger;

/**
 * 
 * write XYZ file.
 * 
 */
class XYZExporter extends ExporterBase {

    private static Logger logger = Logger.getLogger(XYZExporter.class
            .getName());

    private DecimalFormat formater = ConstParameters.formater;

    protected XYZExporter(File file, AtomCoords coords) {
        super(file, coords);
    }

    public boolean exportAtomCoords() {
        PrintWriter writer = null;
        try {
            // FileWriter replaces any existing file at this path.
            writer = new PrintWriter(new BufferedWriter(
                    new FileWriter(file)));
            String str = new String();
            logger.info("exporting xyz file... " + file.getAbsolutePath());
            // The count comes from coords while the atoms come from list, so the loop needs list
            // to hold at least NumAt atoms.
            int NumAt = coords.getNumAt();
            writer.println(NumAt);
            writer.println("XYZ created by CHASE-3PT");
            for (int i = 0; i < NumAt; i++) {
                Atom atom = list.getAtomAt(i);
                String element = atom.getElementName();
                String[] xyz = atom.getPos();
                // Positions are written as the stored strings, without reformatting through
                // formater.
                writer.println(element + " " + xyz[0] + " " + xyz[1] + " " + xyz[2]);
            }
        } catch (Exception exc) {
            logger.warn("failed write to file: " + file);
            return false;
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
        return true;
    }
}
