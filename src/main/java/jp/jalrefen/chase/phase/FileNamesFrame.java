/*
 * A hidden-on-close internal frame for editing the data file names kept in a FileNamesData object,
 * one text field per identifier. setFNData must come before setProjDir, because setProjDir stores
 * the directory, makes fndata read, and copies the matching names into the fields. save_input
 * copies the fields back into fndata and writes it to projdir + "file_names.data". projdir is
 * prefixed with no separator added, so "work/" gives "work/file_names.data". The edit button opens
 * that same path in an external editor, and the defaults button only refills the fields.
 */
package jp.jalrefen.chase.phase;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import jp.jalrefen.chase.common.ExternalProgramExecuter;
import jp.jalrefen.chase.common.InputPanel;
import jp.jalrefen.chase.common.MyMessageBox;
import jp.jalrefen.chase.mainpanel.Chase;
import jp.jalrefen.chase.mainpanel.InternalFrameChase;
import jp.jalrefen.chase.settings.PropertiesManager;

public class FileNamesFrame extends InternalFrameChase{

  private Container cont;

  private Chase parent;

  private MyMessageBox mbox;

  private InputPanel f_dynm;
  private InputPanel f_enf;
  private InputPanel f_chr;
  private InputPanel f_dos;
  private InputPanel f_energ;
  private InputPanel f_zaj;
  private InputPanel f_chgt;
  private InputPanel f_cntn;
  private InputPanel f_cntn_bin;
  private InputPanel f_output;
  private InputPanel f_kpoint;
  
  private JPanel pcfnf; 

  private JButton btnsave;
  private JButton btnclose;
  private JButton btnsaveclose;
  private JButton btndefault;
  private JButton btnedit;

  //projdirは初期化時には空で、setProjDir(dir)で設定される。
  private String projdir = new String();
  private String fname_org = "file_names.data";
  /**
   * Returned by getFname; the shown code never reassigns it, so it stays "file_names.data".
   */
  private String fname = fname_org;
  
  private FileNamesData fndata;

  /**
   * Same text as the literal the edit button, save_input and setFileNames append to projdir.
   */
  public static final String FN_DATA = "file_names.data";

  public FileNamesFrame( Chase frame ) {
    super( "other files", true, true, true, true);
    // Hiding instead of disposing keeps the frame and its field contents, so display can show it
    // again later.
    this.setDefaultCloseOperation(  HIDE_ON_CLOSE );
    parent = frame;
    //Initialize internalframe
    cont = this.getContentPane();

    //mbox
    mbox = new MyMessageBox();

    // An empty gray vertical panel placed at the top of the content pane, above the file fields.
    pcfnf = createFileNamesFrame();

    cont.setLayout(new BoxLayout(cont, BoxLayout.Y_AXIS));
    cont.add(pcfnf);

    JPanel pfile = new JPanel();
    pfile.setLayout(new BoxLayout(pfile, BoxLayout.Y_AXIS));

    f_output = new InputPanel("", 0, 10);
    f_dynm = new InputPanel("F_DYNM", 0, 10);
    f_enf = new InputPanel("F_ENF", 0, 10);
    f_chr  = new InputPanel("F_CHR", 0, 10);
    f_dos  = new InputPanel("F_DOS", 0, 10);
    f_energ  = new InputPanel("F_ENERG", 0, 10);
    f_zaj  = new InputPanel("F_ZAJ", 0, 10);
    f_chgt  = new InputPanel("F_CHGT", 0, 10);
    f_cntn  = new InputPanel("F_CNTN", 0, 10);
    f_cntn_bin  = new InputPanel("F_CNTN_BIN", 0, 10);

    pfile.add(f_dynm);
    pfile.add(f_enf);
    pfile.add(f_chr);
    pfile.add(f_dos);
    pfile.add(f_energ);
    pfile.add(f_zaj);
    pfile.add(f_chgt);
    pfile.add(f_cntn);
    pfile.add(f_cntn_bin);
    pfile.setBorder( new TitledBorder("files"));

    cont.add(pfile);

    cont.add(Box.createVerticalStrut(30));

    JPanel pclose = new JPanel();
    pclose.setLayout(new BoxLayout(pclose, BoxLayout.X_AXIS));

    btnedit = new JButton("edit");
    pclose.add(btnedit);

    btndefault = new JButton("set default file names");
    pclose.add(btndefault);

    btnsave = new JButton("save");
    pclose.add(btnsave);
    btnsaveclose = new JButton("save and close");
    pclose.add(btnsaveclose);
    btnclose = new JButton("close");
    pclose.add(btnclose);

    cont.add(pclose);

    //this
    this.setBackground(Color.gray.brighter());
    this.setResizable(true);
    this.setSize(500,600);
    // The frame starts hidden and appears only through display().
    this.setVisible(false);

    //外部エディタで編集
    btnedit.addActionListener ( new ActionListener() {
      public void actionPerformed ( ActionEvent e ) {
	try{
	  // The command is the global "editor" property, a space, then the data file path; any
	  // exception while building or running it is reported in mbox instead of propagating.
	  ExternalProgramExecuter.execute ( PropertiesManager.getGlobalProperties(0).getProperty("editor") + " " + projdir + "file_names.data");
	}catch(Exception ee){
	  mbox.setText("failed to run editor");
	}
      }
    });


    btndefault.addActionListener ( new ActionListener() {
      public void actionPerformed ( ActionEvent e ) {
	setDefaultFileNames();
      }
    });

    btnsave.addActionListener ( new ActionListener() {
      public void actionPerformed ( ActionEvent e ) {
	save_input();
      }
    });
    btnsaveclose.addActionListener ( new ActionListener() {
      public void actionPerformed ( ActionEvent e ) {
	// Saves first so the fields are written before the frame is hidden.
	save_input();
	setVisible(false);
      }
    });
    btnclose.addActionListener ( new ActionListener() {
      public void actionPerformed ( ActionEvent e ) {
	// Unlike "save and close", nothing is written here, so field edits are not passed to fndata or
	// the file.
	clear_inp();
	setVisible(false);
      }
    });
  }

