/*
 * Shows a table of number strings as a JFreeChart chart inside an internal frame: an XY line chart
 * when type is 0, a pie chart when it is 1. Callers set the type, the labels and the style through
 * the setters, and setData turns the table into a dataset. createGraphPanel then builds the chart
 * and the panel, and updateChart applies every stored setting to the chart. The update button runs
 * updateChart again, and the property button opens a PlotAttributesEditor on this panel. The
 * constructor that takes PlotProperties uses a chart from ChartCreator, and updateChart leaves
 * that chart alone.
 */
package jp.jalrefen.chase.graph;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import jp.jalrefen.chase.common.Drawable;
import jp.jalrefen.chase.common.PDFExporter;
import jp.jalrefen.chase.common.SVGExporter;
import jp.jalrefen.chase.graph.chart.ChartCreator;
import jp.jalrefen.chase.graph.dataset.PlotProperties;
import jp.jalrefen.chase.graph.plotattributes.PlotAttributesEditor;
import jp.jalrefen.chase.mainpanel.Desktop;
import jp.jalrefen.chase.mainpanel.InternalFrameChase;

import org.apache.log4j.Logger;
import org.freehep.graphicsbase.util.export.ExportDialog;
import org.freehep.graphicsio.exportchooser.ImageExportFileType;
import org.freehep.graphicsio.pdf.PDFExportFileType;
import org.freehep.graphicsio.svg.SVGExportFileType;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYImageAnnotation;
import org.jfree.chart.annotations.XYPointerAnnotation;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Implements Drawable through draw, which paints the current chart into any Graphics2D, and export
 * passes this panel to the PDF and SVG exporters.
 */
public class GraphPanel extends InternalFrameChase implements Drawable {

    private Logger logger = Logger.getLogger( GraphPanel.class.getName() );

    private JFreeChart chart;

    /**
     * Read by setData, createInitialChart and updateChart, so it must be set before setData. For
     * any value other than 0 or 1, none of them builds data or a chart.
     */
    private int type = 0;//  0:XYPlot 1:PieChart
    private JDesktopPane desktop = Desktop.getDesktop();
    
    private String deftiltle = "graph panel";
    private String title =  null;
    private String xlabel =  "x";
    private String ylabel =  "y";
    private String plottitle =  null;
    /**
     * These strings are parsed only when they are used: the tick units when a tick mode is 2, the
     * bounds when a range mode is 1. A string that fails to parse leaves automatic ticks or an
     * automatic range.
     */
    private String ticunitsx = "1";
    private String ticunitsy = "1";
    private String xaxismax = "10";
    private String yaxismax = "10";
    private String xaxismin = "-10";
    private String yaxismin = "-10";
    private String ticunits = "";
    /**
     * For the XY chart, data[0][j] is the x value of row j and data[i][j] is the y value of series
     * i in that row. For a pie, data[0] holds the categories and data[1] their values.
     */
    private String[][] data;

    /**
     * legendtext[0] belongs to the x column and legendtext[i] names series i. Its length, not
     * data's, sets how many series createXYSeriesCollection reads on its first pass.
     */
    private String[] legendtext;
    private String legendanchor;
    private boolean blegend = false;
    private boolean bantialias = false;
    private boolean bgridx = false;
    private boolean bgridy = false;
    private boolean blogx = false;
    private boolean blogy = false;
    private Color plotcolor = Color.WHITE;
    private Color chartcolor = Color.WHITE;
    /**
     * Tick modes: 0 keeps the axis's own ticks, 1 forces whole-number ticks, and 2 uses a fixed
     * step parsed from the matching tic-units string.
     */
    private int ticmodex = 0;
    private int ticmodey = 0;
    /**
     * Range modes: 0 is an automatic range, and 1 uses the min and max strings.
     */
    private int xaxisrangemode = 0;
    private int yaxisrangemode = 0;
    /**
     * Number of series in the current dataset, and the length that every per-series style array
     * below must have.
     */
    private int NumSeries = 0;

    /**
     * Parallel arrays indexed by series. updateChart reads entries 0 to NumSeries-1. A true
     * bplotdefault entry ignores the other arrays for that series. plottype 0 draws lines only, 1
     * draws points only, and any other value draws both.
     */
    private int[] plottype;
    private boolean bplotdefault[];
    private int[] linetype;
    private int[] shapetype;
    private float linewidth[];
    private double shapesize[];

    private float linewidth_wk; 
    private double shapesize_wk;
    
    private Color [] seriescolor;

    private double defaultshapesize = 6.0;
    private float defaultlinewidth = 1.0f;

    private Font titlefont = new Font("Helvetica", Font.BOLD, 12);
    private Font legendfont = new Font("Helvetica", Font.PLAIN, 10);
    private Font xaxisfont = new Font("Helvetica", Font.PLAIN, 10);
    private Font yaxisfont = new Font("Helvetica", Font.PLAIN, 10);
    private Font xaxisticfont = new Font("Helvetica", Font.PLAIN, 10);
    private Font yaxisticfont = new Font("Helvetica", Font.PLAIN, 10);


