/*
 * Builds a tabbed form over a GraphPanel's chart, axis, series and annotation attributes. The
 * constructor fills the form from the panel's getters first, then lays out the tabs; fields the
 * panel gives no getter for, such as the title, label and tick fonts and every axis setting except
 * the labels, start from the values written in their declarations. The series tab shows one series
 * at a time and writes its fields back into per-series arrays whenever another series is chosen or
 * apply runs. Apply parses every numeric field before any setter, then passes the whole form to
 * the panel and asks it to update its chart.
 */
package jp.jalrefen.chase.graph.plotattributes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import jp.jalrefen.chase.graph.GraphPanel;
import jp.jalrefen.chase.graph.PropertyEditor;
import jp.jalrefen.chase.mainpanel.InternalFrameChase;

import org.apache.log4j.Logger;

/*
 * PlotAttributesEditor : one form over the attributes of a GraphPanel (title, axes, series,
 * annotations); apply hands them to the panel and updates its chart. Fonts are written as
 * "name-style-size", e.g. "Helvetica-BOLD-12".
 */
@SuppressWarnings("serial")
public class PlotAttributesEditor extends InternalFrameChase implements PropertyEditor {

	private Logger logger = Logger.getLogger(PlotAttributesEditor.class.getName());

	/**
	 * The panel receives each combo's selected index rather than its text, so reordering one of
	 * these arrays changes the number sent for an entry.
	 */
	private static final String[] TICMODES = {"auto", "integer", "fixed unit"};
	private static final String[] RANGEMODES = {"auto", "min - max"};
	private static final String[] PLOTTYPES = {"line only", "points only", "line+points"};
	private static final String[] LINETYPES = {"solid", "dash 10/10", "dash 5/5", "dash 10/5",
			"dash 5/10", "dotted"};
	private static final String[] SHAPETYPES = {"square", "circle", "triangle down", "diamond",
			"half-height square", "triangle up", "half-height circle", "triangle left",
			"half-width square", "triangle right"};
	/**
	 * Selected from getTextAnnotationMode by index; a value other than -1 to 2 makes
	 * setSelectedIndex throw IllegalArgumentException.
	 */
	private static final String[] TEXTMODES = {"replace annotations", "add to annotations", "none"};

	private GraphPanel graphPanel;

	// chart
	private JTextField plotTitle = new JTextField();
	/**
	 * Font.decode reads this back in apply as a bold 12-point Helvetica.
	 */
	private JTextField titleFont = new JTextField("Helvetica-BOLD-12");
	private JCheckBox antiAlias = new JCheckBox();
	private JButton plotColor = new JButton(" ");
	private JButton chartColor = new JButton(" ");

	// axes: index 0 is x, 1 is y
	private JTextField[] label = {new JTextField(), new JTextField()};
	private JTextField[] labelFont = {new JTextField("Helvetica-PLAIN-10"), new JTextField("Helvetica-PLAIN-10")};
	private JTextField[] ticFont = {new JTextField("Helvetica-PLAIN-10"), new JTextField("Helvetica-PLAIN-10")};
	private JComboBox[] ticMode = {new JComboBox(TICMODES), new JComboBox(TICMODES)};
	/**
	 * Tick units and the min and max fields go to the panel as text, so apply's number check does
	 * not cover them.
	 */
	private JTextField[] ticUnit = {new JTextField("1"), new JTextField("1")};
	private JComboBox[] rangeMode = {new JComboBox(RANGEMODES), new JComboBox(RANGEMODES)};
	private JTextField[] min = {new JTextField("-10"), new JTextField("-10")};
	private JTextField[] max = {new JTextField("10"), new JTextField("10")};
	private JCheckBox[] grid = {new JCheckBox(), new JCheckBox()};
	private JCheckBox[] log = {new JCheckBox(), new JCheckBox()};