  /**
   * Always returns 0.
   */
  public int display(){
    setVisible(true);
    return 0;
  }

  public void setFNData ( FileNamesData fndata ) {
    this.fndata = fndata;
  }

  /**
   * Each identifier is compared case-insensitively to the nine known keys, so "f_dos" fills f_dos;
   * unknown identifiers are ignored, and if a key repeats, the later file name wins. Requires
   * setFNData first, and an identifiers array at least as long as the file names.
   */
  public void setFileNames() {
    String file_namesData = projdir + "file_names.data";

    Vector<String[]> vec = new Vector<String[]>();
    String[] fileNames = fndata.getFileNames();
    String[] identifiers = fndata.getIdentifiers();

    for(int i =0;i<fileNames.length;i++){
      if(identifiers[i].equalsIgnoreCase("F_DYNM"))
	f_dynm.setValue(fileNames[i]);
      if(identifiers[i].equalsIgnoreCase("F_ENF"))
	f_enf.setValue(fileNames[i]);
      if(identifiers[i].equalsIgnoreCase("F_CHR"))
	f_chr.setValue(fileNames[i]);
      if(identifiers[i].equalsIgnoreCase("F_DOS"))
	f_dos.setValue(fileNames[i]);
      if(identifiers[i].equalsIgnoreCase("F_ENERG"))
	f_energ.setValue(fileNames[i]);
      if(identifiers[i].equalsIgnoreCase("F_ZAJ"))
	f_zaj.setValue(fileNames[i]);
      if(identifiers[i].equalsIgnoreCase("F_CHGT"))
	f_chgt.setValue(fileNames[i]);
      if(identifiers[i].equalsIgnoreCase("F_CNTN"))
	f_cntn.setValue(fileNames[i]);
      if(identifiers[i].equalsIgnoreCase("F_CNTN_BIN"))
	f_cntn_bin.setValue(fileNames[i]);
    }

  }

  private JPanel createFileNamesFrame(){
    JPanel p = new JPanel();

    p.setBackground(Color.gray.brighter());
    p.setLayout(new BoxLayout ( p, BoxLayout.Y_AXIS ));
    p.setSize(300,600);

    return p;
  }

  public String getFname(){
    return fname;
  }

  //file_names.data save
  public void save_input() {

    // F_KPOINT is always stored as "kpoint.data", whatever the fields hold.
    fndata.setFileName("F_KPOINT", "kpoint.data");
    fndata.setFileName("F_DYNM", f_dynm.getValue());
    fndata.setFileName("F_ENF", f_enf.getValue());
    fndata.setFileName("F_CHR", f_chr.getValue());
    fndata.setFileName("F_DOS", f_dos.getValue());
    fndata.setFileName("F_ENERG", f_energ.getValue());
    fndata.setFileName("F_ZAJ", f_zaj.getValue());
    fndata.setFileName("F_CHGT", f_chgt.getValue());
    fndata.setFileName("F_CNTN", f_cntn.getValue());
    fndata.setFileName("F_CNTN_BIN", f_cntn_bin.getValue());

    // The target is the same path the edit button opens, so an external edit and a save overwrite
    // each other.
    fndata.writeTo(projdir + "file_names.data");

  }

  //file_names.data load
  public int setProjDir ( String inpdir ) {

    // The directory is stored before the read, so getProjDir and later saves use it; fndata.read()
    // takes no path, so what it reads is up to fndata. Then setFileNames refreshes the fields.
    this.projdir = inpdir;

    fndata.read();

    this.setFileNames();

    return 0;
  }

  public String getProjDir(){
    return this.projdir;
  }

  //clear
  private int clear_inp () {
    return 0;
  }

  //default
  private int setDefaultFileNames() {

    f_dynm.setValue("nfdynm.data");
    f_enf.setValue("nfene.data");
    f_chr.setValue("nfchr.cube");
    f_dos.setValue("dos.data");
    f_energ.setValue("nfenergy.data");
    f_zaj.setValue("nfzaj.data");
    f_chgt.setValue("nfchgt.data");
    f_cntn.setValue("continue.data");
    f_cntn_bin.setValue("continue_bin.data");

    return 0;
  }
}
