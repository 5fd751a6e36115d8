/*
 * Internal frame that shows one image file and lets the user zoom in steps of 1.1, rotate in steps
 * of 90 degrees, step through a list of page files, and print. Each button changes a field (scale,
 * rotscale, or page and infile) and then calls redraw. redraw empties the content pane and
 * rebuilds both the image panel and the button panel from infile, so the file is read from disk
 * again each time. The transformed image is kept in biSave for printing. Paging needs setPageArray
 * and setPageNum to be called after construction.
 */
package jp.jalrefen.chase.imageviewer;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JPanel;

import jp.jalrefen.chase.common.MyMessageBox;
import jp.jalrefen.chase.mainpanel.Desktop;
import jp.jalrefen.chase.mainpanel.InternalFrameChase;

public class MainPanel extends InternalFrameChase {

	private Container cont;
	private JDesktopPane desktop;
	private String infile;
	private int iwidth;
	private int iheight;
	
	private final class MyListener extends WindowAdapter {
		public void windowClosing(WindowEvent event) {
			dispose();
		}
	}
	
	/**
	 * Pixels added to the image width for the button column when sizing the frame; getah adds the
	 * same kind of margin to the height.
	 */
	private int getaw = 100;		//adjust (plus) panel width
	private int getah = 50;			//adjust (plus) panel height
	private double scale = 1.0;
	/**
	 * Rotation in degrees; rotateImage keeps it between -270 and 270 (for example 270 + 90 = 360
	 * wraps to 0).
	 */
	private double rotscale = 0.0;
	private double rot = 0.0;
	private MyMessageBox mbox = new MyMessageBox();
	
	//flag for loading result
	private boolean status = true;
	
	//multi-page support
	private int pageNum = 1;
	/**
	 * Zero-based index of the page shown; the title shows page + 1.
	 */
	private int page = 0;
	private String[] pageArray;
	private ImageLoader loader;
	private String originalName;
	private JButton btnnextPage;
	private JButton btnprevPage;
	
	//buffered image
	private BufferedImage biSave;
	
	/**
	 * For multi-page sets, imageName becomes the base of the page title; the desktop field is not
	 * set by this constructor.
	 */
	public MainPanel(String infile, String imageName) {
		super(imageName, true, true, true, true);
		this.infile = infile;
		this.originalName = imageName;
		setResizable(true);
		createMainPanel();
	}
	
	public MainPanel(String infile) {
		super(infile, true, true, true, true);
		this.infile = infile;
		desktop = Desktop.getDesktop();
		setResizable(true);
		createMainPanel();
	}
	
	public void setInfile(String infile) {
		this.infile = infile;
	}
	
	/**
	 * Rebuilds the whole content pane from infile and the current scale and rotation, then packs
	 * the frame.
	 */
	public void redraw() {
		cont.removeAll();
		createMainPanel();
		pack();
	}
	
	public boolean getStatus() {
		return status;
	}
	
	/**
	 * The argument is ignored; this behaves as redraw().
	 */
	public void redraw(boolean newmw) {
		redraw();
	}
	
	public void setLoader(ImageLoader loader) {
		this.loader = loader;
	}
	
	public void display() {
		setVisible(true);
	}
	
