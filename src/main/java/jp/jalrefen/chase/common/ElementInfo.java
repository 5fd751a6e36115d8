/*
 * Loads element symbols and masses from the file named by global property set 3, answers lookups
 * between atomic number, symbol and mass, and supplies them as combo box choices. The constructor
 * first counts the data lines to set num_elements, then setEdef fills edef from index 1, so atomic
 * number n is edef[n] and slot 0 stays empty. Numbers outside 1 to num_elements-1 give "" or -1.
 * Masses are stored as strings of the file value times AMU.
 */
package jp.jalrefen.chase.common;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

import jp.jalrefen.chase.settings.PropertiesManager;

import org.apache.log4j.Logger;

/**
 * exchangeable class definining relation between element and its atomic number
 * 
 */
public class ElementInfo implements ComboBoxChoices {

    private Logger logger = Logger.getLogger(ElementInfo.class.getName());

    /**
     * Copied from ConstParameters when the object is built.
     */
    int MAX_ELEMENTS;

    int NOSUCHELEMENT;

    /**
     * Data line count plus one: 118 data lines give 119. An unreadable file gives -1 and so 0.
     */
    public int num_elements; // including NOSUCHELEMENT

    /**
     * Holds MAX_ELEMENTS slots. A data line past slot MAX_ELEMENTS-1 makes setEdef throw and stop
     * reading there.
     */
    public ElementDef[] edef;

    private String elementInfoFile = new String();

    public ElementInfo() {
        MAX_ELEMENTS = ConstParameters.MAX_ELEMENTS;
        NOSUCHELEMENT = ConstParameters.NOSUCHELEMENT;
        // 3: element info file settings
        elementInfoFile = PropertiesManager.getGlobalProperties(3)
                .getFileName();
        edef = new ElementDef[MAX_ELEMENTS];
        // The count is taken before any slot is filled, by a separate pass over the same file.
        num_elements = getNumElementInfo() + 1;
        // Every slot holds an ElementDef before setEdef runs, including slots that no data line
        // fills.
        for (int i = 0; i < MAX_ELEMENTS; i++) {
            edef[i] = new ElementDef();
        }
        setEdef();
    }