    private Font	textanfont		= new Font("Helvetica", Font.PLAIN, 12);
    private String	textantext 		= new String();
    private double	textanposx		= 0.0;
    private double	textanposy		= 0.0;
    /**
     * Text annotation mode: 0 clears all plot annotations before adding the text, 1 adds the text
     * on top of earlier ones, and 2 adds no text and clears nothing.
     */
    private int		textanmode		= 0;
    private double  textanrotation  = 0.0;

    private boolean bpointerAnnotation = false;
    private double	pointerAnnotationX = 0.0;
    private double	pointerAnnotationY = 0.0;
    private double	pointerAnnotationRot = 0.0;
    private double  pointerAnnotationBase = 35.0;
    private String  pointerAnnotationLabel = "";
    private Font	pointerAnnotationFont = new Font("Helvetica", Font.PLAIN, 10);
    private double  pointerAnnotationOffset = 0.0;

    private String  imageFileName;
    /**
     * Width of the image annotation as a fraction of this frame's width.
     */
    private double	imageScale = 1.0;
    private double	imagePosX = 0.0;
    private double	imagePosY = 0.0;

    private ChartPanel chartPanel ;
    /**
     * This is the collection handed to the XY chart, so rebuilding it in place updates the drawn
     * chart without replacing the plot's dataset.
     */
    private XYSeriesCollection dataset  = new XYSeriesCollection();
    private XYSeriesCollection dataset2 = new XYSeriesCollection();

    /**
     * Values add up over calls, because setValue on a category that is already present replaces
     * its value rather than adding a second entry.
     */
    private DefaultPieDataset datasetpie = new DefaultPieDataset();

    private Container cont;

    /**
     * Holds every editor opened with the property button, so that destroy can dispose of each one
     * with the frame.
     */
    private Vector propVector = new Vector();

    /**
     * Folder that the export dialog suggests as the save location.
     */
    private String projdir = new String();

    private ChartCreator chartCreator;
    private PlotProperties plotProperties;

    private PlotAttributesEditor paeditor;

    
    // Constructor //

    public GraphPanel(String title, String[][] data) {
        // legendtext is still null here, so createXYSeriesCollection falls back to its second pass
        // and names the series y1, y2 and so on. No chart exists until createGraphPanel is called.
        super(title, true, true, true, true, new Dimension(512,512));
        this.title = title;
        this.data = data;
        // create graph here
        createXYSeriesCollection(true);
	addDestroyer();
    }

    /**
     * No data is set. The caller supplies type, data and styles, then calls createGraphPanel.
     */
    public GraphPanel(String title) {
        super(title, true, true, true, true, new Dimension(512,512));
        this.title = title;
	addDestroyer();
    }
  
    /**
     * Because plotProperties is non-null for this panel, updateChart returns at once. The setters
     * therefore do not change this chart.
     */
    public GraphPanel(String title, PlotProperties properties) {
        super(title, true, true, true, true, new Dimension(512,512));
        this.title = title;
	plotProperties = properties;

	chartCreator = new ChartCreator();
	chart = chartCreator.getChart(properties);
	Container container = this.getContentPane();
	container.setLayout(new BoxLayout(container,  BoxLayout.Y_AXIS));

	chartPanel = new ChartPanel(chart, true,true,true,true,true);
        // The chart takes the frame's current size as its preferred size.
        chartPanel.setPreferredSize(getSize());
        container.add(chartPanel);
	container.add(createButtonPanel());

    }

    public JFreeChart getChart() {
	return chart;
    }

    public PlotProperties getPlotProperties() {
	return plotProperties;
    }
    
     // Property //

     public String toString() {
	 return "title: " + title;
     }

	/**
	 * Closing the frame through its window controls runs destroy, so open editors are disposed
	 * along with it.
	 */
	private void addDestroyer() {
		    this.addInternalFrameListener( new InternalFrameListener() {
			public void internalFrameClosed( InternalFrameEvent ec ) {} 
			public void internalFrameActivated( InternalFrameEvent ea ) {}
			public void internalFrameClosing( InternalFrameEvent eclosing ) {
			    destroy(); // dispose JDialog objects
			}
			public void internalFrameDeactivated( InternalFrameEvent edea ) {}
			public void internalFrameDeiconified( InternalFrameEvent edei ) {}
			public void internalFrameIconified( InternalFrameEvent ei ) {}
			public void internalFrameOpened( InternalFrameEvent eo ) {} 
		    } ); 
	}

