/*
 * Builds the application's main window. The constructor makes sure the per-user settings directory
 * exists and is filled from the install directory, then sets the look and feel. It lays out a
 * project directory browser beside a scrollable desktop, and puts both above a log view that has
 * clear and save buttons. Each split pane is registered in `components`, so that exiting() can ask
 * it to save its state when the window closes. The key listeners share the `b_ctrl_PRESSED` flag
 * to handle ctrl+Q and ctrl+W, while F2 and F3 move the selection between internal frames.
 * display() must be called after construction to show the window and, on a first run, to offer the
 * preferences panel.
 */
package jp.jalrefen.chase.mainpanel;

import com.l2fprod.gui.plaf.skin.SkinLookAndFeel;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jp.jalrefen.chase.common.ChaseFileChooser;
import jp.jalrefen.chase.common.ExternalProgramExecuter;
import jp.jalrefen.chase.common.MyMessageBox;
import jp.jalrefen.chase.common.Utils;
import jp.jalrefen.chase.logger.JTextAreaAppender;
import jp.jalrefen.chase.projectbrowser.projectdirbrowser.ProjectDirBrowser;
import jp.jalrefen.chase.settings.GlobalProperties;
import jp.jalrefen.chase.settings.PropertiesManager;
import jp.jalrefen.chase.settings.PropertyManager;

import org.apache.log4j.Logger;

/**  ****************************************************************  *<br>
 *<br>
 * start, display main window of the application.<br>
 *<br>
 *<br>
 *  ****************************************************************  */
public class Chase extends FrameChase {

  private static Logger logger = Logger.getLogger(Chase.class.getName());

  /**
   * Platform path separator, used to build every settings, install and skin path in this class.
   */
  private final String FS = System.getProperty("file.separator");

  /**
   * Set when ctrl is pressed and cleared on ctrl release or after ctrl+W is handled; the ctrl+Q
   * and ctrl+W shortcuts act only while it is true.
   */
  private boolean b_ctrl_PRESSED = false;

  private MyMessageBox mbox;

  private Container cont;
  /** swing desktop */
  public JDesktopPane desktop;

  private int fontsize = 12;
  private String fonttype = "SansSerif";
  private int fontstyle = 0;

  private PropertyManager propProj;

  /**
   * Cleared by checkInstallation() when the ~/.chase directory did not exist yet; display() reads
   * it to decide whether to offer the preferences panel.
   */
  private boolean chaseiniExists = true;
   
  private ChaseMenu chaseMenu;

  private ProjectDirBrowser dirBrowser;

  /** all frames which use the ChaseFrame interface */
  private Vector components = new Vector();