    /**
     * The k-th non-blank line not starting with "#" fills edef[k], starting at 1. The symbol is the first field and
     * the mass is the seventh; fields two to six are skipped. An error stops reading, keeps
     * earlier entries and prints a message.
     */
    private void setEdef() {

        int i = 1;
        String line = new String();
        FileReader reader = null;
        try {
            reader = new FileReader(elementInfoFile);
            BufferedReader br = new BufferedReader(reader);
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (!line.startsWith("#") && line.length() > 0) {
                    StringTokenizer st = new StringTokenizer(line);
                    edef[i].setSymbol(st.nextToken());
                    st.nextToken();
                    st.nextToken();
                    st.nextToken();
                    st.nextToken();
                    st.nextToken();
                    String string = st.nextToken();
                    // Example: a mass of 12.011 times AMU gives a string starting "21894.5796",
                    // and those ten characters are kept. A product string shorter than ten
                    // characters makes charAt throw, which stops reading.
                    string = Double.toString(Double.parseDouble(string)
                            * ConstParameters.AMU);
                    char[] value = new char[10]; // mass keeps the first 10 characters
                    for (int ic = 0; ic < 10; ic++) {
                        value[ic] = string.charAt(ic);
                    }
                    edef[i].setMass(new String(value, 0, 10));
                    i++;
                }
            }
        } catch (Exception e) {
            // Errors go to standard output, not to the logger; slots filled before the failing
            // line keep their values.
            System.out.println("failed to read elementinfo,");
            System.out.println(e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
            }
        }
        return;
    }

    /**
     * Counts non-blank lines not starting with "#" after trimming; returns -1 if the file cannot be read.
     */
    private int getNumElementInfo() {
        int i = 0;
        try {
            FileReader reader = new FileReader(elementInfoFile);
            BufferedReader br = new BufferedReader(reader);
            String line;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (!line.startsWith("#") && line.length() > 0) {
                    i++;
                }
            }
            reader.close();
        } catch (Exception e) {
            System.out.println("failed to read elementinfo,");
            System.out.println(e);
            return -1;
        }
        return i++;
    }

    /**
     * Valid numbers run from 1 to num_elements-1; with num_elements 119, both 0 and 119 give "".
     */
    public String getSymbolFromNumber(int iat) {
        if (iat >= num_elements) {
            return "";
        } else if (iat < 1) {
            return ""; // must begin 1 !!! not 0
        } else {
            return edef[iat].getSymbol();
        }
    }

    public String getMassFromNumber(int iat) {
        if (iat >= num_elements) {
            return "";
        } else if (iat < 1) {
            return ""; // must begin 1 !!! not 0
        } else {
            return edef[iat].getMass();
        }
    }

    /**
     * Linear case-insensitive search from 1, so the first of any duplicate symbols wins. With
     * num_elements at most 1 the loop never runs and iret stays -1. A null symbol makes
     * compareToIgnoreCase throw.
     */
    public String getMassFromSymbol(String symbol) {
        int iret = -1;
        int i;
        for (i = 1; i < num_elements; i++) {
            iret = edef[i].getSymbol().compareToIgnoreCase(symbol);
            if (iret == 0) { 
                break;
            }
        }
        if (iret != 0) { // not found
            return "";
        } else {
            return edef[i].getMass();
        }
    }

    /**
     * Same search as getMassFromSymbol, but returns the matching index, which is the atomic
     * number.
     */
    public int getNumberFromSymbol(String symbol) {
        int iret = -1;
        int i;
        for (i = 1; i < num_elements; i++) {
            iret = edef[i].getSymbol().compareToIgnoreCase(symbol);
            if (iret == 0) { 
                break;
            }
        }
        if (iret != 0) { // not found
            return -1;
        } else {
            return i;
        }
    }

    /**
     * Slot 0 is a blank choice and slot i is the symbol of number i, so array positions line up
     * with atomic numbers. Math.max keeps one slot when num_elements is 0.
     */
    public Object[] getChoices() {
        String[] ret = new String[Math.max(num_elements, 1)];
        ret[0] = "";
        for (int i = 1; i < num_elements; i++) {
            ret[i] = getSymbolFromNumber(i);
        }
        return ret;
    }

    /**
     * Index 0 gives symbols, 1 gives numbers and 2 gives masses. Any other index logs an error and
     * returns null.
     */
    public Object[] getChoices(int index) {
        if (index == 0) { // element
            return getChoices();
        } else if (index == 1) { // atomic number
            // These labels start at "1": with num_elements 3 they are "1","2","3", one ahead of
            // the positions used by the symbol and mass lists.
            String[] ret = new String[num_elements];
            for (int i = 0; i < num_elements; i++) {
                ret[i] = String.valueOf(i + 1);
            }
            return ret;
        } else if (index == 2) { // mass
            // Aligned with getChoices(): slot 0 blank, slot i the mass of number i.
            String[] ret = new String[Math.max(num_elements, 1)];
            ret[0] = "";
            for (int i = 1; i < num_elements; i++) {
                ret[i] = getMassFromNumber(i);
            }
            return ret;
        } else {
            logger.error("wrong specification of index!");
            return null;
        }
    }

    public Object[] getChoices(String index) {
        if (index.trim().equals("element")) {
            return getChoices();
        } else if (index.trim().equals("atomic_number")) {
            String[] ret = new String[num_elements];
            for (int i = 0; i < num_elements; i++) {
                ret[i] = String.valueOf(i + 1);
            }
            return ret;
        } else if (index.trim().equals("mass")) {
            // Starts at 0, where getMassFromNumber gives "", so this matches getChoices(2) except
            // that an empty table yields an empty array here.
            String[] ret = new String[num_elements];
            for (int i = 0; i < num_elements; i++) {
                ret[i] = getMassFromNumber(i);
            }
            return ret;
        } else {
            logger.error("wrong specification of index!");
            return null;
        }
    }

    /**
     * Every index gets an empty tooltip.
     */
    public String getToolTipTexts(int index) {
        return "";
    }
}
