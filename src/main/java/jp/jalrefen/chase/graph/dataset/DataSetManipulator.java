/*
 * Lists the columns of the data set picked in the combo, once for x and once for y, and builds
 * subplots from them. Each add pairs one x column with every chosen y column, as series of a new
 * subplot or of the selected one. The subplots are held both in properties and in subModel, and
 * each add or remove changes the two together. Plot copies the form's title, gap, orientation and
 * redundant-axis choice into properties and hands it to a new GraphPanel, which gets the export
 * folder given to the constructor.
 */
package jp.jalrefen.chase.graph.dataset;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import jp.jalrefen.chase.graph.GraphPanel;
import jp.jalrefen.chase.mainpanel.InternalFrameChase;

import org.apache.log4j.Logger;

/*
 * DataSetManipulator : composes subplots from the columns of the data sets (an x column and one or
 * more y columns per step) and plots them as one combined chart in a GraphPanel
 */
@SuppressWarnings("serial")
public class DataSetManipulator extends InternalFrameChase {

	private Logger logger = Logger.getLogger(DataSetManipulator.class.getName());

	/**
	 * One object serves the frame's whole life: subplots stay in it from one plot to the next, and
	 * every GraphPanel that plot() makes is given this same instance.
	 */
	private PlotProperties properties = new PlotProperties();

	private JComboBox sets;
	/**
	 * xModel and yModel are filled with the same DataSetElement objects; subModel holds the
	 * SubPlotProperties in the order they were added.
	 */
	private DefaultListModel xModel = new DefaultListModel();
	private DefaultListModel yModel = new DefaultListModel();
	private DefaultListModel subModel = new DefaultListModel();
	private JList xList = new JList(xModel);
	private JList yList = new JList(yModel);
	private JList subList = new JList(subModel);

	private JTextField title = new JTextField();
	private JComboBox orientation = new JComboBox(new String[] {"x (domain)", "y (range)"});
	/**
	 * Read as a double only when plot() runs, so a bad value is reported then and not while
	 * typing.
	 */
	private JTextField gap = new JTextField("10");
	private JCheckBox redundant = new JCheckBox();
	private JTextField label = new JTextField();

	/** the folder that the chart's export proposes */
	private String projdir;

	public DataSetManipulator(DataSet[] dataSets, String projdir) {
		super("plot data sets", true, true, true, true, new Dimension(600, 420));
		this.projdir = projdir;
		// A null array gives an empty combo, so showDataSet finds no selected item and leaves both
		// lists empty.
		sets = new JComboBox(dataSets == null ? new DataSet[0] : dataSets);
		initGUI();
		// A combo built from a non-empty array selects its first item, so this lists that data
		// set's columns before the user picks one.
		showDataSet();
	}

