/*
 * All setters must run before create, which reads numAt, elements, numEl, elementAll and color
 * without checks.
 */
package jp.jalrefen.chase.acviewer.scenegraphelements;

import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.geometry.Text2D;

import java.awt.Font;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

/*
 * LegendObject : a coloured ball and the symbol of each element present, in the upper right corner
 * of the view (it does not turn with the atoms)
 */
class LegendObject extends SceneGraphElement {

	private int numAt;
	private String[] elements;
	private int numEl;
	private String[] elementAll;
	private float[][] color;
	/**
	 * The sphere division count passed to Sphere, 20 unless setNumNodes changes it.
	 */
	private int numNodes = 20;

	public int getType() {
		return 4;
	}

	public void setNumAt(int numAt) {
		this.numAt = numAt;
	}

	public void setElements(String[] elements) {
		this.elements = elements;
	}

	public void setNumEl(int numEl) {
		this.numEl = numEl;
	}

	public void setElementAll(String[] elementAll) {
		this.elementAll = elementAll;
	}

	public void setColor(float[][] color) {
		this.color = color;
	}

	public void setNumNodes(int numNodes) {
		this.numNodes = numNodes;
	}

	protected void create() {
		// Distinct non-blank symbols among the first numAt entries, in order of first appearance,
		// so each element gets one row. numAt must not exceed elements.length.
		Vector present = new Vector();
		for (int i = 0; i < numAt; i++) {
			if (elements[i] != null && elements[i].trim().length() > 0 && !present.contains(elements[i]))
				present.addElement(elements[i]);
		}
		for (int k = 0; k < present.size(); k++) {
			int el = 1;
			// A symbol missing from elementAll keeps index 1, the colour of the table's second
			// entry. If a symbol appears twice in the table, the last match wins.
			for (int j = 0; j < numEl; j++) if (elementAll[j].equals(present.get(k))) el = j;
			Appearance app = new Appearance();
			Material material = new Material();
			material.setDiffuseColor(new Color3f(color[el]));
			app.setMaterial(material);

			Transform3D t3d = new Transform3D();
			// Row k sits at y = 0.7 - 0.1k. For example, the third symbol (k = 2) is placed at
			// (0.8, 0.5, 0).
			t3d.set(new Vector3d(0.8, 0.7 - 0.1 * k, 0.0));
			TransformGroup tg = new TransformGroup(t3d);
			tg.addChild(new Sphere(0.03f, Sphere.GENERATE_NORMALS, numNodes, app));
			Text2D symbol = new Text2D((String) present.get(k), new Color3f(0, 0, 0), "TimesRoman", 18, Font.PLAIN);
			Transform3D shift = new Transform3D();
			// The label sits just right of and below its ball, whose radius is 0.03.
			shift.set(new Vector3d(0.05, -0.03, 0.0));
			TransformGroup label = new TransformGroup(shift);
			label.addChild(symbol);
			tg.addChild(label);
			addChild(tg);
		}
	}

	/**
	 * Both updates do nothing, so the legend keeps what create built.
	 */
	public void configDataUpdate() {}
	public void configDataUpdate(boolean rescaleOnCombobox) {}
}
