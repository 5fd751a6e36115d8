/*
 * Reads an XYZ file into the atom list. The first line gives the atom count, the second is a title
 * that is skipped, and then one line is read per atom. Each atom line needs at least four
 * whitespace-separated fields with numeric coordinates. Otherwise import stops with false and
 * keeps the atoms already added. importCell reads nothing.
 */
package jp.jalrefen.chase.atomcoord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

import jp.jalrefen.chase.common.ConstParameters;

import org.apache.log4j.Logger;

/**
 * 
 * read XYZ file.
 * 
 */
class XYZImporter extends ImporterBase {

    private static Logger logger = Logger.getLogger(XYZImporter.class
            .getName());

    private DecimalFormat formater = ConstParameters.formater;

    protected XYZImporter(File file, AtomCoords coords) {
        super(file, coords);
        // The list is emptied as soon as the importer is built, so it is empty even if
        // importAtomCoords later fails before adding anything.
        list.clear();
    }

    public boolean importAtomCoords() {
        FileReader reader = null;
        try {
            reader = new FileReader(file);
            BufferedReader br = new BufferedReader(reader);
            String line = new String();
            logger.info("parsing xyz file... " + file.getAbsolutePath());
            // A missing line makes readLine return null and trim throw; the outer catch turns that
            // into false. A non-numeric count fails the same way.
            int NumAt = Integer.parseInt(br.readLine().trim());
            line = br.readLine().trim();
            for (int i = 0; i < NumAt; i++) {
                line = br.readLine().trim();
                logger.debug("line " + i + ": " + line);
                // Example: "C 0.0 1.5 -2.0" splits into [C, 0.0, 1.5, -2.0]; fields after the
                // fourth are ignored.
                String[] fields = line.split("\\s+");
                String[] pos = new String[3];
                String element = new String();
                if (fields.length < 4) {
                    // i counts atom lines from 0, so the message gives the atom index; atom i is
                    // line i+3 of the file.
                    logger.warn("invalid data found at line " + i);
                    return false;
                }
                element = fields[0];
                for (int j = 1; j < 4; j++) {
                    try {
                        // The parse only checks that the field is a number; the original text is
                        // what gets stored, so its digits and format are kept.
                        Double.parseDouble(fields[j]);
                    } catch (NumberFormatException nfe) {
                        logger.warn("non-numerical data for coordinates found at line"
                                + i);
                        return false;
                    }
                    pos[j - 1] = fields[j];
                }
                Atom atom = new Atom(element, pos);
                list.addAtom(atom);
            }
        } catch (Exception exc) {
            logger.warn("invalid xyz file");
            return false;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioe) {
                    logger.warn("failed to close xyz file");
                }
            }
        }
        return true;
    }

    /**
     * An XYZ file carries no cell here, so nothing is read and success is reported.
     */
    public boolean importCell() {
        return true;
    }
}