    private void destroy() {
	// destroy all sub-windows (PlotAtributeEditor, ... )
	for (int i = 0; i < propVector.size(); i++) {
	    PropertyEditor pe = (PropertyEditor) (propVector.get(i)); 
	    if (pe != null) pe.dispose();
	}
	dispose();
    }
    /**
     * The order matters: createGraph creates chartPanel and the initial chart from the current
     * type and dataset, and updateChart then styles that chart. Type, data and styles must
     * therefore be set before this call.
     */
    public void createGraphPanel() {
	cont = getContentPane();
	cont.setLayout(new BoxLayout(cont, BoxLayout.Y_AXIS));
	cont.add(createGraph());
	updateChart();
	chartPanel.setChart(chart);
	cont.add(createButtonPanel());
    }

    // Setter //

    public void setType(int type) {
	this.type = type; 
    }
    public int getType() {
	return type; 
    }

    public void setTitle(String title) { 
	this.title = title; 
    }
    public String getTitle() {
	return title; 
    }
    public void setXlabel(String xlabel) { 
	this.xlabel = xlabel; 
    }
    public String getXlabel() {
	return xlabel; 
    }
    public void setXAxisFont(Font xaxisfont) { 
	this.xaxisfont= xaxisfont; 
    }
    public void setYAxisFont(Font yaxisfont) { this.yaxisfont= yaxisfont;}
    
    public void setYlabel(String ylabel) {
	this.ylabel = ylabel;
    }
    public String getYlabel() {
	return ylabel;
    }
    public void setPlotTitle(String plottitle) { 
	this.plottitle = plottitle; 
    }
    public String getPlotTitle() {
	return plottitle;
    }
    public void setPlotTitleFont(Font titlefont) { 
	this.titlefont = titlefont; 
    }
    /**
     * Set the type first: type 0 clears and rebuilds the XY series, type 1 adds the rows to the
     * pie dataset, and any other type stores the table only.
     */
    public void setData (String[][]data) {
	this.data = data;
	if(type == 0)
	    createXYSeriesCollection(true);
	else if(type == 1)
	    createPieData();
	    
    }
    public String[][] getData() {
	return data;
    }
    public void setDrawLegendOrNot(boolean blegend) {
	this.blegend = blegend;
    }
    public boolean getDrawLegendOrNot() {
	return blegend;
    }
    public void setLegendText (String[]legendtext) {
	this.legendtext = legendtext;
    }
    public String[] getLegendText() {
	return legendtext;
    }
    public void setLegendFont (Font legendfont) {
	this.legendfont = legendfont;
    }
    public Font getLegendFont() {
	return legendfont;
    }
    public void setLegendAnchor (String legendanchor){
	this.legendanchor = legendanchor;
    }
    public void setAntiAlias (boolean bantialias) {
	this.bantialias = bantialias;
    }
    public boolean getAntiAlias () {
	return bantialias;
    }
    public void setTicModeXAxis(int ticmodex) {
	this.ticmodex = ticmodex;
    }
    public void setTicModeYAxis(int ticmodey) {
	this.ticmodey = ticmodey;
    }
    public void setTicUnitsXAxis(String ticunitsx) {
	this.ticunitsx = ticunitsx;
    }
    public void setTicUnitsYAxis(String ticunitsy) {
	this.ticunitsy = ticunitsy;
    }
    public void setTicFontXAxis(Font xaxisticfont) {
	this.xaxisticfont = xaxisticfont;
    }
    public void setTicFontYAxis(Font yaxisticfont) {
	this.yaxisticfont = yaxisticfont;
    }
    public void setXAxisRangeMode(int xaxisrangemode) {
	this.xaxisrangemode = xaxisrangemode;
    }
    public void setYAxisRangeMode(int yaxisrangemode) {
	this.yaxisrangemode = yaxisrangemode;
    }
    public void setXAxisMax (String xaxismax) {
	this.xaxismax = xaxismax;
    }
    public void setXAxisMin (String xaxismin) {
	this.xaxismin = xaxismin;
    }
    public void setYAxisMax (String yaxismax) {
	this.yaxismax = yaxismax;
    }
    public void setYAxisMin (String yaxismin) {
	this.yaxismin = yaxismin;
    }
    public void setDrawGridX (boolean bgridx) {
	this.bgridx = bgridx;
    }
    public void setDrawGridY (boolean bgridy) {
	this.bgridy = bgridy;
    }
    public void setLogX (boolean blogx) {
	this.blogx = blogx;
    }
    public void setLogY (boolean blogy) {
	this.blogy = blogy;
    }
    public void setPlotColor (Color plotcolor) {
	this.plotcolor = plotcolor;
    }

    public Color getPlotColor() {
	return plotcolor;
    }

    public void setChartColor (Color chartcolor) {
	this.chartcolor = chartcolor;
    }

    public Color getChartColor() {
	return chartcolor;
    }