	// series: the fields show the series chosen in the combo, the arrays hold every series
	private JComboBox series = new JComboBox();
	/**
	 * Index of the series whose values the fields show, -1 for none; storeSeries writes the fields
	 * back to this index, so it may only change after they are stored.
	 */
	private int shownSeries = -1;
	private JCheckBox seriesDefault = new JCheckBox();
	private JComboBox plotType = new JComboBox(PLOTTYPES);
	private JComboBox lineType = new JComboBox(LINETYPES);
	private JComboBox shapeType = new JComboBox(SHAPETYPES);
	private JTextField lineWidth = new JTextField();
	private JTextField shapeSize = new JTextField();
	private JButton seriesColor = new JButton(" ");
	/**
	 * Indexed by series number like the combo's entries; each array needs at least getNumSeries()
	 * elements, since showSeries and storeSeries index them directly.
	 */
	private boolean[] bdefault;
	private int[] plottypes;
	private int[] linetypes;
	private int[] shapetypes;
	private float[] linewidths;
	private double[] shapesizes;
	private Color[] colors;

	// annotations
	private JTextField text = new JTextField();
	private JTextField textX = new JTextField();
	private JTextField textY = new JTextField();
	private JTextField textRotation = new JTextField();
	private JTextField textFont = new JTextField();
	private JComboBox textMode = new JComboBox(TEXTMODES);
	private JTextField imageFile = new JTextField();
	private JTextField imageScale = new JTextField();
	private JTextField imageX = new JTextField();
	private JTextField imageY = new JTextField();
	private JCheckBox pointer = new JCheckBox();
	private JTextField pointerX = new JTextField();
	private JTextField pointerY = new JTextField();
	private JTextField pointerAngle = new JTextField();
	private JTextField pointerBase = new JTextField();
	private JTextField pointerLabel = new JTextField();
	private JTextField pointerFont = new JTextField();
	private JTextField pointerOffset = new JTextField();

	public PlotAttributesEditor(GraphPanel graphPanel) {
		// The title reads graphPanel before the field is assigned, so a null panel fails here.
		super("plot attributes: " + graphPanel.getTitle(), true, true, true, true, new Dimension(480, 420));
		this.graphPanel = graphPanel;
		// init must run first: initGUI ends by showing series 0 from the arrays and combo entries
		// that init fills.
		init();
		initGUI();
	}

	/** the form starts from the panel's values where it has a getter, else from its defaults */
	private void init() {
		plotTitle.setText(graphPanel.getPlotTitle());
		// The colour buttons carry their colour as background, which colorChooser edits and apply
		// reads back.
		antiAlias.setSelected(graphPanel.getAntiAlias());
		plotColor.setBackground(graphPanel.getPlotColor());
		chartColor.setBackground(graphPanel.getChartColor());
		label[0].setText(graphPanel.getXlabel());
		label[1].setText(graphPanel.getYlabel());

		// the panel's own arrays; they are handed back on apply
		bdefault = graphPanel.getPlotDefault();
		plottypes = graphPanel.getPlotType();
		linetypes = graphPanel.getLineType();
		shapetypes = graphPanel.getShapeType();
		linewidths = graphPanel.getLineWidth();
		shapesizes = graphPanel.getShapeSize();
		colors = graphPanel.getSeriesColor();
		int n = graphPanel.getNumSeries();
		String[] legend = graphPanel.getLegendText();
		// With two series and legend {"time", "p", "t"}, the entries are "0: p" and "1: t"; a
		// missing or short legend leaves only the index, as in "1: ".
		for (int i = 0; i < n; i++) {
			// legendtext[0] names the x column, so series i is legendtext[i+1]
			series.addItem(i + ": " + (legend != null && i + 1 < legend.length ? legend[i + 1] : ""));
		}

		text.setText(graphPanel.getTextAnnotationText());
		// Numbers are shown with Double.toString, e.g. 0.5 as "0.5", which num() parses back
		// unchanged.
		textX.setText(Double.toString(graphPanel.getTextAnnotationPosX()));
		textY.setText(Double.toString(graphPanel.getTextAnnotationPosY()));
		textRotation.setText(Double.toString(graphPanel.getTextAnnotationRotAngle()));
		textFont.setText(fontString(graphPanel.getTextAnnotationFont()));
		textMode.setSelectedIndex(graphPanel.getTextAnnotationMode());
		imageFile.setText(graphPanel.getImageFileName());
		imageScale.setText(Double.toString(graphPanel.getImageScale()));
		imageX.setText(Double.toString(graphPanel.getImagePosX()));
		imageY.setText(Double.toString(graphPanel.getImagePosY()));
		pointer.setSelected(graphPanel.getPointerAnnotation());
		pointerX.setText(Double.toString(graphPanel.getPointerAnnotationX()));
		pointerY.setText(Double.toString(graphPanel.getPointerAnnotationY()));
		pointerAngle.setText(Double.toString(graphPanel.getPointerAnnotationRot()));
		pointerBase.setText(Double.toString(graphPanel.getPointerAnnotationBase()));
		pointerLabel.setText(graphPanel.getPointerAnnotationLabel());
		pointerFont.setText(fontString(graphPanel.getPointerAnnotationFont()));
		pointerOffset.setText(Double.toString(graphPanel.getPointerAnnotationOffset()));
	}