	private void initGUI() {
		JPanel form = new JPanel(new GridLayout(0, 2));
		form.add(new JLabel("title"));
		form.add(title);
		form.add(new JLabel("shared axis"));
		form.add(orientation);
		form.add(new JLabel("gap"));
		form.add(gap);
		form.add(new JLabel("draw redundant axis"));
		form.add(redundant);

		// Only one x column can be picked; yList keeps JList's default multiple selection, so one
		// add can make several series.
		xList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		subList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JPanel columns = new JPanel(new BorderLayout());
		columns.setBorder(new TitledBorder("data"));
		columns.add(sets, BorderLayout.NORTH);
		JPanel lists = new JPanel(new GridLayout(1, 2));
		lists.add(titled(new JScrollPane(xList), "x"));
		lists.add(titled(new JScrollPane(yList), "y"));
		columns.add(lists, BorderLayout.CENTER);

		JButton addNew = new JButton("add as new subplot");
		JButton addTo = new JButton("add to selected subplot");
		JButton remove = new JButton("remove subplot");
		JPanel subButtons = new JPanel();
		subButtons.setLayout(new BoxLayout(subButtons, BoxLayout.Y_AXIS));
		JPanel labelRow = new JPanel(new GridLayout(1, 2));
		labelRow.add(new JLabel("label of new subplot"));
		labelRow.add(label);
		subButtons.add(labelRow);
		subButtons.add(addNew);
		subButtons.add(addTo);
		subButtons.add(remove);
		JPanel subplots = new JPanel(new BorderLayout());
		subplots.setBorder(new TitledBorder("subplots"));
		subplots.add(subButtons, BorderLayout.NORTH);
		subplots.add(new JScrollPane(subList), BorderLayout.CENTER);

		JPanel center = new JPanel(new GridLayout(1, 2));
		center.add(columns);
		center.add(subplots);

		JButton plot = new JButton("plot");
		JButton close = new JButton("close");
		JPanel buttons = new JPanel();
		buttons.add(plot);
		buttons.add(close);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(form, BorderLayout.NORTH);
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		// Switching sets clears both lists, so any x and y selection is lost; subplots already
		// built keep the elements they were given.
		sets.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showDataSet();
			}
		});
		addNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addSeries(true);
			}
		});
		addTo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addSeries(false);
			}
		});
		remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The subplot is dropped from properties and from subModel together, so the list
				// keeps matching what will be plotted.
				SubPlotProperties sp = (SubPlotProperties) subList.getSelectedValue();
				if (sp != null) {
					properties.removeSubPlotProperty(sp);
					subModel.removeElement(sp);
				}
			}
		});
		plot.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				plot();
			}
		});
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		validate();
	}

	private JPanel titled(JScrollPane scroll, String name) {
		JPanel p = new JPanel(new BorderLayout());
		p.setBorder(new TitledBorder(name));
		p.add(scroll, BorderLayout.CENTER);
		return p;
	}

	/** lists the columns of the chosen data set for x and y */
	private void showDataSet() {
		xModel.clear();
		yModel.clear();
		DataSet set = (DataSet) sets.getSelectedItem();
		if (set == null || set.getData() == null) {
			return;
		}
		DataSetElement[] elements = set.getData();
		for (int i = 0; i < elements.length; i++) {
			xModel.addElement(elements[i]);
			yModel.addElement(elements[i]);
		}
	}

	/**
	 * Adds one series per chosen y column, all against the chosen x column, to a new subplot or to
	 * the selected one.
	 */
	private void addSeries(boolean newSubPlot) {
		DataSetElement x = (DataSetElement) xList.getSelectedValue();
		List ys = yList.getSelectedValuesList();
		// Nothing is added unless both sides are chosen; the message goes only to the log.
		if (x == null || ys.isEmpty()) {
			logger.error("select one x and at least one y column!");
			return;
		}
		SubPlotProperties sp = (SubPlotProperties) subList.getSelectedValue();
		// With no subplot selected, "add to selected subplot" also creates a new one.
		if (newSubPlot || sp == null) {
			String name = label.getText().trim();
			// A blank label takes the identifier of the first chosen y column in list order: x
			// "time" with y "p" and "t" gives a subplot "p", shown in the list as "p : p(time)
			// t(time)".
			sp = new SubPlotProperties(name.length() != 0 ? name : ys.get(0).toString());
			properties.addSubPlotProperties(sp);
			subModel.addElement(sp);
		}
		for (int i = 0; i < ys.size(); i++) {
			// There is no duplicate check: adding the same pair twice gives two identical series.
			sp.addSeries(x, (DataSetElement) ys.get(i));
		}
		// Selecting the subplot sends the next "add to selected subplot" to it; repaint redraws
		// its entry, whose text grows with each series without the model being told.
		subList.setSelectedValue(sp, true);
		subList.repaint();
	}

	private void plot() {
		// With nothing to plot, no GraphPanel is opened.
		if (properties.getSubPlotCount() == 0) {
			logger.error("add at least one subplot!");
			return;
		}
		try {
			// The gap is parsed first; when it fails, none of the form's settings reach
			// properties.
			properties.setGap(Double.parseDouble(gap.getText().trim()));
		} catch (NumberFormatException e) {
			logger.error("gap is not a number: " + gap.getText());
			return;
		}
		properties.setTitle(title.getText());
		// Combo index 0 is the "x (domain)" entry.
		properties.setPlotOrientation(orientation.getSelectedIndex() == 0 ? PlotProperties.DOMAIN
				: PlotProperties.RANGE);
		properties.drawRedundantAxis(redundant.isSelected());
		// Each press opens a new GraphPanel; earlier ones are not closed here.
		GraphPanel graph = new GraphPanel(title.getText(), properties);
		graph.setProjDir(projdir);
		graph.display();
	}
}