  /**
   * When doSplash is true, a splash window is shown for the whole of the setup below and stopped
   * at the end of the constructor.
   */
  public Chase(boolean doSplash) {
    super("CHASE-3PT:", new Dimension(1024, 768));

    /* initialize */
    mbox = new MyMessageBox();
    cont = this.getContentPane();
    // do the installation check before the first settings are read; the window is not shown yet,
    // so messages go to the standard output
    if(!checkInstallation()) {
      // The second argument makes the message box print to the standard output, because no window
      // exists yet.
      mbox.setText("failed installation ... exiting program", true);
      System.exit(0);
    }

    GlobalProperties props = PropertiesManager.getGlobalProperties(0);

    LogoBooter lb = null;
    if(doSplash) {
      lb = new LogoBooter(this);
    }
    /* set the L&F */
    this.setInitialLookandFeel();

    /* set desktop */
    desktop = Desktop.getDesktop();

    /* add scrollpane */
    final JScrollPane scrpanedesk = new JScrollPane(desktop);
    // The scroll pane's preferred size starts at the desktop's current size.
    scrpanedesk.setPreferredSize(
        new Dimension(desktop.getWidth(), desktop.getHeight()));
    ((Desktop)desktop).setScrollPane(scrpanedesk);

    /* set scroll increment of the desktop */
    String unit_increment =
      props.getProperty("desktop_scrollbar_increment");
    // Integer.parseInt throws NumberFormatException for both a null and a non-numeric property, so
    // a missing or bad value leaves the increment at 30 pixels.
    int unitincre = 30;
    try {
      unitincre = Integer.parseInt(unit_increment);
    }
    catch(NumberFormatException nfe) {
      unitincre = 30;
    }
    int hunit = unitincre;
    int vunit = unitincre;
    scrpanedesk.getHorizontalScrollBar().
      setUnitIncrement(hunit);
    scrpanedesk.getVerticalScrollBar().
      setUnitIncrement(vunit);
    // SIMPLE_SCROLL_MODE repaints the whole viewport on each scroll instead of copying pixels,
    // which keeps internal frames drawn correctly while scrolling.
    scrpanedesk.getViewport().
      setScrollMode(javax.swing.JViewport.SIMPLE_SCROLL_MODE);

    /* add logger for text area */
    JTextArea textarea = JTextAreaAppender.getTextArea();
    textarea.setLineWrap(true);
    textarea.setWrapStyleWord(true);
    JScrollPane scrpane = new JScrollPane(textarea);
    scrpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    scrpane.setPreferredSize(new Dimension(250, 250));
    JPanel logview = new JPanel();
    logview.setLayout(new BoxLayout(logview, BoxLayout.X_AXIS));
    final JButton clearLogButton = new JButton("clear log");
    final JButton logsaveButton = new JButton("save log");
    logview.add(scrpane);
    JPanel logbuttons = new JPanel();
    logbuttons.setLayout(new BoxLayout(logbuttons, BoxLayout.Y_AXIS));
    logbuttons.add(clearLogButton);
    logbuttons.add(logsaveButton);
    logview.add(logbuttons);
    JScrollPane scrDir = new JScrollPane();
    JPanel tmpdir = new JPanel();
    dirBrowser = new ProjectDirBrowser("projects");
    scrDir.getViewport().setView(dirBrowser);

    // The browser goes on the left and the desktop on the right; registering the pane in
    // `components` makes exiting() call its saveState() when the window closes.
    ChaseSplitPane splitpaneDir = new ChaseSplitPane("dirselector", JSplitPane.HORIZONTAL_SPLIT, this);
    components.addElement(splitpaneDir);
    splitpaneDir.setOneTouchExpandable(true);
    splitpaneDir.setLeftComponent(dirBrowser);
    splitpaneDir.setRightComponent(scrpanedesk);
    splitpaneDir.init();

    cont.add(splitpaneDir);

    // The outer vertical split puts the browser/desktop split on top and the log view below it; it
    // is also registered so that its state is saved on exit.
    ChaseSplitPane splitpane = new ChaseSplitPane("logviewer", JSplitPane.VERTICAL_SPLIT, this);
    splitpane.setTopComponent(splitpaneDir);
    splitpane.setBottomComponent(logview);
    splitpane.setContinuousLayout(true);
    splitpane.setOneTouchExpandable(true);
    splitpane.init();

    cont.add(splitpane);
    
    components.addElement(splitpane);

    logsaveButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        exportLog();
      }
    });
    clearLogButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        clearLog();
      }
    });

    this.addWindowListener(
        new WindowAdapter() {
          // exiting() runs before dispose() so the project list and the split pane states are
          // saved while the components still exist.
          public void windowClosing(WindowEvent e) {
            exiting();
            dispose();
            System.exit(0);
          }
        }
    );

    // request focus when a mouse is PRESSED
    this.addMouseListener(
        new MouseAdapter() {
          public void mousePressed(MouseEvent e) {
            // Taking the focus back to the frame lets the frame-level key listeners below receive
            // keys again after a click.
            requestFocusInWindow();
          }
        }
    );

    this.addKeyListener(
        new KeyAdapter() {
          public void keyPressed(KeyEvent e) {
            String str_tgl = new String();
            // F2 and F3 both cycle the desktop selection through toggleInternalPanel().
            if(e.getKeyCode() == KeyEvent.VK_F2) {
              str_tgl = "f";
              toggleInternalPanel(str_tgl);
            }
            else if(e.getKeyCode() == KeyEvent.VK_F3){
              str_tgl = "b";
              toggleInternalPanel(str_tgl);
            }
            if(e.getKeyCode() == KeyEvent.VK_CONTROL) {
              b_ctrl_PRESSED = true;
            }
          }
        }
    );
            // ctrl+Q quits, ctrl+W hides the selected internal frame
            addKeyListener(
                new KeyAdapter() {
                  // Depends on the ctrl flag set by the listener above, so ctrl+Q closes the
                  // window and exits with status 1 without calling exiting().
                  public void keyPressed(KeyEvent pressEvent) {
                    if(b_ctrl_PRESSED) {
                      if (pressEvent.getKeyCode() == KeyEvent.VK_Q) {
                        dispose();
                        Runtime.getRuntime().gc();
                        System.exit(1);
                        b_ctrl_PRESSED = false;
                      }
                      // After the selected frame is hidden, each visible frame is selected in
                      // turn, so the last visible frame in getAllFrames() order ends up selected.
                      if(pressEvent.getKeyCode() == KeyEvent.VK_W && desktop.getSelectedFrame() != null) {
                        //hides the panel which is selected
                        desktop.getSelectedFrame().setVisible(false);
                        JInternalFrame[] frames = desktop.getAllFrames();
                        JInternalFrame gsf = desktop.getSelectedFrame();

                        for (int i = 0; i < frames.length; i++) {
                          if(frames[i].isVisible()) {
                            try {
                              frames[i].setSelected(true);
                            } catch (Exception e) {
                              mbox.setText("error: " + e);
                            }
                          }
                        }
                      // Returns the focus to the main frame so that later shortcuts keep working.
                      requestFocusInWindow();
                      b_ctrl_PRESSED = false;
                      }
                    }
                }
              }
            );
            // reset the ctrl state when ctrl is released
            addKeyListener( new KeyAdapter() {
              public void keyReleased(KeyEvent releaseEvent) {
                if(releaseEvent.getKeyCode() == KeyEvent.VK_CONTROL) {
                  b_ctrl_PRESSED = false;
                }
              }
            });
    // menu
    chaseMenu = new ChaseMenu(this);
    this.setJMenuBar(chaseMenu);

    logger.info("Welcome to CHASE-3PT!");
    logger.info("Copyright (C) Example Software Ltd.");

    // lb is null when no splash was requested.
    if(lb != null) {
      lb.stop();
    }
  }

  /**
   *  ****************************************************************  *<br>
   *<br>
   * return the ChaseMenu<br>
   *<br>
   *<br>
   *  ****************************************************************  */
  public ChaseMenu getMenuBarChase() {
    return chaseMenu;
  }
 

  /**
   *  ****************************************************************  *<br>
   *<br>
   * display or remove the window from the display area. <br>
   * when this is the first time to boot, showing the preference dialog <br>
   *<br>
   *<br>
   * @param   disp    <code> true </code> to show this frame, <code> false </code> 
   *                    to remove it from the display area
   *<br>
   *<br>
   *  ****************************************************************  */
  public void display(boolean disp) {
    // On a first boot the dialog is shown inside the desktop only after the window is visible;
    // with doSplash false and no ~/.chase directory, the user is offered the preferences panel
    // once per run.
    this.setVisible(disp);
    if(!chaseiniExists) {
      Object[] selection = {"yes","no, I'll do it later"};
      int ret = JOptionPane.showInternalOptionDialog(
          Desktop.getDesktop(),
          "this seems to be your first time boot ... set preferences now?",
          "message", 
          JOptionPane.YES_NO_OPTION, 
          JOptionPane.INFORMATION_MESSAGE,
          null, 
          selection,
          selection[0]);
      // Index 0 is the "yes" button; "no" returns 1, and closing the dialog returns
      // JOptionPane.CLOSED_OPTION (-1), so neither opens the panel.
      if(ret == 0) {
        Utils.bootPropertyPanel();
      }
    }
  } // method display
  

  /**
   *  ****************************************************************  *<br>
   *<br>
   * save current state of each ChaseFrame <br>
   *<br>
   *<br>
   *  ****************************************************************  */
  public void exiting() {

    // Saves the project list first, then each registered component; every element of `components`
    // must implement ChaseFrame, otherwise the cast throws ClassCastException.
    dirBrowser.saveMyProjects();

    for(int i = 0; i < components.size(); i++) {
      ((ChaseFrame)components.elementAt(i)).saveState();
    }
  }
  /**
   *  ****************************************************************  *<br>
   *<br>
   * return height of the screen <br>
   *<br>
   * @return  height of the screen
   *<br>
   *<br>
   *  ****************************************************************  */
  public static int getScreenHeight() {
    GraphicsEnvironment ge =
      GraphicsEnvironment.getLocalGraphicsEnvironment();
    // Uses only the default screen device, so on a setup with several monitors the values describe
    // the primary display.
    GraphicsDevice device = ge.getDefaultScreenDevice();
    DisplayMode mode = device.getDisplayMode();
    return mode.getHeight();
  }

  /**
   *  ****************************************************************  *<br>
   *<br>
   * return width of the screen <br>
   *<br>
   * @return  width of the screen
   *<br>
   *<br>
   *  ****************************************************************  */
  public static int getScreenWidth() {
    GraphicsEnvironment ge =
      GraphicsEnvironment.getLocalGraphicsEnvironment();
    GraphicsDevice device = ge.getDefaultScreenDevice();
    DisplayMode mode = device.getDisplayMode();
    return mode.getWidth();
  }

  /**
   *  ****************************************************************  *<br>
   *<br>
   * sets the look and feel <br>
   *<br>
   * @param   str   look and feel
   *<br>
   *<br>
   *  ****************************************************************  */
  public void setUI(String str) {
    try {
      // If loading fails, the error is logged and the look and feel that was active before stays
      // in use.
      UIManager.setLookAndFeel(str);
      SwingUtilities.updateComponentTreeUI(this);
    }
    catch (Exception exc) {
      logger.error("Error loading L&F: " + str);
      exc.printStackTrace();
    }
  } // method setUI

   ProjectDirBrowser getProjectDirBrowser() {
    return dirBrowser;
  }

  /**
   *  ****************************************************************  *<br>
   *<br>
   * toggle the internal frame <br>
   *<br>
   * @param   str_tgl_    previous or next 
   *<br>
   *<br>
   *  ****************************************************************  */
  private void toggleInternalPanel(String str_tgl_) {
    //get all internal panels
    JInternalFrame availablePanel[] = desktop.getAllFrames();
    // When no frame is selected, gf is null, nothing matches in the loop and the selection stays
    // unchanged.
    JInternalFrame gf = desktop.getSelectedFrame();
    for(int i=0; i<availablePanel.length; i++) {
      if((availablePanel[i]) == gf) {
        // The selection always moves to the frame after the current one in getAllFrames() order
        // and wraps at the end; for example, with 3 frames and the third selected, the first is
        // selected.
        if(i == availablePanel.length-1) {
          try {
            availablePanel[0].setSelected(true);
          } catch (Exception e) {
            mbox.setText("error: " + e);
          }
        }
        else {
          try {
            availablePanel[i+1].setSelected(true);
          } catch (Exception e) {
            mbox.setText("error: " + e);
          }
        }
      }
    }
    this.requestFocusInWindow();
  }

  /**
   *  ****************************************************************  *<br>
   *<br>
   * check if the specified preference file exists. if not, and a template
   * exists, creates new one. <br>
   *<br>
   *<br>
   *  ****************************************************************  */
  private boolean checkInstallation() {
    boolean ret = true;
    chaseiniExists = true;

    // Per-user settings directory, for example /home/u/.chase on a Unix system.
    String
    chaseini = System.getProperty("user.home") + FS + ".chase";

    // Template files are copied from chase.home/install/install_files; if the chase.home property
    // is unset, the path begins with the text "null".
    String chaseInstDir = System.getProperty("chase.home") + FS + "install" + FS + "install_files";

    // chase ini dir
    File file = new File(chaseini);
    if(!file.exists()) {
      chaseiniExists = false;
      if(!file.mkdir()) {
        mbox.setText("failed to create " + chaseini + " ... exiting program", true);
      }
    }
    else {
      // An existing plain file with the name .chase makes the program exit, because the settings
      // files could not be placed inside it.
      if(!file.isDirectory()) {
        mbox.setText(chaseini + " must be a directory ... exiting program", true);
        System.exit(0);
      }

    }
    PropertyManager propini = new PropertyManager(5);
    // Each property value is a file name relative to both directories; only files that are missing
    // from ~/.chase are copied, so files the user has edited are kept.
    Enumeration filenames = propini.getProp().propertyNames();
    while(filenames.hasMoreElements()) {
      String ident = (String)filenames.nextElement();
      String value = propini.getProperty(ident);
      File checkFile = new File(chaseini + FS + value);
      if(!checkFile.exists()) {
        try {
          ExternalProgramExecuter.copy(chaseInstDir + FS + value, chaseini + FS + value);
          System.out.println("copied " + chaseInstDir + FS + value + " to " + chaseini + FS + value);
        }
        catch(Exception exc) {
          System.out.println("failed to copy " + chaseInstDir + FS + value);
          // Stops at the first copy that fails; the constructor then prints a message and exits.
          return false;
        }
      }
    }
    return ret;
  }

  /**
   *  ****************************************************************  *<br>
   *<br>
   * clear the text of the log area <br>
   *<br>
   *<br>
   *  ****************************************************************  */
  private void clearLog() {
    JTextArea textArea = JTextAreaAppender.getTextArea();
    // Clears only what is shown in the view; new log lines keep being appended to the same area.
    textArea.setText("");
  }

  /**
   *  ****************************************************************  *<br>
   *<br>
   * export the text in the log area to a file <br>
   *<br>
   *<br>
   *  ****************************************************************  */
  private void exportLog() {
    JTextArea textArea = JTextAreaAppender.getTextArea();

    ChaseFileChooser filechooser = new ChaseFileChooser("log");
    filechooser.setFileSelectionMode( JFileChooser.FILES_ONLY );

    // show the file open dialog
    int retval = filechooser.showDialog(this, "open");
    // check if file is selected
    if (retval != JFileChooser.APPROVE_OPTION) {
      return;
    }

    String selectedFile =
      filechooser.getSelectedFile().getAbsolutePath();

    logger.info("exported log file to " + selectedFile);
    FileWriter writer = null;
    try {
      // FileWriter replaces any existing file at that path and writes in the platform default
      // encoding.
      writer = new FileWriter(new File(selectedFile));
      writer.write(textArea.getText());
      writer.flush();
    }
    catch(IOException ioe) {
      logger.error("failed to export log to file : " + selectedFile);
    }
    finally {
      // The writer is closed in finally so the file handle is released even when the write fails.
      if(writer != null) {
        try {
          writer.close();
        }
        catch(IOException ioe) {
          logger.error("failed to export log to file : " + selectedFile);
        }
      }
    }
  }
  
  /**
   *  ****************************************************************  *<br>
   *<br>
   * set look and feel <br>
   *<br>
   *<br>
   *  ****************************************************************  */
  protected void setInitialLookandFeel() {
    /* set LookandFeel */
    GlobalProperties props = PropertiesManager.getGlobalProperties(0);
    String lf = props.getProperty("look_and_feel");
    // A missing or empty look_and_feel setting selects Metal and skips the skin and support
    // checks.
    if(lf == null || lf.length() == 0) {
      this.setUI(LookandFeel.landf_metal);
    }
    else {
      boolean failed_skin_load = false;
      if(lf.equals(LookandFeel.landf_skin)) {
        String skin = props.getProperty("look_and_feel_skin");
        String defaultSkin = "defaultthemepack.zip";
        // A named skin is loaded from chase.home/lib/skinlf/<skin>; a blank name falls back to the
        // bundled defaultthemepack.zip in the same directory.
        if(skin != null && skin.trim().length() != 0) { 
          try {
            SkinLookAndFeel.setSkin(
                SkinLookAndFeel.loadThemePack(
                  System.getProperty("chase.home") + FS + "lib" + FS + "skinlf" + FS + skin  
                  )
                );
          }
          catch(Exception ee) {
            failed_skin_load = true;
            logger.error("failed to load: " + skin);
          }
        }
        else {
          try {
            SkinLookAndFeel.setSkin(
                SkinLookAndFeel.loadThemePack(
                  System.getProperty("chase.home") + FS + "lib" + FS + "skinlf" + FS + defaultSkin 
                  )
                );
          }
          catch(Exception ex) {
            failed_skin_load = true;
            logger.error("failed to load: " + defaultSkin);
          }
        }
      }
      boolean sup = false; // supported look and feel
      // The look and feel is applied only if it is listed in LookandFeel.supported_lf; any other
      // value is logged and replaced by Metal.
      for(int i = 0; i < LookandFeel.supported_lf.length; i++) {
        if(LookandFeel.supported_lf[i].equals(lf)) {
          setUI(lf);
          sup = true;
          break;
        }
      }
      if(!sup) {
        logger.error("unsupported look and feel: " + lf);
        logger.error("using default: "+LookandFeel.landf_metal);
        setUI(LookandFeel.landf_metal);
        return;
      }
      // A skin that failed to load is first applied, then replaced by Metal; for example, with the
      // skin look and feel and a missing theme pack, setUI runs twice and ends with Metal.
      if(failed_skin_load) {
        logger.error("unsupported skin.");
        setUI(LookandFeel.landf_metal);
      }
    } // else lf
  } // setInitialLookandFeel

}