	/**
	 * The page buttons exist only after createMainPanel, so call this after construction. With one
	 * page or fewer both buttons are disabled; otherwise the title becomes, for example, "name,
	 * page 1/3".
	 */
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
		if (pageNum <= 1) {
			btnnextPage.setEnabled(false);
			btnprevPage.setEnabled(false);
		}
		else
			setTitleWithPage();
	}
	
	public void setPageArray(String[] pageArray) {
		this.pageArray = pageArray;
	}
	
	private void createMainPanel() {
		//create container
		cont = getContentPane();
		cont.setLayout(new BoxLayout(cont, BoxLayout.X_AXIS));

		//create top glue
		cont.add(Box.createVerticalGlue());

		//create image panel
		JPanel panel;
		// A null panel means the file could not be read or transformed, and status records this
		// for getStatus.
		if ((panel = createImagePanel()) != null) {
			cont.add(panel);
			status = true;
		} else {
			mbox.setText("unsupported file type!");
			status = false;
		}
		
		//create right side button panel
		cont.add(createButtonPanel());
	}
	
	private JPanel createImagePanel() {
		JPanel pimage = new JPanel();
		pimage.setLayout(new FlowLayout(FlowLayout.CENTER));
		
		try {
			// ImageIO.read returns null when no reader handles the format, so getWidth then throws
			// and the catch below returns a null panel.
			BufferedImage bi = ImageIO.read(new File(infile));
			int width = bi.getWidth();
			int height = bi.getHeight();	
			Math.abs((int)(rotscale/90.0));
			
			//-- get actual image box by affine transformation
			AffineTransform transform = new AffineTransform();
			transform.scale(scale, scale);
			transform.rotate(Math.PI * rotscale / 180.0, width/2, height/2);
			AffineTransformOp transformOp = new AffineTransformOp(transform, AffineTransformOp.TYPE_BILINEAR);
			Rectangle2D rectangle = transformOp.getBounds2D(bi);

			//-- create image
			int x = (int)rectangle.getX();
			int y = (int)rectangle.getY();
			width = (int)rectangle.getWidth();
			height = (int)rectangle.getHeight();			
			// Second pass: the concatenated steps apply to points in reverse order, so pixels are
			// scaled, shifted by (-x, -y), and then rotated about the centre of the measured box.
			transform = new AffineTransform();
			transform.rotate(Math.PI * rotscale / 180.0, width/2, height/2);
			transform.translate(-x, -y);
			transform.scale(scale, scale);
			transformOp = new AffineTransformOp(transform, AffineTransformOp.TYPE_BILINEAR);
			BufferedImage bit = null;
			bit = transformOp.filter(bi, null);
			
			//-- save this bufferedimage for printing
			biSave = bit;

			GraphicsPanel graphicsPanel = new GraphicsPanel(bit);
			pimage.add(graphicsPanel);
			
			//-- fit mainpanel to image panel
			int sizex;
			// Frame size is the image box plus the margins, but at least 120x350; a 50x100 box
			// gives 150x350.
			if (width + getaw < 120)
				sizex = 120;
			else
				sizex = width + getaw;
			int sizey;
			if (height + getah < 350)
				sizey = 350;
			else
				sizey = height + getah;			
			setMinimumSize(new Dimension(120, 350));
			setPreferredSize(new Dimension(sizex, sizey));
			setSize(sizex, sizey);

			return pimage;
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}
	
	private JPanel createButtonPanel() {
		final JPanel pbtn1 = new JPanel();
		pbtn1.setLayout(new BoxLayout(pbtn1, BoxLayout.X_AXIS));
		final JPanel pbtn2 = new JPanel();
		pbtn2.setLayout(new BoxLayout(pbtn2, BoxLayout.X_AXIS));
		final JPanel pbtn = new JPanel();
		
		int x = 100;	//button width
		int y = 30;		//button height
		int minSize = 500;
		// This BoxLayout is replaced by a FlowLayout two lines later, so the buttons flow inside a
		// column 100 pixels wide.
		pbtn.setLayout(new BoxLayout(pbtn, BoxLayout.Y_AXIS));
		pbtn.setPreferredSize(new Dimension(x, minSize));
		pbtn.setLayout(new FlowLayout());
		pbtn.setMinimumSize(new Dimension(x, minSize));
		pbtn.setMaximumSize(new Dimension(x, minSize));
		
		final JButton btninitial = new JButton("initial");
		btninitial.setPreferredSize(new Dimension(x, y));


		final JButton btnresizep = new JButton("   +   ");
		btnresizep.setPreferredSize(new Dimension(x, y));

		final JButton btnresizem = new JButton("   -   ");
		btnresizem.setPreferredSize(new Dimension(x, y));
		
		final JButton btnrotatep = new JButton("rot(+)");
		btnrotatep.setPreferredSize(new Dimension(x, y));

		final JButton btnrotatem = new JButton("rot(-)");
		btnrotatem.setPreferredSize(new Dimension(x, y));
				
		btnprevPage = new JButton("pg up");
		btnprevPage.setPreferredSize(new Dimension(x, y));
		
		btnnextPage = new JButton("pg down");
		btnnextPage.setPreferredSize(new Dimension(x, y));
		
		pbtn.add(btninitial);
		pbtn.add(btnresizep);
		pbtn.add(btnresizem);
		pbtn.add(btnrotatep);
		pbtn.add(btnrotatem);
		pbtn.add(btnprevPage);
		pbtn.add(btnnextPage);
		
		final JButton btnprint = new JButton("print");
		btnprint.setPreferredSize(new Dimension(x, y));
		
		final JButton btnclose = new JButton("close");
		btnclose.setPreferredSize(new Dimension(x, y));
		pbtn.add(btnprint);
		pbtn.add(btnclose);

		//---- set actionlisteners
		btnprint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				printImage();
			}
		});
		
		btninitial.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				initializeImage();
			}
		});
		btnresizep.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				scaleImage(0);
			}
		});
		btnresizem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				scaleImage(1);
			}
		});
		btnrotatep.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rotateImage(0);
			}
		});
		btnrotatem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rotateImage(1);
			}
		});
		btnnextPage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Wraps past the last page to 0: with pageNum 3, page 2 becomes 3 and then 0. If
				// pageArray is unset or short, the exception is swallowed and the image stays the
				// same.
				page++;
				if (page > pageNum-1) 
					page = 0;
				try {
					infile = pageArray[page];
					setTitleWithPage();
					redraw();
				} catch (Exception ex) {}
			}
		});
		btnprevPage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Wraps below 0 to the last page, pageNum - 1.
				page--;
				if (page < 0) 
					page = pageNum-1;
				try {
					infile = pageArray[page];
					setTitleWithPage();
					redraw();
				} catch (Exception ex) {}
			}
		});
		btnclose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		
		return pbtn;
	}
	
	//-- print the saved image
	private void printImage() {
		// Prints biSave, the last transformed image, so the printout matches the screen; any
		// failure shows a message box.
		Image image = null;
		
		try {
			image = biSave;
			ImagePrinter ip = new ImagePrinter(image);
			ip.printImage();
		} catch (Exception exception) {
			mbox.setText("failed Print");
			exception.printStackTrace();
		}
	}
	
	private void scaleImage(int magormin) {
		// 0 enlarges and any other value shrinks; two zoom-ins give a scale of 1.21.
		if (magormin == 0)
			scale *= 1.1;
		else
			scale /= 1.1;
		redraw();
	}
	
	private void rotateImage(int plusorminus) {
		// 0 turns +90 degrees and any other value turns -90.
		if (plusorminus == 0)
			rotscale += 90.0;
		else
			rotscale -= 90.0;
		
		//-- restrict to rotate only -360 <= x <= 360
		if (rotscale >= 360.0) 
			rotscale -= 360.0;
		else if (rotscale <= -360.0)
			rotscale += 360.0;
		
		redraw();
	}
	
	private void initializeImage() {
		// Resets zoom and rotation but keeps the current page.
		scale = 1.0;
		rotscale = 0.0;
		redraw();
	}
	
	private void setTitleWithPage() {
		int pageDisplay = page + 1;
		super.setTitle(originalName + ", page " + pageDisplay + "/" + pageNum);
	}
}
