/*
 * Keeps the viewer's display settings and a growable element table. Each settings getter reads the
 * global properties again on every call, so nothing is cached. The element table is four parallel
 * arrays that share one index. setElementInfoFile fills the table row by row through addElement,
 * and other code may call addElement to append more rows. Each append copies all four arrays one
 * slot larger, so they always stay the same length.
 */
package jp.jalrefen.chase.acviewer;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Arrays;
import java.util.StringTokenizer;

import jp.jalrefen.chase.settings.GlobalProperties;
import jp.jalrefen.chase.settings.PropertiesManager;

import org.apache.log4j.Logger;

/*
 * ACVDataManager : display settings of the viewer (from the acvconfig settings) and its element
 * table (from the element info file: symbol, r, g, b, display radius, covalent radius per line)
 */
public class ACVDataManager {

	private static Logger logger = Logger.getLogger(ACVDataManager.class.getName());

	private GlobalProperties prop = PropertiesManager.getGlobalProperties(1);
	private MainPanel parent;
	private String[] label;

	/** table index k holds atomic number k+1 */
	private String[] element = new String[0];
	private float[][] color = new float[0][];
	private float[] rad = new float[0];
	private double[] covRad = new double[0];

	public void setParent(MainPanel parent) {
		this.parent = parent;
	}

	public MainPanel getParent() {
		return parent;
	}

	public void setLabel(String[] label) {
		this.label = label;
	}

	/**
	 * Reads the element table; lines starting with "#" and blank lines are skipped.
	 */
	public void setElementInfoFile(String path) {
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(path));
			String line;
			while ((line = br.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(line);
				// A line is used only if it has at least six whitespace-separated tokens and does
				// not start with "#". Tokens past the sixth are ignored.
				if (line.trim().startsWith("#") || st.countTokens() < 6) continue;
				String symbol = st.nextToken();
				float[] rgb = new float[3];
				for (int i = 0; i < 3; i++) rgb[i] = Float.parseFloat(st.nextToken());
				float r = Float.parseFloat(st.nextToken());
				// Each row is symbol, r, g, b, display radius, covalent radius. For example "C 0.2
				// 0.2 0.2 0.3 0.77" appends C with those values.
				addElement(symbol, rgb, r, Double.parseDouble(st.nextToken()));
			}
		} catch (Exception e) {
			// The try wraps the whole loop, so a non-numeric token stops the read there. Rows
			// already appended stay in the table and the rest of the file is skipped.
			logger.error("failed to read the element table from " + path + ": " + e);
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public void addElement(String symbol, float[] rgb, float radius, double covalentRadius) {
		int n = element.length;
		// Duplicate symbols are not checked here, so a symbol added twice gets two indices.
		element = Arrays.copyOf(element, n + 1);
		color = Arrays.copyOf(color, n + 1);
		rad = Arrays.copyOf(rad, n + 1);
		covRad = Arrays.copyOf(covRad, n + 1);
		element[n] = symbol;
		// The rgb array is stored as passed in, so the caller must not reuse it for another
		// element.
		color[n] = rgb;
		rad[n] = radius;
		covRad[n] = covalentRadius;
	}

	public int getNumEl() {
		return element.length;
	}

	public String[] getElement() {
		return element;
	}

	/** fresh copies: callers scale them in place */
	public float[][] getColor() {
		float[][] ret = new float[color.length][];
		for (int i = 0; i < color.length; i++) ret[i] = color[i].clone();
		return ret;
	}

	/**
	 * Unlike getColor, this getter, getCovRad and getElement return the live arrays, so a caller's
	 * writes change the table.
	 */
	public float[] getRad() {
		return rad;
	}

	public double[] getCovRad() {
		return covRad;
	}

	private float getFloat(String key) {
		// Whitespace around the value is trimmed first. A non-numeric setting throws
		// NumberFormatException out of the public getter.
		return Float.parseFloat(prop.getProperty(key).trim());
	}

	private int getInt(String key) {
		return Integer.parseInt(prop.getProperty(key).trim());
	}

	private boolean getBoolean(String key) {
		// Any text other than "true", in any letter case, reads as false.
		return Boolean.valueOf(prop.getProperty(key).trim()).booleanValue();
	}

	private float[] getRGB(String key) {
		// For the key "bg_color" this reads "bg_color_r", "bg_color_g" and "bg_color_b", in that
		// order.
		return new float[] { getFloat(key + "_r"), getFloat(key + "_g"), getFloat(key + "_b") };
	}

	public int getNumNodesAtom() { return getInt("num_nodes_atom"); }
	public int getNumNodesBond() { return getInt("num_nodes_bond"); }
	public int getNumNodesCell() { return getInt("num_nodes_cell"); }

	public Font getFont() {
		return new Font(prop.getProperty("font_name").trim(), Font.PLAIN, getInt("font_size"));
	}

	public float getScale() { return getFloat("scale"); }
	public float getScaleAtom() { return getFloat("scale_atom"); }
	public float getBondWidth() { return getFloat("bond_width"); }
	public float getCellWidth() { return getFloat("cell_width"); }
	public float getBondFactor() { return getFloat("bond_factor"); }

	public float[] getBondColor() { return getRGB("bond_color"); }
	public float[] getCellColor() { return getRGB("cell_color"); }
	public float[] getBgColor() { return getRGB("bg_color"); }

	public boolean getLegend() { return getBoolean("draw_legend"); }
	public boolean getAxis() { return getBoolean("draw_axis"); }
	public boolean getDrawCell() { return getBoolean("draw_cell"); }
	public boolean getText() { return getBoolean("draw_label"); }
	public boolean getMobile() { return getBoolean("draw_mobility"); }

	public int getLabelOffset() { return getInt("label_offset"); }
	public int getMobilityDisplayMode() { return getInt("mobility_display_mode"); }
}