    /**
     * The style arrays must have NumSeries entries. createXYSeriesCollection discards them and
     * restores defaults when the series count differs from bplotdefault's length.
     */
    public void setPlotDefault(boolean[]bplotdefault) { 
	this.bplotdefault = bplotdefault; 
    }
    public boolean[] getPlotDefault() {
	return bplotdefault;
    }
    public void setNumSeries(int NumSeries) { 
	this.NumSeries = NumSeries; 
    }
    public int getNumSeries() {
	return NumSeries;
    }
    public void setPlotType(int[]plottype) { 
	this.plottype = plottype; 
    }
    public int[] getPlotType() {
	return plottype;
    }
    public void setLineType(int[]linetype) { 
	this.linetype = linetype; 
    }
    public int[] getLineType() {
	return linetype;
    }

    public void setShapeType(int[]shapetype) { 
	this.shapetype = shapetype; 
    }
    public int[] getShapeType() {
	return shapetype;
    }

    public void setLineWidth(float[]linewidth) { 
	this.linewidth = linewidth; 
    }
    public  float[] getLineWidth() {
	return linewidth;
    }

    public void setShapeSize(double[]shapesize) { 
	this.shapesize = shapesize; 
    }
    public double[] getShapeSize() {
	return shapesize;
    }

    public void setSeriesColor(Color[]seriescolor) { 
	this.seriescolor = seriescolor; 
    }
    public Color[] getSeriesColor() {
	return seriescolor;
    }

    public void setTextAnnotationFont(Font textanfont){
	this.textanfont = textanfont;
    }
    public Font getTextAnnotationFont(){
	return textanfont;
    }

    public void setTextAnnotationText(String textantext){
	this.textantext = textantext;
    }
    public String getTextAnnotationText(){
	return textantext;
    }

    public void setTextAnnotationPosX(double textanposx){
	this.textanposx = textanposx;
    }
    public double getTextAnnotationPosX(){
	return textanposx;
    }

    public void setTextAnnotationPosY(double textanposy){
	this.textanposy = textanposy;
    }
    public double getTextAnnotationPosY(){
	return textanposy;
    }

    public void setTextAnnotationRotAngle(double textanrotation){
	this.textanrotation  = textanrotation;
    }
    public double getTextAnnotationRotAngle(){
	return textanrotation;
    }

    public void setTextAnnotationMode(int textanmode){
	this.textanmode = textanmode;
    }
    public int getTextAnnotationMode(){
	return textanmode;
    }
	
    public void setImageFileName(String imageFileName){  this.imageFileName = imageFileName;  }
    public String getImageFileName(){  return imageFileName;  }
    public void setImageScale(double imageScale){  this.imageScale = imageScale;  }
    public double getImageScale(){  return imageScale;  }
    public void setImagePosX(double imagePosX){  this.imagePosX = imagePosX;  }
    public double getImagePosX(){  return imagePosX;  }
    public void setImagePosY(double imagePosY){  this.imagePosY = imagePosY;  }
    public double getImagePosY(){  return imagePosY;  }
    public void setPointerAnnotation(boolean bpointerAnnotation ){  this.bpointerAnnotation = bpointerAnnotation;  }
    public boolean getPointerAnnotation(){  return bpointerAnnotation;  }
    public void setPointerAnnotationX(double pointerAnnotationX){  this.pointerAnnotationX = pointerAnnotationX;  }
    public double getPointerAnnotationX(){  return pointerAnnotationX;  }
    public void setPointerAnnotationY(double pointerAnnotationY){  this.pointerAnnotationY = pointerAnnotationY;  }
    public double getPointerAnnotationY(){  return pointerAnnotationY;  }
    public void setPointerAnnotationRot(double pointerAnnotationRot){  this.pointerAnnotationRot = pointerAnnotationRot;  }
    public double getPointerAnnotationRot(){  return pointerAnnotationRot;  }
    public void setPointerAnnotationBase(double pointerAnnotationBase){  this.pointerAnnotationBase = pointerAnnotationBase;  }
    public double getPointerAnnotationBase(){  return pointerAnnotationBase;  }
    public void setPointerAnnotationLabel(String pointerAnnotationLabel){  this.pointerAnnotationLabel = pointerAnnotationLabel; }
    public String getPointerAnnotationLabel(){  return pointerAnnotationLabel=pointerAnnotationLabel;  }
    public void setPointerAnnotationFont(Font pointerAnnotationFont){  this.pointerAnnotationFont = pointerAnnotationFont;  }
    public Font getPointerAnnotationFont(){  return pointerAnnotationFont; }
    public void setPointerAnnotationOffset(double pointerAnnotationOffset){  this.pointerAnnotationOffset = pointerAnnotationOffset; }
    public double getPointerAnnotationOffset(){  return pointerAnnotationOffset; }

    // Display //
    public void display() {
	setVisible(true);
    }

    /**
     * Public entry that applies the stored settings to the chart again, as the update button does.
     */
    public void updateChartPanel() {
	updateChart();
    }


    // Methods //

