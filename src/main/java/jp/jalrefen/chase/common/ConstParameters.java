/*
 * Holds values shared across the program: element table limits, unit tags, conversion factors,
 * message fragments, platform properties read when the class loads, default file names, table
 * column names, combo box choice lists and number formats. The private constructor means the class
 * is used only through its static members.
 */
package jp.jalrefen.chase.common;

import java.text.DecimalFormat;

/**
 * 
 * constant parameters.
 * 
 */
public class ConstParameters {

    private ConstParameters() {
    } // prohibit the use of constructor

    /**
     * Sizes ElementInfo.edef; slot 0 is left empty there, so at most 149 element lines fit.
     */
    public static int MAX_ELEMENTS = 150;

    /**
     * Same value as the -1 that ElementInfo.getNumberFromSymbol returns when no symbol matches.
     */
    public static int NOSUCHELEMENT = -1;

    public static int UNIT_LIST_SIZE = 3;

    public static String TYP_ENERGY = "energy";

    public static String TYP_LEN = "length";

    /**
     * ElementInfo multiplies each mass read from its file by this factor.
     */
    public static double AMU = 1822.87733;

    /**
     * Equal to 180/π; the next constant is π/180.
     */
    public static final double RAD_TO_ANG = 57.29577951308232;

    public static final double ANG_TO_RAD = 0.017453292519943295;

    public static int MAX_PP = 20;

    public static String CONST_CHECK = "consistency check ... ";

    public static String OK = " OK ";

    public static String ERR = " ERROR ";

    public static String WAR = " WARNING ";

    /**
     * These system properties are read once, when the class is first loaded.
     */
    public static String CR = System.getProperty("line.separator");

    public static String FS = System.getProperty("file.separator");

    public static String osName = System.getProperty("os.name");

    public static final String DEFAULT_F_INP = "nfinp.data";

    public static final String DEFAULT_F_KPOINT = "kpoint.data";

    public static final String DEFAULT_F_DYNM = "nfdynm.data";

    public static final String DEFAULT_F_ENF = "nfene.data";

    public static final String DEFAULT_F_CHR = "nfchr.cube";

    public static final String DEFAULT_F_DOS = "dos.data";

    public static final String DEFAULT_F_ENERG = "nfenergy.data";

    public static final String DEFAULT_F_ZAJ = "nfzaj.data";

    public static final String DEFAULT_F_CHGT = "nfchgt.data";

    public static final String DEFAULT_F_CNTN = "continue.data";

    public static final String DEFAULT_F_CNTN_BIN = "continue_bin.data";

    public static final String DEFAULT_OUTPUT = "output000";

    public static final String APPLY_TO_ALL = "apply to all";

    /**
     * Header of the seven-column atom table, in column order.
     */
    public static final String[] COLNAME_ATOM = { "No.", "element", "rx", "ry",
            "rz", "mobile", "weight" };

    public static final String[] ZERO_OR_ONE = { "0", "1" };

    public static final String[] ONE_OR_TWO = { "1", "2" };

    /**
     * The leading empty string gives these lists a blank choice in addition to the values.
     */
    public static final String[] NULL_OR_ZERO_OR_ONE = { "", "0", "1" };

    public static final String[] NULL_OR_ONE_OR_TWO = { "", "1", "2" };

    /**
     * The pattern gives at least one integer digit and exactly six decimals, so 1.5 formats as
     * "1.500000"; the next format gives three decimals.
     */
    public static final DecimalFormat formater = new DecimalFormat("0.000000");

    public static final DecimalFormat formater_smaller_digits = new DecimalFormat(
            "0.000");


    public static String NO_SELECTION ="------------";

    /**
     * Builds the path of the java launcher under the running JRE: with java.home /opt/jre this
     * gives /opt/jre/bin/java. ".exe" is appended when os.name starts with "windows", ignoring
     * case.
     */
    public static String getJavaPath () {
      String javaPath = System.getProperty("java.home") +
          FS + "bin" + FS + "java";
      if (System.getProperty("os.name").trim().toLowerCase().startsWith("windows")) {
          javaPath += ".exe";
      }
      return javaPath;
    }
}
