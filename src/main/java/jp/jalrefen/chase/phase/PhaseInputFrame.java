/*
 * Builds the PHASE input editor window. The constructor parses the input file named by PhaseInfo
 * into one InputInterface, which all six tab panels share, and adds Save, Save & Close and Close
 * buttons. Each button registers this frame as its listener; actionPerformed hands the click back
 * to that button's execute, which calls save, saveClose or close here. save writes the same
 * InputInterface back to the path it was read from.
 */
package jp.jalrefen.chase.phase;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import jp.jalrefen.chase.common.Command;
import jp.jalrefen.chase.inputinterface.DataManager;
import jp.jalrefen.chase.inputinterface.InputInterface;
import jp.jalrefen.chase.mainpanel.InternalFrameChase;
import jp.jalrefen.chase.phase.projectinfo.PhaseInfo;

import org.apache.log4j.Logger;

public class PhaseInputFrame extends InternalFrameChase implements ActionListener,
    ButtonFrameInterface {

  private static Logger logger = Logger.getLogger(PhaseInputFrame.class.getName());

  protected static String NO_SELECTION = "------------";
  private String[] on_off = {
      NO_SELECTION, "on", "off"};
  private String[] on_off_FORCE_SELECTION = {
      "on", "off"};

  private String infileName;

  /**
   * The tab pane's preferred size comes from these: 700 by 580.
   */
  private int x = 750; //width
  private int y = 680; //length

  private InputInterface inputInterface;

  private JTabbedPane tab;

  private PhaseInfo info;

  public PhaseInputFrame(PhaseInfo info, Dimension size) {

    super("PHASE Input", true, true, true, true, size);

    this.info = info;

    Container cont = getContentPane();
    cont.setLayout(new BoxLayout(cont, BoxLayout.Y_AXIS));

    tab = new JTabbedPane();
    tab.setPreferredSize(new Dimension(x-50, y-100));

    // Parsing runs before any panel is built, so every panel receives an interface already filled
    // from the file.
    DataManager dm = new DataManager(info.getInputFilePath());

    dm.parse();

    inputInterface = dm.getInputInterface();

    // for test
    String[] pps = info.getPPFiles();
    for (int i=0; pps != null && i<pps.length; i++) {
      logger.debug("pp-files: "+pps[i]);
    }

    tab.addTab("Control", new ControlPanel(inputInterface));
    tab.addTab("Structure", new StructurePanel(inputInterface));
    tab.addTab("Accuracy", new AccuracyPanel(inputInterface));
    tab.addTab("Solver", new SolverPanel(inputInterface));
    tab.addTab("Post process", new PostProcessPanel(inputInterface));
    tab.addTab("Print level", new PrintLevelPanel(inputInterface));

    cont.add(tab);

    cont.add(Box.createVerticalStrut(5));
    JPanel pclose = new JPanel();
    pclose.setLayout(new BoxLayout(pclose, BoxLayout.X_AXIS));
    pclose.add(new SaveButton(this));
    pclose.add(new SaveCloseButton(this));
    pclose.add(new CloseButton(this));
    cont.add(pclose);
    cont.add(Box.createVerticalStrut(5));

    setResizable(true); //can resize

    // The frame is built hidden; showing it is left to the caller.
    setVisible(false);

  }

  public JTabbedPane getTab() {
    return tab;
  }

  public void actionPerformed(ActionEvent e) {
    // Every source routed here must implement Command, or this cast throws ClassCastException.
    Command command = (Command)e.getSource();
    command.execute(e);
  }

  public void save() {
    if (inputInterface != null)
      inputInterface.saveTo(new File(info.getInputFilePath()));
  }

  public void close() {
    dispose();
  }

  /**
   * Saves before disposing, so the data is written while the frame still exists.
   */
  public void saveClose() {
    save();
    close();
  }

}