    private void createXYSeriesCollection(boolean cleardataset) {

	// The per-series style arrays below are reallocated and reset to defaults only when the number
	// of series changes, so a rebuild of the same series keeps the choices made in the editor.
	if(cleardataset) {
	    // NumSeries is reset to 0 so that, if this pass fails, the catch branch removes every
	    // series added here.
	    dataset.removeAllSeries();
	    NumSeries = 0;
	}

	String strdatax = new String();
	String strdatay = new String();

	try {
	    
	    // Series i takes its name from legendtext[i]. For example, legendtext {"x","a","b"} reads
	    // data rows 1 and 2 as series "a" and "b".
	    for(int i = 1; i<legendtext.length; i++) {
		XYSeries s1 = new XYSeries(legendtext[i], true, true);  
		for(int j = 0; j<data[i].length; j++) {
		    // A D or d exponent marker becomes E so that Double.parseDouble accepts it. For
		    // example, "1.5D+02" becomes "1.5E+02", which parses as 150.
		    strdatax = data[0][j].trim();
		    strdatax = strdatax.replace('D', 'E');
		    strdatax = strdatax.replace('d', 'E');
		    strdatay = data[i][j].trim();
		    strdatay = strdatay.replace('D', 'E');
		    strdatay = strdatay.replace('d', 'E');
		    // An empty y cell adds the point with a null y, which leaves a gap in that series'
		    // line.
		    if(strdatay.length() == 0) {
			s1.add( Double.parseDouble(strdatax) , null);
		    }
		    else {

			double xdata;
			// On a logarithmic axis the absolute value is stored, so -100 is plotted as 100.
			if(blogx)
			    xdata = Math.abs(Double.parseDouble(strdatax));
			else 
			    xdata = Double.parseDouble(strdatax);
			double ydata;
			if(blogy)
			    ydata = Math.abs(Double.parseDouble(strdatay));
			else 
			    ydata = Double.parseDouble(strdatay);
			s1.add(xdata,ydata);

		    }
		}
		dataset.addSeries(s1); // need to clear before adding series!
	    }
	} catch(Exception e) {

	    // This branch is reached by any exception in the first pass, not only a missing
	    // legendtext. Series that pass added, past the NumSeries held before it, are removed first.
	    System.out.println("no legend-text specified");
	    while(dataset.getSeriesCount() > NumSeries) dataset.removeSeries(NumSeries);

	    // The fallback reads every y row in data. It has no catch of its own, so a cell that will
	    // not parse here makes the whole method throw.
	    for(int i = 1; i<data.length; i++) {
		// Series names are made from the row index: row 1 is "y1", row 2 is "y2".
		XYSeries s1 = new XYSeries( new String("y"+Integer.toString(i)) , true, true);  
		for(int j = 0; j<data[i].length; j++) {
		    strdatax = data[0][j].trim();
		    strdatax = strdatax.replace('D', 'E');
		    strdatax = strdatax.replace('d', 'E');
		    strdatay = data[i][j].trim();
		    strdatay = strdatay.replace('D', 'E');
		    strdatay = strdatay.replace('d', 'E');
		    if(strdatay.length() == 0) {
			s1.add( Double.parseDouble(strdatax) , null);
		    }
		    else {
			double xdata;
			if(blogx)
			    xdata = Math.abs(Double.parseDouble(strdatax));
			else 
			    xdata = Double.parseDouble(strdatax);
			double ydata;
			if(blogy)
			    ydata = Math.abs(Double.parseDouble(strdatay));
			else 
			    ydata = Double.parseDouble(strdatay);
			s1.add(xdata,ydata);

		    }
		}
		dataset.addSeries(s1); // need to clear before adding series!
	    }

	}



	NumSeries = dataset.getSeriesCount();
	if (bplotdefault != null && bplotdefault.length == NumSeries) return;
	bplotdefault = new boolean[NumSeries];
	plottype = new int[NumSeries];
	linewidth = new float[NumSeries];
	shapesize = new double[NumSeries];
	linetype = new int[NumSeries];
	shapetype = new int[NumSeries];
	// Colors are left null here, and updateChart fills them in from the renderer.
	seriescolor = new Color[NumSeries];
	for (int i = 0; i < NumSeries; ++i) {
	    bplotdefault[i] = true;
	    plottype[i] = 0;
	    linewidth[i] = defaultlinewidth;
	    shapesize[i] = defaultshapesize;
	    linetype[i] = 0;
	    shapetype[i] = 0;
	}
    }
    
    /**
     * Each row index i pairs category data[0][i] with the parsed value of data[1][i]. data[1] must
     * be at least as long as data[0].
     */
    private void createPieData() {
	// data is expected to hold categories in data[0] and their values in data[1]

	NumSeries = 2;
	for(int i = 0; i<data[0].length; i++ ){
	    datasetpie.setValue( data[0][i]  ,    Double.parseDouble( data[1][i] )   );
	}

	// Unlike the XY path, these arrays are always replaced. NumSeries is fixed at 2 whatever the
	// number of categories.
	bplotdefault = new boolean[NumSeries];
	plottype = new int[NumSeries];
	linewidth = new float[NumSeries];
	shapesize = new double[NumSeries];
	linetype = new int[NumSeries];
	shapetype = new int[NumSeries];
	seriescolor = new Color[NumSeries];
	for (int i = 0; i < NumSeries; ++i) {
	    bplotdefault[i] = true;
	    plottype[i] = 0;
	    linewidth[i] = defaultlinewidth;
	    shapesize[i] = defaultshapesize;
	    linetype[i] = 0;
	    shapetype[i] = 0;
	}
    }