	private void initGUI() {
		JTabbedPane tabs = new JTabbedPane();

		JPanel chart = new JPanel(new GridLayout(0, 2));
		row(chart, "plot title", plotTitle);
		row(chart, "title font", titleFont);
		row(chart, "antialias", antiAlias);
		row(chart, "plot colour", plotColor);
		row(chart, "chart colour", chartColor);
		tabs.addTab("chart", top(chart));

		JPanel axes = new JPanel(new GridLayout(0, 3));
		// A header row: an empty name cell over the x and y columns.
		row(axes, "", new JLabel("x"), new JLabel("y"));
		row(axes, "label", label[0], label[1]);
		row(axes, "label font", labelFont[0], labelFont[1]);
		row(axes, "tick font", ticFont[0], ticFont[1]);
		row(axes, "tick mode", ticMode[0], ticMode[1]);
		row(axes, "tick unit", ticUnit[0], ticUnit[1]);
		row(axes, "range", rangeMode[0], rangeMode[1]);
		row(axes, "min", min[0], min[1]);
		row(axes, "max", max[0], max[1]);
		row(axes, "draw grid", grid[0], grid[1]);
		row(axes, "log scale", log[0], log[1]);
		tabs.addTab("axes", top(axes));

		JPanel ser = new JPanel(new GridLayout(0, 2));
		row(ser, "series", series);
		row(ser, "default", seriesDefault);
		row(ser, "plot type", plotType);
		row(ser, "line type", lineType);
		row(ser, "shape type", shapeType);
		row(ser, "line width", lineWidth);
		row(ser, "shape size", shapeSize);
		row(ser, "colour", seriesColor);
		tabs.addTab("series", top(ser));

		JPanel an = new JPanel(new GridLayout(0, 2));
		row(an, "text", text);
		row(an, "text x, y", pair(textX, textY));
		row(an, "text rotation (deg)", textRotation);
		row(an, "text font", textFont);
		row(an, "text", textMode);
		row(an, "image file", imageFile);
		row(an, "image scale", imageScale);
		row(an, "image x, y", pair(imageX, imageY));
		row(an, "pointer", pointer);
		row(an, "pointer x, y", pair(pointerX, pointerY));
		row(an, "pointer angle (deg)", pointerAngle);
		row(an, "pointer base radius", pointerBase);
		row(an, "pointer label", pointerLabel);
		row(an, "pointer font", pointerFont);
		row(an, "pointer label offset", pointerOffset);
		// Only this tab scrolls, as it holds the most rows.
		tabs.addTab("annotations", new JScrollPane(top(an)));

		colorChooser(plotColor);
		colorChooser(chartColor);
		colorChooser(seriesColor);
		// The combo's index has already moved when this runs, so storeSeries first saves the
		// fields into the series shown before; if one is not a number, the combo is set back to
		// that series and its fields are left as typed.
		series.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					storeSeries();
				} catch (NumberFormatException ex) {
					logger.error("not a number: " + ex.getMessage());
					series.setSelectedIndex(shownSeries);
					return;
				}
				showSeries(series.getSelectedIndex());
			}
		});
		// With no series the fields are cleared and storeSeries does nothing.
		showSeries(series.getItemCount() > 0 ? 0 : -1);

		JButton apply = new JButton("apply");
		JButton close = new JButton("close");
		apply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				apply();
			}
		});
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(apply);
		buttons.add(close);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		validate();
	}

	/**
	 * Hands every attribute to the panel and updates its chart; a field that is not a number
	 * stops the apply before anything is handed on.
	 */
	private void apply() {
		try {
			// All annotation numbers are parsed into pos before any setter, so a bad one leaves
			// the panel unchanged; their order is text x, y, rotation, image scale, x, y, pointer
			// x, y, angle, base radius, label offset.
			double[] pos = {num(textX), num(textY), num(textRotation), num(imageScale), num(imageX),
					num(imageY), num(pointerX), num(pointerY), num(pointerAngle), num(pointerBase),
					num(pointerOffset)};
			// storeSeries can throw as well, and it too runs before the first setter.
			storeSeries();

			// An empty title is passed as null, as is an empty image file name below.
			graphPanel.setPlotTitle(plotTitle.getText().length() == 0 ? null : plotTitle.getText());
			// Font.decode falls back to default parts for text it cannot read instead of throwing,
			// so font fields never stop the apply.
			graphPanel.setPlotTitleFont(Font.decode(titleFont.getText()));
			graphPanel.setAntiAlias(antiAlias.isSelected());
			graphPanel.setPlotColor(plotColor.getBackground());
			graphPanel.setChartColor(chartColor.getBackground());

			graphPanel.setXlabel(label[0].getText());
			graphPanel.setYlabel(label[1].getText());
			graphPanel.setXAxisFont(Font.decode(labelFont[0].getText()));
			graphPanel.setYAxisFont(Font.decode(labelFont[1].getText()));
			graphPanel.setTicFontXAxis(Font.decode(ticFont[0].getText()));
			graphPanel.setTicFontYAxis(Font.decode(ticFont[1].getText()));
			graphPanel.setTicModeXAxis(ticMode[0].getSelectedIndex());
			graphPanel.setTicModeYAxis(ticMode[1].getSelectedIndex());
			graphPanel.setTicUnitsXAxis(ticUnit[0].getText());
			graphPanel.setTicUnitsYAxis(ticUnit[1].getText());
			graphPanel.setXAxisRangeMode(rangeMode[0].getSelectedIndex());
			graphPanel.setYAxisRangeMode(rangeMode[1].getSelectedIndex());
			graphPanel.setXAxisMin(min[0].getText());
			graphPanel.setXAxisMax(max[0].getText());
			graphPanel.setYAxisMin(min[1].getText());
			graphPanel.setYAxisMax(max[1].getText());
			graphPanel.setDrawGridX(grid[0].isSelected());
			graphPanel.setDrawGridY(grid[1].isSelected());
			graphPanel.setLogX(log[0].isSelected());
			graphPanel.setLogY(log[1].isSelected());

			// The arrays already hold the shown series' edits, stored above.
			graphPanel.setPlotDefault(bdefault);
			graphPanel.setPlotType(plottypes);
			graphPanel.setLineType(linetypes);
			graphPanel.setShapeType(shapetypes);
			graphPanel.setLineWidth(linewidths);
			graphPanel.setShapeSize(shapesizes);
			graphPanel.setSeriesColor(colors);

			graphPanel.setTextAnnotationText(text.getText());
			graphPanel.setTextAnnotationPosX(pos[0]);
			graphPanel.setTextAnnotationPosY(pos[1]);
			graphPanel.setTextAnnotationRotAngle(pos[2]);
			graphPanel.setTextAnnotationFont(Font.decode(textFont.getText()));
			graphPanel.setTextAnnotationMode(textMode.getSelectedIndex());
			graphPanel.setImageFileName(imageFile.getText().length() == 0 ? null : imageFile.getText());
			graphPanel.setImageScale(pos[3]);
			graphPanel.setImagePosX(pos[4]);
			graphPanel.setImagePosY(pos[5]);
			graphPanel.setPointerAnnotation(pointer.isSelected());
			graphPanel.setPointerAnnotationX(pos[6]);
			graphPanel.setPointerAnnotationY(pos[7]);
			graphPanel.setPointerAnnotationRot(pos[8]);
			graphPanel.setPointerAnnotationBase(pos[9]);
			graphPanel.setPointerAnnotationLabel(pointerLabel.getText());
			graphPanel.setPointerAnnotationFont(Font.decode(pointerFont.getText()));
			graphPanel.setPointerAnnotationOffset(pos[10]);
		} catch (NumberFormatException e) {
			logger.error("not a number: " + e.getMessage());
			return;
		}
		// Reached only when every setter ran, so the chart is updated once for all changes.
		graphPanel.updateChartPanel();
	}

	private void showSeries(int i) {
		shownSeries = i;
		boolean any = i >= 0;
		// Each combo is set by index from the arrays, so a stored type with no matching entry
		// (other than -1) makes setSelectedIndex throw IllegalArgumentException.
		seriesDefault.setSelected(any && bdefault[i]);
		plotType.setSelectedIndex(any ? plottypes[i] : 0);
		lineType.setSelectedIndex(any ? linetypes[i] : 0);
		shapeType.setSelectedIndex(any ? shapetypes[i] : 0);
		lineWidth.setText(any ? Float.toString(linewidths[i]) : "");
		shapeSize.setText(any ? Double.toString(shapesizes[i]) : "");
		// A null colour unsets the button's background, so isBackgroundSet turns false and
		// storeSeries writes null back for this series.
		seriesColor.setBackground(any ? colors[i] : null);
	}

	private void storeSeries() {
		int i = shownSeries;
		if (i < 0) {
			return;
		}
		// Both numbers are parsed before any array is written, so a failure leaves the series
		// unchanged; "1.5" in the width field is stored as 1.5f.
		float w = (float) num(lineWidth);
		double s = num(shapeSize);
		bdefault[i] = seriesDefault.isSelected();
		// The stored indices are positions in PLOTTYPES, LINETYPES and SHAPETYPES.
		plottypes[i] = plotType.getSelectedIndex();
		linetypes[i] = lineType.getSelectedIndex();
		shapetypes[i] = shapeType.getSelectedIndex();
		linewidths[i] = w;
		shapesizes[i] = s;
		// no colour of its own: the renderer picks one
		colors[i] = seriesColor.isBackgroundSet() ? seriesColor.getBackground() : null;
	}

	private void colorChooser(final JButton button) {
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// showDialog returns null when cancelled, which keeps the old colour.
				Color c = JColorChooser.showDialog(button, "colour", button.getBackground());
				if (c != null) {
					button.setBackground(c);
				}
			}
		});
	}

	private double num(JTextField field) {
		// Surrounding spaces are allowed; an empty field throws NumberFormatException like any
		// other non-number.
		return Double.parseDouble(field.getText().trim());
	}

	private String fontString(Font f) {
		String[] styles = {"PLAIN", "BOLD", "ITALIC", "BOLDITALIC"};
		// Font's style value indexes styles: PLAIN 0, BOLD 1, ITALIC 2, BOLD with ITALIC 3, so a
		// bold 12-point Helvetica gives "Helvetica-BOLD-12", the form Font.decode reads.
		return f.getName() + "-" + styles[f.getStyle()] + "-" + f.getSize();
	}

	/**
	 * Adds a label cell, then each component in a cell of its own; in the three-column axes grid
	 * that makes the name, the x field and the y field of one row.
	 */
	private void row(JPanel p, String name, JComponent... comps) {
		p.add(new JLabel(name));
		for (int i = 0; i < comps.length; i++) {
			p.add(comps[i]);
		}
	}

	/**
	 * Puts two fields in one cell so the two-column grid keeps its name and value rows.
	 */
	private JPanel pair(JComponent a, JComponent b) {
		JPanel p = new JPanel(new GridLayout(1, 2));
		p.add(a);
		p.add(b);
		return p;
	}

	/** keeps the rows at their height at the top of a tab */
	private JPanel top(JPanel p) {
		JPanel ret = new JPanel(new BorderLayout());
		ret.add(p, BorderLayout.NORTH);
		return ret;
	}
}
