package jp.jalrefen.chase.graph.chart;

import java.util.List;

import jp.jalrefen.chase.graph.dataset.DataSetElement;
import jp.jalrefen.chase.graph.dataset.PlotProperties;
import jp.jalrefen.chase.graph.dataset.SubPlotProperties;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.CombinedRangeXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/*
 * ChartCreator : builds a combined chart from PlotProperties, one XYPlot per subplot sharing the x
 * axis (DOMAIN) or the y axis (RANGE)
 */
public class ChartCreator {

	public JFreeChart getChart(PlotProperties properties) {
		boolean domain = properties.getPlotOrientation() == PlotProperties.DOMAIN;
		SubPlotProperties[] subs = properties.getSubPlotProperties();
		if (subs == null) {
			subs = new SubPlotProperties[0];
		}
		// the shared axis is labelled after the first series' x (DOMAIN) or y (RANGE) column
		String shared = "";
		if (subs.length > 0 && subs[0].getSeriesCount() > 0) {
			shared = domain ? subs[0].getX(0).getIdentifier() : subs[0].getY(0).getIdentifier();
		}
		NumberAxis sharedAxis = new NumberAxis(shared);
		sharedAxis.setAutoRangeIncludesZero(false);
		XYPlot plot;
		if (domain) {
			CombinedDomainXYPlot cplot = new CombinedDomainXYPlot(sharedAxis);
			cplot.setGap(properties.getGap());
			for (int i = 0; i < subs.length; i++) {
				cplot.add(createSubPlot(subs[i], new NumberAxis(), new NumberAxis(subs[i].getLabel())));
			}
			plot = cplot;
		} else {
			CombinedRangeXYPlot cplot = new CombinedRangeXYPlot(sharedAxis);
			cplot.setGap(properties.getGap());
			for (int i = 0; i < subs.length; i++) {
				cplot.add(createSubPlot(subs[i], new NumberAxis(subs[i].getLabel()), new NumberAxis()));
			}
			plot = cplot;
		}
		if (properties.drawRedundantAxis()) {
			drawRedundantAxis(plot, sharedAxis, domain);
		}
		return new JFreeChart(properties.getTitle(), JFreeChart.DEFAULT_TITLE_FONT, plot, true);
	}

	private XYPlot createSubPlot(SubPlotProperties sub, NumberAxis xAxis, NumberAxis yAxis) {
		XYSeriesCollection collection = new XYSeriesCollection();
		for (int i = 0; i < sub.getSeriesCount(); i++) {
			DataSetElement x = sub.getX(i);
			DataSetElement y = sub.getY(i);
			XYSeries series = new XYSeries(y.getIdentifier() + " (" + y.getDataSet() + ")", true, true);
			int n = Math.min(x.getData().length, y.getData().length);
			for (int j = 0; j < n; j++) {
				try {
					series.add(toDouble(x.getData()[j]), toDouble(y.getData()[j]));
				} catch (Exception e) {
					// not a number (or an empty cell): the point is skipped
				}
			}
			collection.addSeries(series);
		}
		xAxis.setAutoRangeIncludesZero(false);
		yAxis.setAutoRangeIncludesZero(false);
		return new XYPlot(collection, xAxis, yAxis, new XYLineAndShapeRenderer(true, false));
	}

	private double toDouble(String str) {
		// Fortran-style exponents, as GraphPanel reads them: "1.5D+03" becomes "1.5E+03"
		return Double.parseDouble(str.trim().replace('D', 'E').replace('d', 'E'));
	}

	/**
	 * Each subplot gets an axis of its own beside the shared one, kept on the shared axis' range.
	 */
	private void drawRedundantAxis(XYPlot plot, final NumberAxis sharedAxis, boolean domain) {
		List subplots = domain ? ((CombinedDomainXYPlot) plot).getSubplots()
				: ((CombinedRangeXYPlot) plot).getSubplots();
		for (int i = 0; i < subplots.size(); i++) {
			// the subplot beside the shared axis needs none
			if (i == (domain ? subplots.size() - 1 : 0)) {
				continue;
			}
			XYPlot sub = (XYPlot) subplots.get(i);
			final NumberAxis axis = new NumberAxis();
			axis.setRange(sharedAxis.getRange());
			if (domain) {
				sub.setDomainAxis(axis);
			} else {
				sub.setRangeAxis(axis);
			}
			sharedAxis.addChangeListener(new AxisChangeListener() {
				public void axisChanged(AxisChangeEvent event) {
					axis.setRange(sharedAxis.getRange());
				}
			});
		}
	}
}