    /**
     * The ChartPanel flags turn off the properties and save menu entries and turn on print, zoom
     * and tooltips. The panel keeps the chart returned by createInitialChart.
     */
    private ChartPanel createGraph() {
	chartPanel = new ChartPanel(createInitialChart(), 
				    false, false, true, true, true);
        chartPanel.setPreferredSize(getSize());
	return chartPanel;
    }

    private JPanel createButtonPanel() {

	// The buttons are laid out left to right in the order they are added.
	JPanel p = new JPanel();
	p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
	JButton btnupdate = new JButton("update");
	JButton btnproperty = new JButton("property");
	JButton btnexport = new JButton("export");
	JButton btnclose = new JButton("close");
	p.add(btnupdate);
	p.add(btnproperty);
	p.add(btnexport);
	p.add(btnclose);
	btnclose.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // The chart references are dropped before the frame and its editors are disposed.
		    chart = null;
		    chartPanel = null;
		    destroy();
		}
	    });

	btnexport.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    export();
		}
	    });
	btnupdate.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) { updateChart();}
	    });
	btnproperty.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {bootPropertyEditor();}
	    });
	return p;
    }

    /**
     * Each press opens a new editor. All of them are kept in propVector for disposal.
     */
    private void bootPropertyEditor() {
	paeditor = new PlotAttributesEditor(this);
	propVector.add(paeditor);
    }

    public PlotAttributesEditor getEditor() {
	return paeditor;
    }

    
    public void setProjDir(String projdir) {
	this.projdir = projdir;
    }
    /**
     * Offers PDF, SVG and PNG in a FreeHEP export dialog over chartPanel. Then it writes the view
     * as foo.pdf and foo.svg in the working directory, at the chart panel's current size.
     */
    private void export() {
	String filename = new String();
	ExportDialog exportD = new ExportDialog(title, false);
	exportD.addExportFileType(new PDFExportFileType());
	exportD.addExportFileType(new SVGExportFileType());
	// Takes the first PNG writer that ImageIO registers. next() throws if no PNG writer exists.
	exportD.addExportFileType(new ImageExportFileType(ImageIO.getImageWritersByFormatName("png").next().getOriginatingProvider()));

	// property instance
	Properties prop = new Properties();	
	// The suggested file path is the project folder followed by the frame title, for example
	// projdir/title.
	prop.setProperty("org.freehep.graphicsbase.util.export.ExportDialog.SaveAsFile", projdir+File.separator+title);
	exportD.setUserProperties( prop ); 
	exportD.showExportDialog( this  , "export view as ...", chartPanel, title );
	
	try{
	    // The file names are fixed, so each export overwrites the previous foo.pdf and foo.svg.
	    File file = new File(System.getProperty("user.dir")+System.getProperty("file.separator")+ "foo.pdf");
	    PDFExporter.g2DtoPDF(this, file, chartPanel.getWidth(), chartPanel.getHeight() );
	    File svg = new File(System.getProperty("user.dir")+System.getProperty("file.separator")+ "foo.svg");
	    SVGExporter.g2DtoSVG(this, svg, chartPanel.getWidth(), chartPanel.getHeight() );

	}catch (IOException ioe) {
	   
	}

    }

    /**
     * The XY chart is built on the live dataset field, with legend and tooltips on and URLs off.
     * For other type values the chart field is returned unchanged.
     */
    private JFreeChart createInitialChart() {

	if (type == 0) {// XYPlot
	    chart = ChartFactory.createXYLineChart(
						   plottitle, xlabel, ylabel, dataset,
						   PlotOrientation.VERTICAL,
						   true, true, false);
	}
	else if (type == 1) {// Pie Chart
	    chart = ChartFactory.createPieChart(plottitle, //chart title
						datasetpie, //PieDataSet
						true, // show legend
						true,// display tooltips
						false);// URLs? no
	}
	return chart;
    }
    
    /**
     * Applies, in order: title, the XY axes with tick and range settings, grid, background,
     * annotations and per-series styles. A pie chart gets its background and a fresh dataset
     * instead.
     */
    private void updateChart() {
	if (plotProperties != null) return; // a combined chart is edited through its popup menu
	chart.setAntiAlias(bantialias); // always set this
	chart.setBackgroundPaint(chartcolor);
	
        // A null plot title removes the title, so the font is only set when a title exists.
        chart.setTitle(plottitle);
        if (plottitle != null) {
            TextTitle tt = chart.getTitle();
            tt.setFont(titlefont);
        }
	
	if (type == 0) {// XYPlot
	    XYPlot plot = chart.getXYPlot();// reload every time not to repeatedly add the same dataset!
	    XYSeriesCollection collection = (XYSeriesCollection) plot.getDataset();
	    
	    try{
		for(int i = 1; i<legendtext.length; i++) {// starts from 1 not 0 (because legendtext[0] = "x-legend"))
		    collection.getSeries( i-1 );
		}
	    } catch (Exception e) {
		System.out.println("failed to set legend text");
	    }

	    // axis
	    NumberAxis xAxis;
	    // New axes are made on every update and replace the previous ones. Settings from earlier
	    // updates carry over only through the fields below.
	    if(! blogx) {
		xAxis = new NumberAxis("x");
	    } else {
		xAxis = new LogarithmicAxis("x");
 		// The dataset is rebuilt so values are made absolute; the series styles are kept. Once
 		// both axes are linear again, the rebuild after the axes are set brings the signs back.
 		createXYSeriesCollection(true);// need to re-create dataset. 
	    }
	    NumberAxis yAxis;
	    if(! blogy) {
		yAxis = new NumberAxis("y");
	    } else {
		yAxis = new LogarithmicAxis("y");
		createXYSeriesCollection(true);// need to re-create dataset.
            }
	    xAxis.setLabel(xlabel);
	    xAxis.setLabelFont(xaxisfont);
	    yAxis.setLabel(ylabel);
	    yAxis.setLabelFont(yaxisfont);
          
	    // With tick mode 2 and ticunitsy "0.5", ticks fall every 0.5. A string that does not parse
	    // leaves the axis's own ticks.
	    if(ticmodey == 1) {
		yAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
	    } else if(ticmodey == 2) {
		try { 
		    yAxis.setTickUnit(new NumberTickUnit (Double.parseDouble(ticunitsy)));
		} catch (Exception e) {
		}
	    }
	    if(ticmodex == 1) {
		xAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
	    } else if(ticmodex == 2) {
		try {
		    xAxis.setTickUnit(new NumberTickUnit (Double.parseDouble(ticunitsx)));
		} catch (Exception e) {
		}
	    }
	    xAxis.setTickLabelFont(xaxisticfont);
	    yAxis.setTickLabelFont(yaxisticfont);

	    xAxis.setAutoRangeIncludesZero(false);// look at the actual x range not to include origin.
	    yAxis.setAutoRangeIncludesZero(false);// look at the actual y range not to include origin.
	    // With range mode 1 and the default strings, the axis runs from -10 to 10. A bad bound
	    // falls back to the automatic range and prints the error.
	    if (xaxisrangemode == 0) {
		xAxis.setAutoRange(true);
	    } else if (xaxisrangemode == 1) {
		try {
		    xAxis.setLowerBound(Double.parseDouble(xaxismin));
		    xAxis.setUpperBound(Double.parseDouble(xaxismax));	
		} catch (Exception e) {
		    xAxis.setAutoRange(true);
		    System.out.println("not a valid x range"+e);
		}
	    }
	    if (yaxisrangemode == 0) {
		yAxis.setAutoRange(true);
	    } else if (yaxisrangemode == 1) {
		try {
		    yAxis.setLowerBound(Double.parseDouble(yaxismin));
		    yAxis.setUpperBound(Double.parseDouble(yaxismax));
		} catch (Exception e) {
		    yAxis.setAutoRange(true);
		    System.out.println("not a valid y range"+e);
		}
	    }

	    // Grid lines on each axis follow the stored flags.
	    plot.setDomainGridlinesVisible(bgridx);
	    plot.setRangeGridlinesVisible(bgridy);

	    try {
		plot.setDomainAxis(xAxis);
		plot.setRangeAxis(yAxis);
	    } catch (Exception e) {
		System.out.println("failed to set axis to plot; may have tried to set non-positive values to a logarithmic axis.");
	    }
	    if(! blogx && ! blogy) createXYSeriesCollection(true);// signed values again once both axes are linear
	    plot.setBackgroundPaint(plotcolor);
		// Text Annotation
		XYTextAnnotation textAnnotation = new XYTextAnnotation(textantext, textanposx, textanposy);
		textAnnotation.setFont(textanfont);
		// The angle is stored in degrees and converted to radians: 45 becomes π/4.
		textAnnotation.setRotationAngle(Math.PI * textanrotation / 180.0);
		if (textanmode == 0) {
		    plot.clearAnnotations();
		}
		if (textanmode != 2) {
		    plot.addAnnotation(textAnnotation);
		}

		// Image Annotation
		if(imageFileName != null){
		    // The image annotation is added again on each update. Only text mode 0 clears the
		    // earlier copies.
		    File f = new File(imageFileName);
		// For example, a frame 512 pixels wide with scale 0.5 gives an image 256 pixels wide.
		int image_width = (int)(getSize().width * imageScale);
		try {
                    // ImageIO returns null for a file no reader understands; that fails as a read error.
                    BufferedImage image = ImageIO.read(f);
                    if (image == null) throw new IOException("no image reader for " + f);
		    // A negative height makes getScaledInstance keep the image's aspect ratio at the given
		    // width.
		    XYImageAnnotation imageAnnotation  = new XYImageAnnotation(imagePosX, imagePosY, image.getScaledInstance(image_width, -100, Image.SCALE_SMOOTH));
		    plot.addAnnotation(imageAnnotation);
                } catch (IOException ex) {
		    ex.printStackTrace();
		    System.out.println("failed to put image annotation");
                }
		}

		// Pointer Annotation
		if (bpointerAnnotation){
		// The rotation is converted from degrees to radians, so 90 becomes π/2. The base radius
		// and label offset are passed on unchanged.
		XYPointerAnnotation pointerAnnotation = new XYPointerAnnotation(pointerAnnotationLabel, pointerAnnotationX, pointerAnnotationY, Math.PI * pointerAnnotationRot / 180.0);
		pointerAnnotation.setBaseRadius(pointerAnnotationBase);
		pointerAnnotation.setLabelOffset(pointerAnnotationOffset);
		pointerAnnotation.setFont(pointerAnnotationFont);
		plot.addAnnotation(pointerAnnotation);
		}


	    // The renderer created with the chart is reused, so series it has already styled keep any
	    // settings that this loop does not overwrite.
	    XYItemRenderer renderer = plot.getRenderer();// loaded from existing chart object
	    renderer.setToolTipGenerator(new StandardXYToolTipGenerator());
	
	    // Styles each series in turn. Lines show for default series and for every plot type but 1,
	    // while shapes show only for non-default series whose plot type is not 0. The cast relies
	    // on the renderer that createXYLineChart installs.
	    PlotShapesAndLines psal = new PlotShapesAndLines();
	    for (int i = 0; i < NumSeries; ++i) {
		if(! bplotdefault[i]) {
                    float linewidth_wk;
                    double shapesize_wk;
                    // Zero widths and sizes are handed to PlotShapesAndLines for the part that a
                    // lines-only or points-only series does not draw.
                    if (plottype[i] == 0) {//Line Only
			linewidth_wk = linewidth[i];
			shapesize_wk = 0.0; // do not associate shape
                    }
                    else if (plottype[i] == 1) {// Point Only
			linewidth_wk = 0.0f;
			shapesize_wk = shapesize[i];
                    }
                    else {
			linewidth_wk = linewidth[i];
			shapesize_wk = shapesize[i];
                    }
                    // Uses the color chosen for this series, so seriescolor[i] must be non-null
                    // when bplotdefault[i] is false.
                    renderer.setSeriesPaint ( i, seriescolor[i] );
                    renderer.setSeriesStroke( i, psal.getLine(linetype[i] ,  linewidth_wk) );
                    renderer.setSeriesShape ( i, psal.getShape(shapetype[i], shapesize_wk)    );
		}
		else {
                    // A default series gets line type 0 at the default width and a size-0 shape,
                    // and keeps whatever paint the renderer assigns.
                    float linewidth_wk = defaultlinewidth;
                    double shapesize_wk = 0;// do not associate shape
                    renderer.setSeriesStroke( i, psal.getLine(0, linewidth_wk) );
                    renderer.setSeriesShape ( i, psal.getShape(0, shapesize_wk)    );
		}
		((XYLineAndShapeRenderer) renderer).setSeriesLinesVisible(i, bplotdefault[i] || plottype[i] != 1);
		((XYLineAndShapeRenderer) renderer).setSeriesShapesVisible(i, !bplotdefault[i] && plottype[i] != 0);
		// The paint the renderer now holds is copied back into seriescolor, so the array mirrors
		// what the chart uses.
		seriescolor[i] = (Color) renderer.getSeriesPaint(i);
	    }

        plot.setRenderer(renderer);
    }
    else if(type == 1) {// show pie chart
	// Only the background and the dataset are applied to a pie chart. The axis, annotation and
	// series settings do not apply to it.
	PiePlot plot = (PiePlot)chart.getPlot();
	plot.setBackgroundPaint(plotcolor);
	
	// A new dataset is built on every update, keyed by legendtext[i] with the value data[1][i],
	// and replaces the one in the plot. legendtext must have at least data[0].length entries.
	DefaultPieDataset datasetpie_wk;
	datasetpie_wk	= new DefaultPieDataset();
	for(int i = 0; i<data[0].length; i++ ){
	    datasetpie_wk.setValue( legendtext[i]  ,    Double.parseDouble( data[1][i] )   );
	}
	plot.setDataset(datasetpie_wk);

    } 


} //end of updateChart() 

/**
 * Draws the current chart scaled into the given rectangle. The chart must exist, so the close
 * button, which clears it, must not come first.
 */
public void draw(Graphics2D g2d, Rectangle2D rec) {
    chart.draw(g2d, rec);
}

}
