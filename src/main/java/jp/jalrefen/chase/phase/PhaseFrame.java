/*
 * Drives one calculation project from a Swing internal frame. It loads a project directory's
 * settings and file_names.data, keeps the pseudopotential list, builds and runs 'phase' and
 * 'ekcal' jobs on the local machine or a chosen remote host, and opens result files in viewers and
 * parsers. Picking a project runs clear_buf, readChasePar, readFileNames and then findEkDirs;
 * readFileNames creates phasefileinfo and fndata, which writeFNamesTo, getChaseFile(s) and the
 * pseudopotential actions need afterwards. Most actions reread the shared projdir and infilename
 * from the text fields, and the ekcal actions use ekdir, infilename_ek and filename_ek as last set
 * by makeEkDirSelection. As a ChaseFileHolder the frame gives batch transfers their file list, and
 * preProcess(1) rewrites file_names.data with '/' separators.
 */
package jp.jalrefen.chase.phase;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import jp.jalrefen.chase.atomcoord.Nfdynm2AtomCoords;
import jp.jalrefen.chase.common.ChoicePanel;
import jp.jalrefen.chase.common.ConstParameters;
import jp.jalrefen.chase.common.CoordsViewerBooter;
import jp.jalrefen.chase.common.ElementInfo;
import jp.jalrefen.chase.common.ExternalProgramExecuter;
import jp.jalrefen.chase.common.InputPanel;
import jp.jalrefen.chase.common.LocalScriptExecuter;
import jp.jalrefen.chase.common.LogManager;
import jp.jalrefen.chase.common.MyMessageBox;
import jp.jalrefen.chase.common.MyThread;
import jp.jalrefen.chase.common.PPInfo;
import jp.jalrefen.chase.common.TemplateCopier;
import jp.jalrefen.chase.common.Utils;
import jp.jalrefen.chase.common.VectorConsistencyChecker;
import jp.jalrefen.chase.graph.MainPanel;
import jp.jalrefen.chase.imageviewer.FixedImageViewer;
import jp.jalrefen.chase.imageviewer.ImageLoader;
import jp.jalrefen.chase.inputinterface.InputInterfacePrimitiveEntry;
import jp.jalrefen.chase.mainpanel.Chase;
import jp.jalrefen.chase.mainpanel.Desktop;
import jp.jalrefen.chase.mainpanel.InternalFrameChase;
import jp.jalrefen.chase.phase.projectinfo.PhaseInfo;
import jp.jalrefen.chase.phase.projectinfo.ProjectInfo;
import jp.jalrefen.chase.phase.projectinfo.SubProjectInfo;
import jp.jalrefen.chase.plugins.projectmanipulator.phase.resultsviewerpanel.tools.BandPlPanel;
import jp.jalrefen.chase.plugins.projectmanipulator.phase.resultsviewerpanel.tools.DosPlPanel;
import jp.jalrefen.chase.projectbrowser.fileinfo.DefaultFileInfo;
import jp.jalrefen.chase.projectbrowser.fileinfo.FileInfo;
import jp.jalrefen.chase.settings.GlobalProperties;
import jp.jalrefen.chase.settings.PropertiesManager;
import jp.jalrefen.chase.settings.PropertyManager;
import jp.jalrefen.chase.ssh.hosts.HostInfo;
import jp.jalrefen.chase.ssh.hosts.HostSelectorCombo;
import jp.jalrefen.chase.ssh.remotehostexecuter.BatchFileTransferer;
import jp.jalrefen.chase.ssh.remotehostexecuter.ChaseFile;
import jp.jalrefen.chase.ssh.remotehostexecuter.ChaseFileHolder;
import jp.jalrefen.chase.ssh.remotehostexecuter.FileTransferSchemeManager;
import jp.jalrefen.chase.ssh.remotehostexecuter.FileTransferSchemePanel;
import jp.jalrefen.chase.ssh.remotehostexecuter.RemoteHostExecuter;

import org.apache.log4j.Logger;

/** PHASE module for main frame of Graphical User Interface of ChASE */

public class PhaseFrame extends InternalFrameChase implements ChaseFileHolder {

	private static Logger logger = Logger.getLogger (PhaseFrame.class);
	private Container cont, cont_stat;
	private Process proc;
   /**
    * Tab 0 runs 'phase', tab 1 runs 'ekcal' and tab 2 shows results; the change listener sends the
    * user back to index 0 while no project is set.
    */
   private JTabbedPane tab;
   private JPanel pproj, panel1, panel2, pclose, panelEkCal,
      pinp, ppot1, ppot2, prsltatm, prsltenf, pexe,
      pexe_cont, pparallel;
   private PhaseFrame frame_this = this;
   protected LogManager mL;  // log manager
   private JTextField tfinfilename, tfprojdir, tfnstop;
   private InputPanel np, nk, ne;
   private JButton btnexe, btnstop, btnclose, btninpedit, btndefault, btninpview, btnproj, btnpotView, btnpotadd, btnpotdel,
                   btnrslttxt, btnrsltview, btnrsltenf, btneditfnames, btnfnames,
						 btncreatefnames, btninpedit_editor, btninpcptemplate;
   private JComboBox comboprojectselect; 
   private Vector listofprojects = new Vector ();
   private JButton btnshow_conv, btnimloader, btnparse, btnparse_ek, btndos, btnenerg, btnchr;
   private JComboBox cbchr, cbchrFileName;
   private JCheckBox cbpotmode, cbdos, cbdynm, cbenerg, cbenf;
   private JComboBox cbmode;
   private JButton btndosview, btndynmview, btnenergview, btnenfview, btnoutputview;
   private JTextField tfgrep;
   private JCheckBox cbcase, cbtotal, cbki, cbha, cbxc, cblo, cbnl, cbew, cbpc, cbdeltb, cbcpustat, cbcharge;
   private JTable tblpot, tblenf;
   private DefaultTableModel tblmodpot, tblmodenf;
   private JInternalFrame f_phase_stat, intframe; // internal frame to display status
   private JTextArea tf_phase_stat;
   protected String infilename;
   private String nstop, projdir;
   private String [][] initdata;
   private String [] colnameenf = {"SCF iter.","Energy","Max Force"},
					 // names for scf status table - column names
							  phase_or_ekcal = {"phase", "ekcal"},
							  BSV_or_editor = {"with BioStationViewer", "with editor"};
   /**
    * These defaults hold only until a project loads, when setFileNames replaces each one with the
    * name its identifier has in file_names.data.
    */
   private String s_f_kpoint = "kpoint.data",
						s_f_dynm = "nfdynm.data",
						s_f_enf = "nfene.data",
						s_f_chr = "nfchr.cube",
						s_f_dos = "dos.data",
						s_f_energ = "nfenergy.data",
						s_f_zaj = "nfzaj.data",
						s_f_chgt = "nfchgt.data",
						s_f_cntn = "continue.data",
						s_f_cntn_bin = "continue_bin.data",
						s_f_pot = new String();
   private String fname;
   private String modulestr = new String();
   /**
    * The values must match the literals "all" and "selected" that delPot compares against.
    */
   private String DELETE_ALL = "all", DELETE_SEL = "selected";
   private String CR;
   /**
    * Holds the pseudopotential paths in table order, so entry i belongs to tblpot row i. Add,
    * delPot and readFileNames keep the two aligned, and readHeaderOfPPFile reads the headers in
    * this order.
    */
   private Vector v_pseudo_pot = new Vector ();
   private PPParser ppparser;
   private MyMessageBox mbox;
	private FileNamesFrame fnamesfrm;
   protected PPInfo ppinfo;
   /**
    * MAX_PP fixes the number of table rows; setPotential and delPot index rows up to it, so the
    * list cannot hold more entries than this.
    */
   private int NumPseudPot = 0, MAX_PP;
   private Vector v_iter = new Vector(),
						v_etot = new Vector();
   private PrintWriter fout, fout_sub;
	private GlobalProperties pm, propertyManagerSize;
	private PropertyManager pmproj; // property file for project
   private OutputParserInterfacePhase opi;
   private JComboBox cbekdir_ident;
   private ChoicePanel cpmode;
   private JButton btnnewEkDir;
   /**
    * Holds directory names only, not paths, of subdirectories of projdir that contain both
    * file_names.data and the input file. cbekdir_ident item i and cbmode item i+1 both stand for
    * ekdirs[i].
    */
   private Vector ekdirs = new Vector();
   private InputPanel ipkpoint;
   private JButton btnkinpselect, btnkinpcp, btnkpointedit, btnkpointeditor, btnrunkgenerator, btnviewgeneratedk;
   private JPanel pinpfile;
   private JButton btninpcptemplate_ek, btninpedit_ek, btninpedit_editor_ek;
   private BandKptInputEditor bkie;
	private InputPanel ipfilename;
	private JButton btnfilenameedit, btnfilenameeditor;
	/**
	 * No code here changes this flag; it is passed to fndata and to the ekcal file-names parser as
	 * the path mode for writing file_names.data.
	 */
	private boolean saveFndataByRelativePath = true;
   private JButton btnexeEkCal, btnstopEkCal, btnEkCalCheck;
   /**
    * ekdir is projdir plus a directory name with no trailing separator, so callers append FS;
    * infilename_ek and filename_ek are full paths inside it.
    */
   private String ekcal = "ekcal", ekdir, fileNames = "file_names.data", filename_ek = new String(), infilename_ek = new String();
   private String kpointIn = "bandkpoint.in";
   private final String FS = System.getProperty ("file.separator");
   /**
    * These are set once in the constructor from the chase.home system property and directory names
    * in the global properties.
    */
   private final String defaultppPath, defaultinpfilePath, defaultkinPath;
	private FileNamesData fndata;
	private String kgeninppath;
   /**
    * regenergy is the unit list for convToRegUnits, and its first entry is the fallback unit.
    */
   private String NO_SELECTION = "------------", on_off [] = {NO_SELECTION, "on", "off"}, regenergy [] = {"Hartree", "Rydberg", "eV"};
   private JComboBox cboutput;
   /**
    * Placeholder put in cboutput when the selected directory has no standard output file;
    * checkStdout compares against it to disable the parse boxes.
    */
   public static final String NOT_AVAILABLE = "(not available)";
   
   private JDesktopPane desktop = Desktop.getDesktop();
   /**
    * Created in createPanel2 during construction; it is stopped when the frame is closed.
    */
   private JobStatusMoniter jobstatus;
   
   private ProjectInfo projectInfo;
   private HostSelectorCombo hosts;
   /**
    * Stays null until readFileNames runs, and the Add button reports "select project first" while
    * it is null.
    */
   private PhaseFileInfoParser phasefileinfo;
   
   /** constructor
    *  @param frame main frame of the GUI
    */
   public PhaseFrame (Chase frame) {
      super ("PHASE", true, true, true, true);
      pm = PropertiesManager.getGlobalProperties (0);
		propertyManagerSize = PropertiesManager.getGlobalProperties (2);
		// Table size comes from global property set 2; the key PPSIZE_MAX_PHASE must hold an
		// integer, or Integer.parseInt throws and the frame is not built.
		MAX_PP = Integer.parseInt (propertyManagerSize.getProperty ("PPSIZE_MAX_PHASE"));
      CR = ConstParameters.CR;
      // Each default folder is chase.home plus a subdirectory named in global properties, and the
      // file choosers and template copiers open there.
      defaultppPath = System.getProperty ("chase.home") + FS + pm.getProperty ("ppdir");
      defaultinpfilePath = System.getProperty ("chase.home") + FS + pm.getProperty ("inpdir");
      defaultkinPath = System.getProperty ("chase.home") + FS + pm.getProperty ("kinpdir");
      mL = new LogManager ();
      mbox = new MyMessageBox ();
	  
	  // set up content pane
      cont = getContentPane ();
      cont.setLayout (new BoxLayout (cont, BoxLayout.Y_AXIS));
      cont.add (Box.createVerticalGlue ());
      
      // pproj - a panel for choosing project directory
      JPanel pproj = new JPanel ();
      pproj.setLayout (new BoxLayout (pproj, BoxLayout.X_AXIS));
      tfprojdir = new JTextField (20);
      tfprojdir.setEditable (false);
      tfprojdir.setBackground (Color.gray.brighter().brighter());
      // Setting preferred, minimum and maximum size to the same 450x30 keeps BoxLayout from
      // stretching or shrinking the field.
      int tfprojx = 450, tfprojy = 30;
      tfprojdir.setSize (tfprojx, tfprojy);
      tfprojdir.setPreferredSize (new Dimension (tfprojx, tfprojy));
      tfprojdir.setMinimumSize (new Dimension (tfprojx, tfprojy));
      tfprojdir.setMaximumSize (new Dimension (tfprojx, tfprojy));
      pproj.add (tfprojdir);
      btnproj = new JButton ("Select"); pproj.add (btnproj);
      pproj.setSize (400, 20);
      pproj.setBorder (new TitledBorder ("Project"));
      cont.add (pproj);
      cont.add (Box.createVerticalGlue ());
      
      tab = new JTabbedPane ();
      
      // Panels must be built before any listener can fire: readChasePar needs nk, ne, np and
      // comboprojectselect from panel 1, setInpFile needs pinpfile from the ekcal panel, and
      // getDirString and checkExistanceOfOutputFiles need cbmode and jobstatus from panel 2.
      panel1 = createPanel1 ();
      panelEkCal = createPanelEkCal ();
      panel2 = createPanel2 ();
      
      tab.addTab ("Execute (phase)", panel1);
      tab.addTab ("Execute (ekcal)", panelEkCal);
      tab.addTab ("Results", panel2);
      
      cont.add (tab);
      cont.add (Box.createVerticalGlue ());

      cont.add (Box.createVerticalStrut (5));
      
      JPanel pclose  = new JPanel ();
      pclose.setLayout (new BoxLayout (pclose, BoxLayout.X_AXIS));
      btnclose  = new JButton ("Close"); pclose.add (btnclose);
      cont.add (pclose);
      cont.add (Box.createVerticalStrut (5));

      setBackground (Color.gray.brighter());
      setResizable (true);
      setSize (400,500);
      setVisible (false);

	  tab.addChangeListener (
		  new ChangeListener () {
			 public void stateChanged (ChangeEvent ce) {
				 // With a project set, every tab switch recomputes the ekcal paths, rescans ekcal
				 // directories only when the combo sizes no longer match ekdirs, and refreshes the
				 // result controls for the selected directory.
				 if (tfprojdir.getText ().trim ().length () != 0) {
					 makeEkDirSelection ();
					 findEkDirs (false);
					 checkExistanceOfOutputFiles ();
				 } else {
					 // Without a project, leaving tab 0 is refused, because the other tabs build
					 // paths from projdir.
					 if (tab.getSelectedIndex () != 0) {
						 mbox.setText ("select project first");
						 tab.setSelectedIndex (0);
					 }
				 }
			 }
		  }
		);
		   

	  // add listener to 'change project'
      btnproj.addActionListener (
         new ActionListener () {
            public void actionPerformed (ActionEvent e) {
               JFileChooser fdlg = new JFileChooser ();
               fdlg.setDialogType (JFileChooser.CUSTOM_DIALOG);
               fdlg.setDialogTitle ("Open");
               fdlg.setCurrentDirectory (new File ("."));
               fdlg.setFileSelectionMode (JFileChooser.DIRECTORIES_ONLY);
               // A cancelled dialog leaves the current project and its lists unchanged.
               if (fdlg.showDialog (cont,"open") != JFileChooser.APPROVE_OPTION)
						return;
               // The old project's pseudopotentials are removed first, because readFileNames
               // appends to v_pseudo_pot instead of replacing it.
               clear_buf ();
               projdir = fdlg.getSelectedFile ().getAbsolutePath ();
               // The trailing separator lets later code build file paths by plain concatenation,
               // for example projdir + "file_names.data".
               if (!projdir.trim ().endsWith (FS) && (projdir.trim ().length () != 0))
						projdir += FS;
               tfprojdir.setText (projdir);
				   projdir = get_projdir (false);
				   // A new per-project property manager is pointed at the directory before
				   // readChasePar, which reads module, nk, ne, np and bandkpt_inpath from it.
				   pmproj = new PropertyManager (2);
					pmproj.setProjDir (projdir);
					readChasePar (projdir);
					readFileNames (projdir);
					// file_names.data is rewritten at once only when an input file name is known,
					// and readFileNames has just filled it from F_INP.
					if (get_projdir (false).trim ().length () != 0 && get_infilename (false).trim ().length () != 0)
						writeFNamesTo (get_projdir (false)+fileNames);
				  // Forced, so the ekcal directory lists are rebuilt for the new project even if
				  // their sizes happen to match the old ones.
				  findEkDirs (true);
            }
         }
      );

      // add listener to 'close'
      btnclose.addActionListener (
         new ActionListener () {
            public void actionPerformed (ActionEvent e) {
               // Project settings are saved before the log manager's pseudopotential status is
               // cleared and the frame disposed.
               saveChasePar ();
               setVisible (false);
               mL.clearPhaseInpStatPP ();
               mL.clearPhasePPStat ();
               dispose ();
            }
         }
      );
      
      addInternalFrameListener (new InternalFrameAdapter () {
         public void internalFrameClosing (InternalFrameEvent e) {
				// Closing through the frame's title bar saves settings just as the Close button
				// does; the monitor is stopped only once the frame is actually closed.
				saveChasePar ();
			setVisible (false);
			dispose ();
      	}
         public void internalFrameClosed (InternalFrameEvent e) {
				jobstatus.stop ();
      	}
		} );

	}

   public void setPropertyProj (PropertyManager pmproj) {
		// Lets a caller supply the project properties without the directory chooser; readChasePar
		// and saveChasePar both use pmproj.
		this.pmproj = pmproj;
	}
	
	/** post-process */
	public void postProcess (int mode) {
	}
	
	/** pre-process */
	public void preProcess (int mode) {
		// modify "file_names.data" entry to use '/' as path separator
		if (mode == 1) {
			// Mode 1 rewrites file_names.data through writeFNamesTo and then swaps every backslash
			// for '/'. For example "F_INP = 'sub\nfinp.data'" becomes "F_INP = 'sub/nfinp.data'";
			// other modes do nothing.
			String fname = projdir+"file_names.data";
			String writeString = "";
			// write file_names.data
			writeFNamesTo (projdir+"file_names.data", true);
			try {
				String readString = "";
				BufferedReader br = new BufferedReader (new FileReader (fname));
				while ((readString = br.readLine ()) != null) {
					// "\\\\" is the regex for one backslash; each line gets "\n" and println adds
					// one more line separator at the end.
					writeString += readString.replaceAll ("\\\\", "/")+ "\n";
				}
				br.close ();
			} catch (Exception exc) {
				logger.error ("failed to read from file_names.data."+exc.getMessage ());
				// If reading fails the file is left as writeFNamesTo wrote it; a failed rewrite
				// below is dropped without a message.
				return;
			}

			try {
				PrintWriter fout = new PrintWriter (new BufferedWriter (new FileWriter (fname)));
				fout.println (writeString);
				fout.close ();
			} catch (Exception e) {
			}
		}
	}
	
	/** return ChaseFile */
	public ChaseFile getChaseFile (String ident) {
		ChaseFile cfile = null;
		// Only the first name and path of the identifier are used, and readFileNames must have set
		// phasefileinfo. A relative path is ignored and the file is placed under projdir, while an
		// absolute path becomes the base. For example projdir "/w/p/" with name "nfchgt.data" and
		// a relative path gives /w/p/nfchgt.data with base "/w/p/".
		FileInfo infos = phasefileinfo.getFileInfo (ident);
		String [] names = infos.getNames ();
		File [] paths = infos.getPaths ();
		if (names != null && paths != null && names [0].trim ().length () != 0) {
			String base = projdir;
			if (paths[0].isAbsolute ())
				base = paths[0].getPath ();
			if (!base.endsWith (System.getProperty ("file.separator")))
				base += System.getProperty ("file.separator");
			// The regular-expression flag is set when the default name is a pattern (a pattern
			// identifier such as F_POT(.+) still names plain files).
			return new ChaseFile (new File (base+names[0].toString()), base, infos.getIdentifier ().getValue (), infos.getIntent (), infos.getDefaultName ().hasRegExp (), infos.getTransferScheme ());
		}
		// Null means the identifier has no names or paths, or its first name is blank.
		return null;
	}
	
	/** return ChaseFile[] */
	public ChaseFile [] getChaseFiles () {
		// Every non-blank name of every identifier becomes one ChaseFile, resolved as in
		// getChaseFile: an absolute path is the base, otherwise projdir. The vector is then copied
		// to an array in the same order.
		Vector files = new Vector ();
		FileInfo [] infos = phasefileinfo.getFileInfos ();
		
		for (int i = 0 ; i < infos.length ; i++) {
			logger.debug  ("file info:"+infos[i]);
			String [] names = infos[i].getNames ();
			File [] paths = infos[i].getPaths ();
			if (names != null && paths != null)
				for (int j = 0 ; j < names.length ; j++) {
					if (names [j].trim ().length () == 0)
						continue;
					String base = projdir;
					if (paths[j].isAbsolute ())
						base = paths[j].getPath ();
					if (!base.endsWith (System.getProperty ("file.separator")))
						base += System.getProperty ("file.separator");
					files.add (new ChaseFile (new File (base+names[j].toString()), base, infos[i].getIdentifier ().getValue (), infos[i].getIntent (), infos[i].getDefaultName ().hasRegExp (), infos[i].getTransferScheme ()));
				}
		}
		
		ChaseFile [] cfiles = new ChaseFile [files.size()];
		for (int i = 0 ; i < files.size () ; i++) {
			cfiles [i] = (ChaseFile)files.elementAt (i);
		}
		return cfiles;
	}
	
	/**
	 * Builds a pattern from a file name by putting ".*" before its last extension. The backward
	 * scan stops at the last '.', or at File.pathSeparatorChar, which counts as a name with no
	 * extension. For "nfchr.cube" the dot is at 5, giving "nfchr" + ".*" + ".cube" =
	 * "nfchr.*.cube". A name with no dot, or with its only dot at index 0, gives the whole name +
	 * ".*".
	 */
	private String parseF_CHR (String chr) {
		String ret = "";
		String regexp = ".*";
		String pre = chr, suf = "";
		
		char [] charray = chr.toCharArray ();
		
		int ip = 0;
		for (int i = charray.length-1 ; i >= 0 ; i--) {
			if (charray [i] == '.') {
				// found extension of the file name (ex. cube)
				ip = i;
				break;
			} else if (charray [i] == File.pathSeparatorChar) {
				// regarded as filename without extension
				break;
			}
		}
		
		logger.debug ("ip, charray.length: "+ip+" "+charray.length);
		if (ip != 0) {
			pre = new String (charray, 0, ip);
			suf = new String (charray, ip, charray.length-ip);
		}
		ret = pre + regexp + suf;
		logger.debug ("regular expression for F_CHR: "+ret);
		return ret;
	}

   /** read from 'chase.par' 
    *  @param proj project directory 
    */
   public void readChasePar (String proj) {
		String snk, sne, snp;
		// Keys missing from the project properties become empty strings, so the fields below are
		// cleared, not left with old values.
		if ((modulestr = pmproj.getProperty ("module")) == null)
			modulestr = "";
		if ((snk = pmproj.getProperty ("nk")) == null)
			snk = "";
		if ((sne = pmproj.getProperty ("ne")) == null)
			sne = "";
		if ((snp = pmproj.getProperty ("np")) == null)
			snp = "";
		if ((kgeninppath = pmproj.getProperty ("bandkpt_inpath")) == null ) {
			kgeninppath = "";
		}
      // For any module other than PHASE (case-insensitive) it returns early and leaves the mpi
      // fields and subproject list as they were; a blank module becomes "unknown program".
      if (!modulestr.equalsIgnoreCase ("PHASE")) {
			if (modulestr.trim ().length () == 0)
				modulestr = "unknown program"; 
			return;
		}
		nk.setValue (snk);
		ne.setValue (sne); 
		np.setValue (snp);
		// ProjectInfo is rebuilt from the project directory, and combo index i is subproject i;
		// the Edit button relies on this when it calls getSubProjectInfo(index).
		projectInfo = new ProjectInfo (get_projdir (false));
		InputInterfacePrimitiveEntry [] subprojects = projectInfo.getSubProjects ();
		comboprojectselect.removeAllItems ();
		if (subprojects == null) {
			logger.warn ("no subprojects in "+get_projdir (false)+"project.c3p");
			return;
		}
		String [] type = new String [subprojects.length], subs = new String [subprojects.length]; 
		for (int i = 0 ; i < subprojects.length ; i++) {
			subs [i] = subprojects [i].getName ();
			type [i] = subprojects [i].getValue ();
			System.out.println ("subs...: "+subs[i]);
			comboprojectselect.addItem (subs [i]);
		}
   }

   /** save to 'chase.par' when panel is closed */
   private void saveChasePar () {
		// Nothing is saved without a project. Blank mpi fields do not overwrite stored values, and
		// module is always written as "PHASE". Any failure, for example pmproj never set, only
		// prints a message.
		projdir = get_projdir (false);
		if (projdir.length () == 0)
			return;
      try {
			pmproj.setProperty ("module", "PHASE");
			if (np.getValue ().trim ().length () != 0)
				pmproj.setProperty ("np", np.getValue ());
			if (ne.getValue ().trim ().length () != 0)
				pmproj.setProperty ("ne", ne.getValue ());
			if (nk.getValue ().trim ().length () != 0)
				pmproj.setProperty ("nk", nk.getValue ());
			pmproj.storeProperty ();
      } catch (Exception e) {
			System.out.println ("closed panel with no projdir");
		}
   }

   /** create tab panel 1   
    *  @return JPanel generated
    */
   private JPanel createPanel1 () {
      JPanel p = new JPanel();
      p.setLayout (new BoxLayout (p, BoxLayout.Y_AXIS));
      p.setBackground (Color.gray.brighter());
      
      JPanel pfiles = new JPanel ();
      pfiles.setLayout (new BoxLayout (pfiles, BoxLayout.Y_AXIS));
      pinp = new JPanel ();
      pinp.setLayout (new FlowLayout ());
      tfinfilename = new JTextField (15);
      int tfx = 250, tfy = 30;
      tfinfilename.setSize (tfx, tfy);
      tfinfilename.setPreferredSize (new Dimension (tfx, tfy));
      tfinfilename.setMinimumSize (new Dimension (tfx, tfy));
      tfinfilename.setMaximumSize (new Dimension (tfx, tfy));
      pinp.add (tfinfilename);
		btninpcptemplate = new JButton ("copy template"); pinp.add (btninpcptemplate);
		comboprojectselect = new JComboBox ();
		pinp.add (comboprojectselect);
      btninpedit = new JButton ("Edit"); pinp.add (btninpedit);
		btninpedit_editor = new JButton ("editor"); pinp.add (btninpedit_editor);
      pinp.setBorder (new TitledBorder ("Input file"));
      pfiles.add (pinp);
      
      
      ppot1 = new JPanel ();
      ppot1.setLayout (new BoxLayout (ppot1, BoxLayout.Y_AXIS));
      
      // Each cell's tooltip shows the header data read for its row; getPPprop returns "" when no
      // data exists for that row.
      tblpot = new JTable () {
			// set tooltip text for table cells
			public Component prepareRenderer (TableCellRenderer renderer, int rowIndex, int vColIndex) {
				Component c = super.prepareRenderer (renderer, rowIndex, vColIndex);
				if (c instanceof JComponent) {
					JComponent jc = (JComponent)c;
					jc.setToolTipText (getPPprop (rowIndex));
				}
				return c;
			}
		};
		String [] ppfile = {"pseudo potential file"};
		// The model has exactly MAX_PP rows; setPotential, called by readFileNames, fills them
		// with "" so the Add button's empty-row scan can read them as strings.
		DefaultTableModel tblmod_pot = new DefaultTableModel (ppfile, MAX_PP);
		tblpot.setModel (tblmod_pot);

		
      JScrollPane scrPane = new JScrollPane();
      scrPane.getViewport().setView (tblpot);
      scrPane.setPreferredSize (new Dimension (200, 110));
      ppot1.add (scrPane);
      ppot2 = new JPanel ();
      ppot2.setLayout (new FlowLayout ());
      btnpotView = new JButton ("Supported elements"); ppot2.add (btnpotView);
      btnpotadd = new JButton ("Add"); ppot2.add (btnpotadd);
      btnpotdel = new JButton ("Delete"); ppot2.add (btnpotdel);
		cbpotmode = new JCheckBox ("use relative path");
		ppot2.add (cbpotmode);
      ppot1.add (ppot2);
      ppot1.setBorder (new TitledBorder ("Pseudopotential file"));
      pfiles.add (ppot1);

		JPanel pfnames = new JPanel ();
		JPanel pdummy = new JPanel ();
		pfnames.setLayout (new BoxLayout (pfnames, BoxLayout.X_AXIS));
		pfnames.setLayout (new FlowLayout ());
		btnfnames = new JButton ("edit");
		pfnames.add (btnfnames);
		btneditfnames = new JButton ("edit with editor"); pfnames.add (btneditfnames);
		btncreatefnames = new JButton ("save"); pfnames.add (btncreatefnames);
		pfnames.add (pdummy);
		pfnames.setBorder (new TitledBorder ("manipulate file_names.data"));
		pfiles.add (Box.createVerticalStrut (0));
		pfiles.add (pfnames);
		pfiles.setBorder (new TitledBorder ("files"));
		
		JPanel ptransfer = new JPanel ();
		// A 2x2 grid: host selector, scheme editor, upload and download. All three buttons do
		// nothing when the selected host is "localhost".
		ptransfer.setLayout (new GridLayout (2, 2));
		ptransfer.setBorder (new TitledBorder ("file transfer"));
		hosts = new HostSelectorCombo ();
		JButton editftscheme = new JButton ("edit file transfer scheme");
		editftscheme.addActionListener (
			new ActionListener () {
				public void actionPerformed (ActionEvent e) {
					bootFileTransferEditPanel ();
				}
			}
		);
		JButton btnupload = new JButton ("batch upload");
		btnupload.addActionListener (
			new ActionListener () {
				public void actionPerformed (ActionEvent e) {
					bootBatchFileUpload ();
				}
			}
		);
		JButton btndownload = new JButton ("batch download");
		btndownload.addActionListener (
			new ActionListener () {
				public void actionPerformed (ActionEvent e) {
					bootBatchFileDownload ();
				}
			}
		);
		
		ptransfer.add (hosts);
		ptransfer.add (editftscheme);
		ptransfer.add (btnupload);
		ptransfer.add (btndownload);
		pfiles.add (ptransfer);
		p.add (pfiles);
      
      
      pexe_cont = new JPanel ();
      pexe_cont.setLayout (new BoxLayout (pexe_cont, BoxLayout.Y_AXIS));
		pparallel = new JPanel ();
		pparallel.setLayout (new BoxLayout (pparallel, BoxLayout.X_AXIS));
		int ppsizex = 500, ppsizey = 80;
		pparallel.setSize (ppsizex, ppsizey);
		pparallel.setPreferredSize (new Dimension (ppsizex, ppsizey));
		pparallel.setMinimumSize (new Dimension (ppsizex, ppsizey));
		pparallel.setMaximumSize (new Dimension (ppsizex, ppsizey));
		nk = new InputPanel ("nk", 0, 5); 
		ne = new InputPanel ("ne", 0, 5);
      np = new InputPanel ("np (np=nk*ne)", 0, 5);
		pparallel.add (nk); pparallel.add (ne); pparallel.add (np);
		pparallel.setBorder (new TitledBorder ("mpi control"));
		
		// check if mpi is enabled / disabled, if so add "pparallel" to pexe_cont
		boolean mpiEnable = true;
		GlobalProperties gp = PropertiesManager.getGlobalProperties (0);
		// Boolean.valueOf is true only for "true" in any case. The mpienable property must exist,
		// since it is trimmed before parsing. When disabled, only the panel is hidden; nk, ne and
		// np still feed bootScriptExecuter.
		mpiEnable = Boolean.valueOf (gp.getProperty ("mpienable").trim ()).booleanValue ();
		System.out.println ("mpienable: "+mpiEnable);
		if (mpiEnable)	pexe_cont.add (pparallel);
      
      pexe = new JPanel (); 
      pexe.setLayout (new BoxLayout (pexe, BoxLayout.X_AXIS));
      pexe.setLayout (new FlowLayout ());
      btnexe = new JButton ("execute"); pexe.add (btnexe);
      btnstop = new JButton ("terminate"); pexe.add (btnstop);
      pexe.setBorder (new TitledBorder ("execute PHASE")); 
      pexe_cont.add (pexe);
      pexe_cont.setBorder (new TitledBorder ("execution control"));
      p.add (pexe_cont);
		p.add (Box.createVerticalStrut (0));
      
	  // add listener to 'F_FNAMES edit panel will boot'
	  btnfnames.addActionListener (
		  new ActionListener () {
			  public void actionPerformed (ActionEvent e) {
				  // get_projdir(true) shows the "Input project directory." warning and returns ""
				  // when no project is chosen.
				  projdir = get_projdir (true);
      		      if (projdir.length () == 0)
						return;
				  bootFileNamesFrame (projdir);
			  }
		  }
	  );

	  // add listener to 'edit file_names with editor'
	  btneditfnames.addActionListener (
		  new ActionListener () {
			 public void actionPerformed (ActionEvent e) {
				// Uses the projdir field as it stands, without the check the other buttons make.
				bootTextViewer (projdir+fileNames);
			 }
		  }
	  );
	
	  // add listener to 'F_FNAMES edit'
	  btncreatefnames.addActionListener (
		  new ActionListener () {
			  public void actionPerformed (ActionEvent e) {
				  projdir = get_projdir (true);
      		      if (projdir.length () == 0)
						return;
				  writeFNamesTo (projdir+fileNames); 
			  }
		  }
	  );

	  // add listener to 'copy template' for input file
	  btninpcptemplate.addActionListener (
		 new ActionListener () {
			 public void actionPerformed (ActionEvent e) {
      		      // A template can be copied only once a project and an input file name are both
      		      // set, because the target is projdir + infilename.
      		      if (projdir == null || projdir.length () == 0) {
						mbox.setText ("select project first");
						return;
					}
      		      infilename = get_infilename (true);
      		      if (infilename.length () == 0) {
						mbox.setText ("specify input file");
						return;
					}
				  bootTemplateCopierInpFile (); 
			 }
		 }
	  );

      // add listener to 'Edit'
      btninpedit.addActionListener (
         new ActionListener () {
            public void actionPerformed (ActionEvent e) {
				  projdir = get_projdir (true);
      		      if (projdir.length () == 0)
						return;
      		      infilename = get_infilename (true);
      		      if (infilename.length () == 0)
						return;
       		      // Only a subproject of type 0 is cast to PhaseInfo, initialised and opened in
       		      // the 750x680 input editor. Other types do nothing, and no selection or no
       		      // ProjectInfo shows a message.
       		      int ind = comboprojectselect.getSelectedIndex ();
				  SubProjectInfo sub = ind < 0 || projectInfo == null ? null : projectInfo.getSubProjectInfo (ind);
				  if (sub == null) {
					mbox.setText ("select a subproject of type scf");
				  } else if (sub.getProjectType () == 0) {
					PhaseInfo pi = (PhaseInfo)sub;
					pi.init ();
					PhaseInputFrame phaseinpfrm = new PhaseInputFrame (pi, new Dimension (750, 680));
				    phaseinpfrm.setVisible (true);
      		      }
            }
         }
      );

	  // add listener to boot 'editor'
	  btninpedit_editor.addActionListener (
		  new ActionListener () {
			 public void actionPerformed (ActionEvent e) {
				  projdir = get_projdir (true);
			      if (projdir.length () == 0)
					return;
			      infilename = get_infilename (true);
			      if (infilename.length () == 0)
					return;
				 bootTextViewer (projdir+infilename);
			 }
		  }
	  );
      
	  // add listener to cbpotmode
	  cbpotmode.addActionListener (
		 new ActionListener () {
			 public void actionPerformed (ActionEvent e) {
				 // Toggling the mode rewrites file_names.data at once; when set, writeFNamesTo
				 // copies the pseudopotential files into the project.
				 if (get_projdir (false).trim ().length () != 0 && get_infilename (false).trim ().length () != 0)
					writeFNamesTo (projdir+fileNames);
			 }
		 });
		
      btnpotView.addActionListener (
         new ActionListener () {
            public void actionPerformed (ActionEvent e) {
               bootSupportedPPViewer ();
            }
         }
      );
      
      btnpotadd.addActionListener(
         new ActionListener () {
            public void actionPerformed (ActionEvent e) {
               JFileChooser fdlg = new JFileChooser ();
               File [] potfile = new File [1];
               fdlg.setDialogType (JFileChooser.CUSTOM_DIALOG);
               fdlg.setDialogTitle("Open");
               // The chooser opens in the default pseudopotential folder from the constructor.
               fdlg.setCurrentDirectory (new File (defaultppPath));
               fdlg.setFileSelectionMode (JFileChooser.FILES_ONLY);
               if (fdlg.showDialog(cont,"open") != JFileChooser.APPROVE_OPTION) return;
				   String potname = fdlg.getSelectedFile ().getName ();
               // The dialog runs before this check, so without a project the chosen file is
               // dropped with a message and nothing is added.
               if (phasefileinfo == null) {
                  mbox.setText ("select project first");
                  return;
               }
               // The absolute path is added to the list, and the file is registered under the
               // F_POT(.+) identifier by name and parent folder.
               v_pseudo_pot.add (fdlg.getSelectedFile ().getAbsolutePath ());
				   FileInfo info = phasefileinfo.getFileInfo ("F_POT(.+)");
				   info.setName (fdlg.getSelectedFile ().getName ());
				   info.setPath (fdlg.getSelectedFile ().getParent ());
					int i ;
					// Rows are kept packed from the top by delPot, so the first empty row is also
					// the list index of the new entry.
					for (i = 0 ; i < tblpot.getRowCount () ; i++) {
						if (((String)tblpot.getValueAt (i, 0)).length () == 0)
							break;
					}
				   tblpot.setValueAt (potname, i, 0);
				   // All headers are read again, and that call also rewrites file_names.data.
				   readHeaderOfPPFile (v_pseudo_pot);
			}
         }
      );
      
		
		
      btnpotdel.addActionListener (
         new ActionListener () {
            public void actionPerformed (ActionEvent e) {
               // Selected rows are removed, then file_names.data is rewritten if a project and
               // input file are set.
               delPot (DELETE_SEL);
					if (get_projdir (false).trim ().length () != 0 && get_infilename (false).trim ().length () != 0)
						writeFNamesTo (get_projdir (false)+fileNames);
            }
         }
      );
      
      // add listener execute 'phase'
      btnexe.addActionListener (
         new ActionListener () {
            public void actionPerformed (ActionEvent e) {
               bootScriptExecuter ("phase"); 
            }
         }
      );
      
      // add listener to execute 'terminate phase'
      btnstop.addActionListener (
         new ActionListener () {
            public void actionPerformed (ActionEvent e) {
               projdir = get_projdir (true);
               // Writes nfstop.data into the project directory, and uploads it when a remote host
               // is selected.
               terminate (get_projdir (true));
            }
         }
      );
      return p;
   }
   
   /** boot frame for viewing supported PPs */
   private void bootSupportedPPViewer () {
		// Shows a fixed image under chase.home/lib/resource.
		FixedImageViewer fv = new FixedImageViewer (System.getProperty ("chase.home") + FS + "lib" + FS + "resource" + FS + "pp_generated.png", "supported elements");
		fv.setVisible (true);
   }

   /** create panel for EK calculation */
   private JPanel createPanelEkCal () {
		JPanel p = new JPanel ();
		p.setLayout (new BoxLayout (p, BoxLayout.Y_AXIS));
		String [] band_dos = {"band", "dos"};
		String [] cond_ini = {"fixed_charge", "fixed_charge_continuation"};

		
		// select directory for new calculation (band / dos)
		JPanel pdir = new JPanel ();
		pdir.setLayout (new BoxLayout (pdir, BoxLayout.X_AXIS));
		pdir.setBorder (new TitledBorder ("control"));
		cbekdir_ident = new JComboBox ();
		cbekdir_ident.setBorder (new TitledBorder ("ekdir name"));
		// Its choice picks the check mode in bootEkCalChecker: band gives 3, dos gives 2.
		cpmode = new ChoicePanel ("mode", band_dos);
		btnnewEkDir = new JButton ("create new ekcal directory");
		pdir.add (cbekdir_ident);
		pdir.add (cpmode);
		pdir.add (btnnewEkDir);

		
		// create k-point data
		JPanel pkpointfile = new JPanel ();
		pkpointfile.setLayout (new BoxLayout (pkpointfile, BoxLayout.Y_AXIS));
		pkpointfile.setBorder (new TitledBorder ("manipulate band_kpoint.pl (kpoint data generator)"));
		// select input file
		JPanel pkinp = new JPanel ();
		pkinp.setLayout (new BoxLayout (pkinp, BoxLayout.X_AXIS));
		// control buttons for kpoint data manipulation
		JPanel pkinpbtn = new JPanel ();
		pkinpbtn.setLayout (new BoxLayout (pkinpbtn, BoxLayout.Y_AXIS));
		btnkinpcp = new JButton ("copy input file template");
		btnkpointedit = new JButton ("edit input file");
		btnkpointeditor = new JButton ("boot editor");
		btnrunkgenerator = new JButton ("generate kpoint");
		btnviewgeneratedk = new JButton ("view generated kpoint");
		JPanel pdum1;
		pdum1 = new JPanel ();
		JPanel btneditkpoint = new JPanel ();
		btneditkpoint.setLayout (new GridLayout (1, 2));
		JPanel btneditkpointl = new JPanel ();
		btneditkpointl.setBorder (new TitledBorder ("manipulate input file"));
		btneditkpointl.setLayout (new GridLayout (3, 1));
		JPanel btneditkpointr = new JPanel ();
		btneditkpointr.setBorder (new TitledBorder ("kpoint data"));
		btneditkpointr.setLayout (new GridLayout (3, 1));
		btneditkpointl.add (btnkinpcp);
		btneditkpointl.add (btnkpointedit);
		btneditkpointl.add (btnkpointeditor);
		btneditkpointr.add (btnrunkgenerator);
		btneditkpointr.add (btnviewgeneratedk);
		btneditkpoint.add (btneditkpointl);
		btneditkpoint.add (btneditkpointr);
		pkpointfile.add (btneditkpoint);



		// input file
		pinpfile = new JPanel ();
		pinpfile.setLayout (new BoxLayout (pinpfile, BoxLayout.X_AXIS));
		pinpfile.setBorder (new TitledBorder ("input for ekcal"));
		JPanel pbtninpfiledummy = new JPanel ();
		JPanel pbtninpfile = new JPanel ();
		pbtninpfile.setLayout (new BoxLayout (pbtninpfile, BoxLayout.X_AXIS));
		btninpcptemplate_ek = new JButton ("copy template");
		btninpedit_ek = new JButton ("Edit");
		btninpedit_editor_ek = new JButton ("edit with editor");
		pbtninpfile.add (btninpcptemplate_ek);
		pbtninpfile.add (btninpedit_ek);
		pbtninpfile.add (btninpedit_editor_ek);
		pbtninpfile.add (pbtninpfiledummy);
		pinpfile.add (pbtninpfile);
		
		// add 1-string field for file_names.data
		JPanel pfilename = new JPanel ();
		pfilename.setLayout (new BoxLayout (pfilename, BoxLayout.X_AXIS));
		pfilename.setBorder (new TitledBorder ("file_names.data"));
		// Created and placed in the panel, but none of the shown actions read its value.
		ipfilename = new InputPanel ("path", 0, 10);
		btnfilenameedit = new JButton ("edit");
		btnfilenameeditor = new JButton ("editor");
		pfilename.add (ipfilename);
		pfilename.add (btnfilenameeditor);



		// execution / control
		JPanel pexecontrol = new JPanel ();
		pexecontrol.setLayout (new BoxLayout (pexecontrol, BoxLayout.X_AXIS));
		pexecontrol.setBorder (new TitledBorder ("execution control"));
		JPanel pbtn1 = new JPanel ();
		JPanel pbtn2 = new JPanel ();
		pbtn1.setLayout (new BoxLayout (pbtn1, BoxLayout.X_AXIS));
		btnEkCalCheck = new JButton ("check if ekcal is executable");
		btnexeEkCal = new JButton ("execute ekcal");
		btnstopEkCal = new JButton ("terminate ekcal");
		pbtn1.add (btnEkCalCheck);
		pbtn1.add (btnexeEkCal);
		pbtn1.add (btnstopEkCal);
		pbtn1.add (pbtn2);
		pexecontrol.add (pbtn1);


		p.add (pdir);
		p.add (Box.createVerticalStrut (30));
		p.add (pkpointfile);
		p.add (Box.createVerticalStrut (30));
		p.add (pinpfile);
		p.add (pfilename);
		p.add (Box.createVerticalStrut (30));
		p.add (pexecontrol);
		p.add (Box.createVerticalStrut (110));


		
		// add listener
		// copy template of input file for band_kpoint.pl
		btnkinpcp.addActionListener (
			new ActionListener () {
				public void actionPerformed (ActionEvent e) {
					bootTemplateCopierKGen ();
				}
			}
		);
		btnkpointedit.addActionListener (
			new ActionListener () {
				public void actionPerformed (ActionEvent e) {
					bootBandKptInputEditor ();
				}
			}
		);
		btnkpointeditor.addActionListener (
			new ActionListener () {
				public void actionPerformed (ActionEvent e) {
					// Like the other ekcal buttons, this acts on ekdir as last set by
					// makeEkDirSelection or initializeEkCal.
					bootTextViewer (ekdir + FS + kpointIn);
				}
			}
		);
		btninpedit_ek.addActionListener (
			new ActionListener () {
				public void actionPerformed (ActionEvent e) {
				}
			}
		);

		// add listener to boot 'editor'
		btninpedit_editor_ek.addActionListener (
			new ActionListener () {
				public void actionPerformed (ActionEvent e) {
					bootTextViewer (infilename_ek);
				}
			}
		);

		// add listener to 'copy template' for input file
		btninpcptemplate_ek.addActionListener (
			new ActionListener () {
				public void actionPerformed (ActionEvent e) {
					bootTemplateCopierEkCal ();
				}
			}
		);

		// add listener to boot textviewer with ekdir + file_names.data
		btnfilenameeditor.addActionListener (
			new ActionListener () {
				public void actionPerformed (ActionEvent e) {
					bootTextViewer (ekdir + System.getProperty ("file.separator") + "file_names.data");
				}
			}
		);

		// add listener to start k-point generator
		btnrunkgenerator.addActionListener (
			new ActionListener () {
				public void actionPerformed (ActionEvent e) {
					bootKGenerator ();
				}
			}
		);
		btnviewgeneratedk.addActionListener (
			new ActionListener () {
				public void actionPerformed (ActionEvent e) {
					String kpointFile = ekdir + FS + s_f_kpoint;
					bootTextViewer (kpointFile);
				}
			}
		);

		// add listener to check EK cal
		btnEkCalCheck.addActionListener (
			new ActionListener () {
				public void actionPerformed (ActionEvent e) {
					bootEkCalChecker ();
				}
			}
		);

		btnexeEkCal.addActionListener (
			new ActionListener () {
				public void actionPerformed (ActionEvent e) {
					bootScriptExecuter ("ekcal");
				}
			}
		);

		btnstopEkCal.addActionListener (
			new ActionListener () {
				public void actionPerformed (ActionEvent e) {
					// ekdir has no trailing separator, so one is added; terminate then sees that
					// dir differs from the project dir and uses the ekcal transfer.
					terminate (ekdir+FS);
				}
			}
		);
		
		cbekdir_ident.addItemListener (
			new ItemListener () {
				public void itemStateChanged (ItemEvent e) {
					// Choosing an ekcal directory recomputes ekdir, infilename_ek and filename_ek.
					makeEkDirSelection ();
				}
			}
		);
		
		// create new directory when btnnewEkDir pressed
		btnnewEkDir.addActionListener (
			new ActionListener () {
				public void actionPerformed (ActionEvent e) {
					createNewEkCal ();
				}
			}
		);
		
   return p;
	}
	
   
   /** create tab panel 2 */
   private JPanel createPanel2 () {
      JPanel p = new JPanel ();
      p.setLayout (new BoxLayout (p, BoxLayout.Y_AXIS));
      
		JPanel pzerothrow = new JPanel ();  // panel to select directory for input to parser
		pzerothrow.setBorder (new TitledBorder ("select directory"));
		pzerothrow.setLayout (new BoxLayout (pzerothrow, BoxLayout.Y_AXIS));
		// Item 0 is the project directory and item k is ekdirs[k-1]; findEkDirs fills it and
		// getDirString maps the selection back to a path.
		cbmode = new JComboBox (); 
		pzerothrow.add (cbmode);
		p.add (pzerothrow);
		
      
      JPanel pfirstrow = new JPanel ();
      pfirstrow.setLayout (new BoxLayout (pfirstrow, BoxLayout.X_AXIS));
      JPanel pdos = new JPanel ();
      pdos.setBorder (new TitledBorder ("F_DOS"));
      btndos = new JButton ("run dos.pl");
		cbdos = new JCheckBox ("parse");
		btndosview = new JButton ("view");
		pdos.add (cbdos);
		pdos.add (btndos);
		pdos.add (btndosview);
      JPanel pnfdynm = new JPanel ();
		pnfdynm.setBorder (new TitledBorder ("F_DYNM"));
		pnfdynm.setLayout (new FlowLayout ());
		cbdynm = new JCheckBox ("parse");
		btndynmview = new JButton ("view");
		JButton acvBoot = new JButton ("boot viewer");
		pnfdynm.add (cbdynm);
		pnfdynm.add (btndynmview);
		pnfdynm.add (acvBoot);
		acvBoot.addActionListener (
			new ActionListener () {
				public void actionPerformed (ActionEvent e) {
					 // The F_DYNM file in the selected directory is parsed into frames, and they
					 // are passed to the coordinate viewer with that directory.
					 Nfdynm2AtomCoords parser = new Nfdynm2AtomCoords (getDirString () + s_f_dynm);
					 Vector frames = parser.getFrames ();
					 CoordsViewerBooter cvb = new CoordsViewerBooter (frames, getDirString (), 0);
					 cvb.boot ();
				}
			}
		);
      pfirstrow.add (pdos);
      pfirstrow.add (pnfdynm);
      p.add (pfirstrow);
      
      JPanel psecondrow = new JPanel();
      psecondrow.setLayout (new BoxLayout (psecondrow, BoxLayout.X_AXIS));
      JPanel pnfenerg = new JPanel ();
		pnfenerg.setBorder (new TitledBorder ("F_ENERG"));
		cbenerg = new JCheckBox ("parse");
		btnenerg = new JButton ("run band.pl");
		btnenergview = new JButton ("view");
		pnfenerg.add (cbenerg);
		pnfenerg.add (btnenerg);
		pnfenerg.add (btnenergview);
      
      JPanel pnfenf = new JPanel ();
		pnfenf.setBorder (new TitledBorder ("F_ENF"));
		cbenf = new JCheckBox ("parse");
		btnenfview = new JButton ("view");
		pnfenf.add (cbenf);
		pnfenf.add (btnenfview);
		// contents in secondrow
      psecondrow.add (pnfenerg);
      psecondrow.add (pnfenf);
      new JPanel ();
      p.add (psecondrow);
      
      p.add (jobstatus = new JobStatusMoniter (this));
		
	  // phase stdout file
      JPanel pthirdrow = new JPanel ();
		pthirdrow.setLayout (new BoxLayout (pthirdrow, BoxLayout.Y_AXIS));
		pthirdrow.setBorder (new TitledBorder ("standard output file"));
		JPanel pt0 = new JPanel ();
      JPanel poutput = new JPanel (); 
		poutput.setBorder (new TitledBorder ("file name"));
		poutput.setMaximumSize (new Dimension (150, 50));
		cboutput = new JComboBox ();
		poutput.add (cboutput);
		JPanel pgrep = new JPanel ();
		pgrep.setBorder (new TitledBorder ("grep"));
		pgrep.setMaximumSize (new Dimension (300, 50));
		tfgrep = new JTextField (10);
		cbcase = new JCheckBox ("case sensative");
		pgrep.add (tfgrep);
		pgrep.add (cbcase);
		btnoutputview = new JButton ("view");
		pt0.add (poutput);
		pt0.add (pgrep);
		  pt0.add (btnoutputview);
		JPanel pt1 = new JPanel ();
		pt1.setLayout (new BoxLayout (pt1, BoxLayout.X_AXIS));
		cbtotal = new JCheckBox ("parse"); JPanel pcbtotal = new JPanel (); pcbtotal.setBorder (new TitledBorder ("total"));
		pcbtotal.add (cbtotal);
		cbki = new JCheckBox ("parse"); JPanel pcbki = new JPanel (); pcbki.setBorder (new TitledBorder ("KI")); pcbki.add (cbki);
		cbha = new JCheckBox ("parse"); JPanel pcbha = new JPanel (); pcbha.setBorder (new TitledBorder ("HA")); pcbha.add (cbha);
		cbxc = new JCheckBox ("parse"); JPanel pcbxc = new JPanel (); pcbxc.setBorder (new TitledBorder ("XC")); pcbxc.add (cbxc);
		cblo = new JCheckBox ("parse"); JPanel pcblo = new JPanel (); pcblo.setBorder (new TitledBorder ("LO")); pcblo.add (cblo);
		pt1.add (pcbtotal); pt1.add (pcbki); pt1.add (pcbha); pt1.add (pcbxc); pt1.add (pcblo); 
		JPanel pt2 = new JPanel ();
		pt2.setLayout (new BoxLayout (pt2, BoxLayout.X_AXIS));
		cbnl = new JCheckBox ("parse"); JPanel pcbnl = new JPanel (); pcbnl.setBorder (new TitledBorder ("NL")); pcbnl.add (cbnl);
		cbew = new JCheckBox ("parse"); JPanel pcbew = new JPanel (); pcbew.setBorder (new TitledBorder ("ew")); pcbew.add (cbew);
		cbpc = new JCheckBox ("parse"); JPanel pcbpc = new JPanel (); pcbpc.setBorder (new TitledBorder ("pw")); pcbpc.add (cbpc);
		JPanel pt3 = new JPanel ();
		pt3.setLayout (new BoxLayout (pt3, BoxLayout.X_AXIS));
		cbdeltb = new JCheckBox ("parse"); JPanel pcbdeltb = new JPanel ();
		pcbdeltb.setBorder (new TitledBorder ("deltb")); pcbdeltb.add (cbdeltb);
		cbcpustat = new JCheckBox ("parse"); JPanel pcbcpustat = new JPanel ();
		pcbcpustat.setBorder (new TitledBorder ("CPU stats")); pcbcpustat.add (cbcpustat);
		cbcharge = new JCheckBox ("parse"); JPanel pcbcharge = new JPanel ();
		pcbcharge.setBorder (new TitledBorder ("charge")); pcbcharge.add (cbcharge);
		pt2.add (pcbnl); pt2.add (pcbew); pt2.add (pcbpc); pt2.add (pcbdeltb); pt2.add (pcbcpustat); pt2.add (pcbcharge);
		pthirdrow.add (pt0);
		pthirdrow.add (pt1);
		pthirdrow.add (pt2);
		p.add (pthirdrow);
		
		JPanel pforthrow = new JPanel ();
		pforthrow.setBorder (new TitledBorder ("F_CHR"));
		btnchr = new JButton ("view");
		cbchrFileName =  new JComboBox ();
		// Index 0 opens the file in the external viewer jar and index 1 in the configured text
		// editor; btnchr checks which one.
		cbchr = new JComboBox (BSV_or_editor);
		pforthrow.add (btnchr);
		pforthrow.add (cbchrFileName);
		pforthrow.add (cbchr);
		p.add (pforthrow);
		
		JPanel pbtn = new JPanel ();
		pbtn.setLayout (new BoxLayout (pbtn, BoxLayout.X_AXIS));
		btnparse = new JButton ("parse selected file (s)");
		btnimloader = new JButton ("image files");
		pbtn.add (btnparse);
		pbtn.add (btnimloader);
		p.add (pbtn);
       
      // display image loader
      btnimloader.addActionListener (
      	new ActionListener () {
      		public void actionPerformed (ActionEvent e) {
      			bootImageLoader ();
      		}
      	}
      );
      
      // reload job status files for selected output
      cboutput.addActionListener (
      	new ActionListener () {
      		public void actionPerformed (ActionEvent e) {
      			// Events fired while the combo is empty, such as during its refill, are skipped,
      			// because manipulateJobStatusFiles reads the selected item.
      			if (cboutput.getItemCount () > 0)
      				manipulateJobStatusFiles (getDirString ());
      		}
      	}
      );

		// display dos.pl panel
		btndos.addActionListener (
			new ActionListener () {
				public void actionPerformed (ActionEvent e) {
					bootDosPlPanel ();
				}
			}
		);
		
      // boot text viewer
      btndosview.addActionListener (
      	new ActionListener () {
      		public void actionPerformed (ActionEvent e) {
      			bootTextViewer (getDirString () + s_f_dos);
      		}
      	}
      );
      
      // boot text viewer
      btndynmview.addActionListener (
      	new ActionListener () {
      		public void actionPerformed (ActionEvent e) {
      			bootTextViewer (getDirString () + s_f_dynm);
      		}
      	}
      );
      
      // display band.pl panel
      btnenerg.addActionListener (
      	new ActionListener () {
      		public void actionPerformed (ActionEvent e) {
      			bootBandPl ();
      		}
      	}
      );
      
      // boot text viewer
      btnenergview.addActionListener (
      	new ActionListener () {
      		public void actionPerformed (ActionEvent e) {
      			bootTextViewer (getDirString () + s_f_energ);
      		}
      	}
      );
      
      // boot text viewer
      btnenfview.addActionListener (
      	new ActionListener () {
      		public void actionPerformed (ActionEvent e) {
      			bootTextViewer (getDirString () + s_f_enf);
      		}
      	}
      );
      
		// boot text viewer
		btnoutputview.addActionListener (
			new ActionListener () {
				public void actionPerformed (ActionEvent e) {
					// The filtered view is used only when the grep field holds non-blank text.
					boolean grep = tfgrep.getText ().trim ().length () != 0;
					
					bootTextViewer (getDirString () + getOutput000 (), grep);
				}
			}
		);
		
		btnchr.addActionListener (
			new ActionListener () {
				public void actionPerformed (ActionEvent e) {
					if (cbchr.getSelectedIndex () == 0) {
						bootBSV (getDirString () + (String)cbchrFileName.getSelectedItem ());
					} else if (cbchr.getSelectedIndex () == 1) {
						bootTextViewer (getDirString () + (String)cbchrFileName.getSelectedItem ());
					}
				}
			}
		);
		
      // parse and set condition for parser
      btnparse.addActionListener (
         new ActionListener () {
            public void actionPerformed (ActionEvent e) {
               // boot parser
               bootParser ();
            }
         }
      );
      
      // Changing directory refreshes which result files can be viewed or parsed.
      cbmode.addActionListener (
      	new ActionListener () {
      		public void actionPerformed (ActionEvent e) {
      			checkExistanceOfOutputFiles ();
      		}
      	}
      );
      
      return p;
   }
   
   /**
    * get directory path with trailing /
    * @return directory path with trailing /
    */
   private String getDirString () {
   	// Returns user.home when there is no project or no selection, projdir for item 0, and for item
   	// k projdir + ekdirs[k-1] + FS. For example projdir "/w/p/" and ekdirs ["band1"] with index 1
   	// give "/w/p/band1/". It also resets the projdir field from the text field.
   	projdir = get_projdir (false);
   	if (projdir.trim ().length () == 0)	return System.getProperty ("user.home") + FS;
   	if (cbmode.getSelectedIndex () == -1) return System.getProperty ("user.home") + FS;
   	if (cbmode.getSelectedIndex () == 0) return projdir;
   	else	return projdir + (String)ekdirs.get (cbmode.getSelectedIndex ()-1) + FS;
   }
   
   /**
    * return output file string
    * @return output000 etc.
    */
   private String getOutput000 () {
   	String ret = new String ();
   	// Empty when the combo has no items; otherwise the name may be the NOT_AVAILABLE placeholder.
   	if (cboutput.getItemCount () > 0)
   		ret = (String)cboutput.getSelectedItem ();
   	return ret;
   }
   
   /**
    * boot BSV
    * @param filePath path of cube file
    */
   private void bootBSV (String filePath) {
   	 String cubeFile = new String ();
   			
		// Both the data file and the viewer jar (chase.home plus a path from global properties)
		// must exist, or a message is shown and nothing is launched.
		if (!(new File (filePath)).exists ()) {
			mbox.setText ("could not find file: "+filePath);
			return;
		}
		String bsviewer = System.getProperty ("chase.home") + FS + PropertiesManager.getGlobalProperties (0).getProperty ("BioStationViewer");
		if (bsviewer == null) {
			mbox.setText ("could not find BioStationViewer");
			return;
		}
		if (!(new File (bsviewer)).exists ()) {
			mbox.setText ("could not find BioStationViewer");
			return;
		}

		// A file whose name does not end in "cube" is copied to the same name plus ".cube" for the
		// viewer. For example nfchr_1.data becomes nfchr_1.data.cube; the copy is not removed
		// afterwards.
		if (!filePath.endsWith ("cube")) {
			// create temporary cube file && boot BSV
			cubeFile = filePath+".cube";
			try {
				ExternalProgramExecuter.copy (filePath, cubeFile);
			} catch (Exception exception) {
				exception.printStackTrace ();
				mbox.setText ("failed to create temp file");
				return;
			}
		} else if (filePath.endsWith ("cube")) {
			cubeFile = filePath;
		}
		// The command is the Java runtime with -jar, the viewer jar and -f with the cube file,
		// each path quoted by Utils.getPathDQ, and it is handed to MyThread.
		String bsvexe = Utils.getPathDQ (ConstParameters.getJavaPath ()) + " -jar " +Utils.getPathDQ (bsviewer)+ " -f " + Utils.getPathDQ (cubeFile);
		MyThread ml = new MyThread (bsvexe);
   }
   
	private void bootTemplateCopierInpFile () {
	    // Copies a template from the default input folder to projdir + infilename.
	    TemplateCopier copier = new TemplateCopier (this, projdir+infilename);
		copier.setTemplatePath (defaultinpfilePath);
		if (!copier.copyTemplate ()) {
			mbox.setText ("failed copy of template file");
		}
	}

	private void bootTemplateCopierEkCal () {
	    // Same as above, but the target is the ekcal input file chosen by makeEkDirSelection.
	    TemplateCopier copier = new TemplateCopier (this, infilename_ek);
		copier.setTemplatePath (defaultinpfilePath);
		if (!copier.copyTemplate ()) {
			mbox.setText ("failed copy of template file");
		}
	}

	private void bootTemplateCopierKGen () {
	    // Copies a k-point generator template from the kinpdir folder to ekdir/bandkpoint.in.
	    TemplateCopier copier = new TemplateCopier (this, ekdir + FS + kpointIn);
	    copier.setTemplatePath (defaultkinPath);
		if (!copier.copyTemplate ()) {
			mbox.setText ("failed copy of template file");
		}
	}

	/**
	 * Opens the file in the editor named by the global "editor" property, with both paths quoted;
	 * a missing file or unset editor only shows a message.
	 */
	private void bootTextViewer (String textfile) {
		File file = new File (textfile);
		if (file.exists ()) {
			String editor = PropertiesManager.getGlobalProperties (0).getProperty ("editor");
			if (editor == null) {
				mbox.setText ("specify editor");
				return;
			}
			MyThread ml = new MyThread (Utils.getPathDQ (editor) +" "+ Utils.getPathDQ (textfile));
		} else {
			mbox.setText ("file non-existent");
		}
	}
	
	/**
	 * With the filter on, the lines that contain the grep text are written to textfile + "_" +
	 * grep, and that file is opened. With case sensitivity off, both sides are lowercased: "TOTAL
	 * ENERGY" on output_000 matches "total energy" lines and writes "output_000_total energy". The
	 * file is deleted on JVM exit, and lines read before a failure are still written.
	 */
	private void bootTextViewer (String textfile, boolean withFilter) {
		if (withFilter) {
			// parse to show filtered contents
			String grep = tfgrep.getText ().trim ();
			if (!cbcase.isSelected ())
				grep = grep.toLowerCase ();
			String readString = new String ();
			String compString = new String ();
			String writeString = new String ();
			
			try {
				BufferedReader br = new BufferedReader (new FileReader (textfile));
				while ((readString = br.readLine ()) != null) {
					if (!cbcase.isSelected ())
						compString = readString.toLowerCase ();
					else
						compString = readString;
					if (compString.indexOf (grep) != -1) {
						writeString += readString + System.getProperty ("line.separator");
					}
				}
				br.close ();
			} catch (Exception exc) {
				exc.printStackTrace ();
				System.out.println ("failed to read "+textfile);
			}
			
			// write to file
			File file = new File (textfile+"_"+grep);
			file.deleteOnExit ();
			try {
				FileWriter fwriter = new FileWriter (file);
				BufferedWriter bwriter = new BufferedWriter (fwriter);
				bwriter.write (writeString, 0, writeString.length ());
				bwriter.flush ();
				fwriter.close ();
			} catch (Exception exc) {
				exc.printStackTrace ();
				System.out.println ("failed to write "+file);
			}
			
			bootTextViewer (file.getAbsolutePath ());
		} else {
			bootTextViewer (textfile);
		}
	}
	
	/* boot band k-pt data generator input file editor
	 *
	 */
	private void bootBandKptInputEditor () {
		// The path is always built from ekdir, so the null check always passes; an existing file
		// is opened by its absolute path, otherwise the editor starts on the new path.
		kgeninppath = ekdir + FS + kpointIn;
      if (kgeninppath != null) {
			File file = new File (ekdir+System.getProperty ("file.separator")+kpointIn);
			System.out.println ("filepath: "+file.getPath ());
			if (file.exists ()) {
				// check file
				if (kgeninppath.trim ().length () != 0) {
					BandKptInputEditor bkie = new BandKptInputEditor (file.getAbsolutePath ());
					bkie.display ();
				} else {
					System.out.println ("invalid input file");
				}
			} else {
				// boot editor anyway
				BandKptInputEditor bkie = new BandKptInputEditor (ekdir + FS + kpointIn);
				bkie.display ();
			}
		}	else {
			System.out.println ("no input file specification");
		}
	}
	
	/** boot k-point generator
	 * 
	 */
	private void bootKGenerator () {
		// The generator script writes kpoint.data into the working directory, so that directory
		// must be writable.
		String curDir = System.getProperty ("user.dir");
		// check write permission
		if (!(new File (curDir)).canWrite ()) {
			mbox.setText ("can't create tmp file ... check permission.");
			return;
		}
		
		
		String kpointpl = System.getProperty ("chase.home") + FS + pm.getProperty ("phasetoolsdir")+FS+"band_kpoint.pl";
		if (!(new File (kpointpl)).exists ()) {
			mbox.setText ("could not find band_kpoint.pl");
			return;
		}

		// On Windows the script is run through perl.exe, elsewhere it is run directly.
		if (System.getProperty ("os.name").toLowerCase ().startsWith ("windows") ) {
			// run perl for band_kpoint.pl
			kpointpl = "perl.exe " + Utils.getPathDQ (kpointpl);
		}
		
		// run band_kpoint.pl
		String kpointPath = ekdir+FS+kpointIn;
		String exeString;
		exeString = kpointpl+" "+Utils.getPathDQ (kpointPath);
		try {
			System.out.println ("executing: "+exeString);
			BufferedReader [] bin =  ExternalProgramExecuter.executeGetBR (exeString);
			// The first reader from executeGetBR is copied into ekdir/genKpoint_log; the copy
			// reads to the end, so it waits until that stream closes.
			writeStdoutToFile (bin [0], ekdir+System.getProperty ("file.separator")+"genKpoint_log");
		} catch (Exception e) {
			mbox.setText ("failed execution of band_kpoint.pl");
		}
		
		String moveFromPath = System.getProperty ("user.dir")+System.getProperty ("file.separator")+"kpoint.data";
		// check if s_f_kpoint shall have a value
		if (s_f_kpoint != null && s_f_kpoint.trim ().length () == 0) {
			s_f_kpoint = "kpoint.data";
		}
		String moveToPath = ekdir+System.getProperty ("file.separator")+s_f_kpoint;
		try {
			if (!ExternalProgramExecuter.move (moveFromPath, moveToPath))
				mbox.setText ("failed to move "+moveFromPath+" to "+moveToPath);
		} catch (Exception e) {
			mbox.setText ("failed to move "+moveFromPath+" to "+moveToPath);
		}
		
		// examine kpoint.data
		File kp = new File (moveToPath);
		// File.length is 0 for a missing file too, so a failed move also reports failed creation.
		long l = kp.length ();
		if (l == 0) {
			mbox.setText ("failed creation of kpoint.data");
		} else {
			mbox.setText ("generated k-point data at: "+moveToPath);
		}
		
		// Any kpoint.data still left in the working directory is deleted.
		File kpOrig = new File (moveFromPath);
		if (kpOrig.exists ())
			kpOrig.delete ();
		
	}

	/** return stdout obtained through BufferedReader
	 * 
	 * @param br BufferedReader
	 * @return std out, line feed substituted by System property for line separator
	 */
	private String getStdout (BufferedReader br) {
		// Joins all lines with the platform line separator; an exception ends the reading early
		// and keeps what was collected.
		String string = new String (), outString = new String ();
		try {
			while ((string = br.readLine ()) != null) {
				outString += string + System.getProperty ("line.separator");
			}
		} catch (Exception exception) {
			System.out.println ("failed to create string from stdout");
			exception.printStackTrace ();
		}
		return outString;
	}

	/** output stdout obtained through BufferedReader to file
	 * 
	 * @param br BufferedReader
	 * @param fileName file to write to
	 */
	private void writeStdoutToFile (BufferedReader br, String fileName) {
		// Copies the reader line by line into the file, replacing its contents; a failure shows a
		// message.
		String string = new String ();
		File file = new File (fileName);
		try {
			PrintWriter fout = new PrintWriter (new BufferedWriter (new FileWriter (file)));
			while ((string = br.readLine ()) != null) {
				fout.println (string);
			}
			fout.close ();
		} catch (Exception e) {
			mbox.setText ("failed write to "+fileName);
		}
	}


	
   /** make this frame visible */
   public void display () {
      // Always starts on tab 0, the only tab allowed before a project is chosen.
      tab.setSelectedIndex (0);
      setSize (535,700);
		setPreferredSize (new Dimension (500, 700));
      requestFocusInWindow ();
      setVisible (true);
   }

   /** terminate phase
    *  write to 'nfstop.data' to terminate phase
    */
   private void terminate (String dir) {
      // dir must end with a separator. The file nfstop.data is overwritten with "1" and a newline.
      // For a remote host it is uploaded with the project transfer, or with the ekcal transfer
      // when dir is not the project directory: for ekdir "/w/p/band1" the dir "/w/p/band1/"
      // differs from "/w/p/".
      if (dir.length () == 0) return;
      try {
         FileWriter fwriter = new FileWriter (dir+"nfstop.data");
         BufferedWriter bwriter = new BufferedWriter (fwriter);
         // write into nfstop.data
         String  strsave = "1";
         for (int i=0;i<strsave.length ();i++)
            bwriter.write (strsave.charAt (i));
         bwriter.newLine ();
         bwriter.flush ();
         fwriter.close ();  
      } catch (Exception exception) {
      	mbox.setText ("failed to create nfstop.data.");
      }
      if (!hosts.getSelectedHost ().getName ().equals ("localhost")) {
		   BatchFileTransferer bft = new BatchFileTransferer (get_projdir (false), hosts.getSelectedHost (), this);
		   if (!dir.equals (get_projdir (false)))
			   bft = ekcalTransferer (bft.getTargetDir ());
		   bft.upload (new File (dir+"nfstop.data"));
      }
   }
   
   /** boot dos.pl panel */
   private void bootDosPlPanel () {
   	// The dos.pl panel gets the directory selected on the results tab and the F_DOS name.
   	DosPlPanel dpp = new DosPlPanel ("run dos.pl");
   	String dirString = getDirString ();
   	dpp.setProjDir (dirString);
   	dpp.setDosData (s_f_dos);
   	dpp.setVisible (true);
   }
   
   /** boot band.pl panel */
   private void bootBandPl () {
   	BandPlPanel bpp = new BandPlPanel ("run band.pl");
   	String dirString = getDirString ();
   	bpp.setProjDir (dirString);
   	bpp.setEnergData (s_f_energ);

		// Looks for bandkpoint.in in the selected directory; if it is missing, the user must
		// confirm and pick a file, and cancelling either dialog stops without opening the panel.
		String bandk = dirString + kpointIn;
		
		if (!new File (bandk).exists ()) {
			// boot file chooser for band k point data
			Object [] init = {"specify input file", "quit"};
			int ret = JOptionPane.showInternalOptionDialog (Desktop.getDesktop (), "couldn't find input file for band_kpoint.pl!", "warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, init, init[0]);
			if (ret != JOptionPane.YES_OPTION) {
				System.out.println ("no specification for bandkpoint.in ...");
				return;
			}
			JFileChooser fdlg = new JFileChooser ();
			fdlg.setDialogType (JFileChooser.CUSTOM_DIALOG);
			fdlg.setDialogTitle ("Open");
			fdlg.setCurrentDirectory (new File (dirString));
			fdlg.setFileSelectionMode (JFileChooser.FILES_ONLY);
			if (fdlg.showDialog (this, "open") != JFileChooser.APPROVE_OPTION) {
				System.out.println ("no specification for bandkpoint.in ...");
				return;
			}
			bandk = fdlg.getSelectedFile ().getAbsolutePath ();
		}

   	bpp.setKpointIn (bandk);
   	bpp.setVisible (true);
   }


   
   /** get project directory */
   public String get_projdir (boolean warn) {
      // Returns the field text with a trailing separator added when not empty; empty text gives ""
      // and a warning only when warn is set.
      String str = tfprojdir.getText ();
      if (str.length () == 0 && warn)
			mbox.setText ("Input project directory."); 
		else if (!str.endsWith (System.getProperty ("file.separator")) && str.length () != 0)
			str += System.getProperty ("file.separator");
      return str;
   }

   /** get input file name */
   public String get_infilename (boolean warn) {
      // The text is returned untrimmed, so callers that test for empty use trim or length
      // themselves.
      String str = tfinfilename.getText ();
      if (str.length () == 0 && warn) 
			mbox.setText ("Input file name.");
      return str;
   }
   
   
   /** set project directory  
    *  @param proj project directory
    */
	public void setProjdir (String proj) {
      // Same normalisation as get_projdir; rewriting file_names.data needs phasefileinfo, so
      // readFileNames must have run before an input name is set.
      projdir = proj;
      if (!projdir.trim ().endsWith (FS) && projdir.trim ().length () != 0)
			projdir += FS;
      tfprojdir.setText (projdir);
      if (get_projdir (false).trim ().length () != 0 && get_infilename (false).trim ().length () != 0)
			writeFNamesTo (projdir+fileNames);
   }

   /** set input file name */
   public void setInpFile (String infile) {
      infilename = infile;
      System.out.println ("infile: "+infile);
      tfinfilename.setText (infilename);
		// The ekcal panel title shows the input name, and a non-forced rescan updates the ekcal
		// lists if they no longer match.
		pinpfile.setBorder (new TitledBorder ("input for ekcal: "+infilename));
		findEkDirs (false);
   }

   /** create and boot 'F_FNAMES edit panel' */
	private void bootFileNamesFrame (String dirString) {
	    // The panel edits the file entries in phasefileinfo.
	    PhaseFileInfoEditPanel pfileinfep =  new PhaseFileInfoEditPanel (phasefileinfo);
	}

   
   /* set default potential to pane */
   private void setPotential (Vector vec) {
      // Row i shows the file name of entry i, and rows from vec.size() to MAX_PP are cleared, so
      // vec may hold at most MAX_PP paths.
      int i;
      for (i=0;i<vec.size ();i++) {
         File file = new File ((String)vec.get (i));
         tblpot.setValueAt (file.getName (), i, 0);
      }
      for (i=vec.size ();i<MAX_PP;i++) {
         tblpot.setValueAt ("", i, 0);
      }
   }
   
   public Vector getPPVector () {
      return v_pseudo_pot;
   }

	public int readFileNames (String dirString) {
		// Returns -1 when the directory is missing, 1 when the project path is just the file
		// separator, and 0 after loading.
		if (!new File (dirString).exists ())
			return -1;
		// invoke FileNamesParser & set file names
		URL phaseurl = this.getClass ().getResource ("/jp/jalrefen/chase/projectbrowser/fileinfo/fileinfo.xml");
		// The identifier definitions come from fileinfo.xml bundled on the classpath under the
		// "phase" key.
		DefaultFileInfo fim = new DefaultFileInfo (phaseurl, "phase");
		String filenamesdata = dirString+"file_names.data";
		phasefileinfo = new PhaseFileInfoParser (new File (filenamesdata), new File (dirString), fim);
		projdir = get_projdir (false).trim ();
		// phasefileinfo is already replaced at this point, even when the root directory case
		// returns early.
		if (projdir.equals (FS))
			return 1;  // ignore if projdir is "/"
		fndata = new FileNamesData (filenamesdata);
		fndata.setProjDir (projdir);
		fndata.read ();
		// The relative-path checkbox takes the pseudopotential mode stored in the file.
		cbpotmode.setSelected (fndata.getPPWriteMode ());
      // The F_INP name becomes the input file, which updates the ekcal panel and rescans ekcal
      // directories.
      infilename = phasefileinfo.getFileInfo ("F_INP").getName ();
      setInpFile (infilename);

	  // set file names of various data generated by PHASE
	  setFileNames ();
      
      //set potential files
		FileInfo ppinfo = phasefileinfo.getFileInfo ("F_POT(.+)");
		if (ppinfo != null) {
			String [] names = ppinfo.getNames ();
			File [] paths = ppinfo.getPaths ();
			if (names != null && paths != null) {
				for (int i = 0 ; i < names.length ; i++) {
					if (names [i].trim ().length () == 0)
						continue;
					// Each path is stored as folder + separator + name; relative ones stay
					// relative, and readHeaderOfPPFile resolves them against the project
					// directory.
					v_pseudo_pot.addElement (paths [i].getPath ()+System.getProperty ("file.separator")+names [i]);
				}
			}
		}
      setPotential (v_pseudo_pot);
		return 0;
	}

   
   // get file names by identifier
	private void setFileNames () {
		// Each output name is the first name of its identifier, so file_names.data entries
		// override the defaults.
		s_f_kpoint = phasefileinfo.getFileInfo ("F_KPOINT").getName (); 
		s_f_dynm = phasefileinfo.getFileInfo ("F_DYNM").getName ();
		s_f_enf = phasefileinfo.getFileInfo ("F_ENF").getName ();
		s_f_chr = phasefileinfo.getFileInfo ("F_CHR").getName ();
		s_f_dos = phasefileinfo.getFileInfo ("F_DOS").getName ();
		s_f_energ = phasefileinfo.getFileInfo ("F_ENERG").getName ();
		s_f_zaj = phasefileinfo.getFileInfo ("F_ZAJ").getName ();
		s_f_chgt = phasefileinfo.getFileInfo ("F_CHGT").getName ();
		s_f_cntn = phasefileinfo.getFileInfo ("F_CNTN").getName ();
		s_f_cntn_bin = phasefileinfo.getFileInfo ("F_CNTN_BIN").getName ();
	}
	
   /** write file_names.data which is an input data for PHASE 
    *  @param fnameString name of file_names.data
    */
   private void writeFNamesTo (String fnameString) {
	   // Writes with ppmode false, which has the same effect as true.
	   writeFNamesTo (fnameString, false);
   }
	
   /**
    * Everything is saved through phasefileinfo, so a project must have been loaded by
    * readFileNames first; fndata then writes it again in the save mode: by relative path the
    * files as ./<name>, and with "use relative path" the pp-files as the copies that this makes in
    * the project. ppmode does not change what is written.
    */
   private void writeFNamesTo (String fnameString, boolean ppmode) {
		// use PhaseFileInfoParser to write file_names.data
		phasefileinfo.save ();
		// The absolute pseudopotential list is emptied before reading, so it reflects only the
		// file just saved.
		fndata.clearPPVectorAbs ();
		fndata.read ();
		fndata.setWriteMode (saveFndataByRelativePath);
		fndata.setPPWriteMode (cbpotmode.isSelected ());
		// In relative mode the pseudopotential files are copied into the project before writing,
		// so the relative entries point to existing files.
		if (cbpotmode.isSelected ())
			fndata.manipulatePPFiles (FileNamesData.COPY, fndata.getPPVectorAbs ());
		fndata.writeTo (fnameString);
	}
	
   
   /* delete potential */
   private int clear_buf () {
      // Clears every table row and the path list; the return value is always 0.
      delPot (DELETE_ALL);
      v_pseudo_pot.clear ();
      NumPseudPot = 0;
      return 0;
   }
   
   /** get save mode of file_names.data
    *  @return save mode: relative vs. absolute path
    */
	public boolean getFNSaveMode () {
		return saveFndataByRelativePath;
	}
   
   
   /* delete potential from panel */
   private void delPot (String str_sel) {
      int j=0, i, k;
      // getSelectedRows is ascending, so the backward loop removes the highest index first and the
      // lower indices still to remove do not shift. Rows past the end of the list have no path and
      // are skipped.
      int selectedcnt = tblpot.getSelectedRowCount ();
      int [] rows = tblpot.getSelectedRows ();
      String rowval;
		Vector delpotVec = new Vector ();

      if (str_sel.equals ("selected")) {
         if (selectedcnt == 0) return;
         for (i=rows.length-1;i>=0;i--) {
				 if (rows[i] >= v_pseudo_pot.size ()) continue;
				 delpotVec.addElement ((String)v_pseudo_pot.get (rows[i]));
				 v_pseudo_pot.remove (rows[i]);
         }

         for (i=0;i<delpotVec.size ();i++) {
				FileInfo info = phasefileinfo.getFileInfo ("F_POT(.+)");
				String delpath = (String)delpotVec.elementAt (i);
				File file = new File (delpath);
				// Each removed file is also removed from the F_POT(.+) entries by name and parent
				// folder, so the next save leaves it out.
				info.delete (file.getName (), file.getParentFile ());
         }
		 if (cbpotmode.isSelected ())
			fndata.manipulatePPFiles (2, delpotVec);

			// rearrange potential filenames
         for (i=0;i<MAX_PP;i++) {
            k = 0;
            while (k < selectedcnt) {
               if (i == rows[k]) break;
               k++;
            }
            rowval = (String)tblpot.getValueAt (i,0);
            tblpot.setValueAt ("", i,0); // table cleared 
            if (k >= selectedcnt) {
              tblpot.setValueAt (rowval, j,0);
              j++;
            }
         }
      } else if (str_sel.equals ("all")) {
         // "all" clears only the table; clear_buf empties the list itself.
         for (i=0;i<MAX_PP;i++) {
         	tblpot.setValueAt ("", i,0); // table cleared
         }
      }
		// Headers are reread after any change, and this also rewrites file_names.data.
		readHeaderOfPPFile (v_pseudo_pot);
   }

   
   /* read from pseudo potential files */
   private void readHeaderOfPPFile (Vector pot) {
      // Each file's first line gives four tokens (atomic number, ival, iloc, itpcc), and the first
      // token of its second line gives pptype. Relative paths are resolved against the project
      // directory. Any exception, such as a missing file or token, marks an error for that file
      // and the loop goes on.
      int ERR = 0; // number of error, 0 -> no error
      String dat_tmp;
		String [] natomn = new String [pot.size ()],
					 ival = new String [pot.size ()],
					 iloc = new String [pot.size ()],
					 itpcc = new String [pot.size ()],
					 pptype = new String [pot.size ()];
		// A new PPInfo replaces the old one before reading, so tooltips show only the data read
		// now.
		ppinfo = new PPInfo (pot.size ());
		ElementInfo eI = new ElementInfo ();
		mL.clearPhasePPStat ();
		mL.clearPhaseInpStatPP ();
      if (pot.size () > 0) {

         mL.setPhaseInpStatPP (ConstParameters.CONST_CHECK +"PP file(s)");
			String potentialName;    
         int i, ind;
			for (i = 0 ; i < pot.size () ; ) {
				 ind = i + 1;
				 mL.setPhasePPStat ("header of F_POT("+ind+")");
				 potentialName = (String)pot.get (i);
				 if (!(new File (potentialName)).isAbsolute ())
					potentialName = get_projdir (false) + potentialName;
				 BufferedReader rein = null;
             try {
					 FileReader freader = new FileReader (potentialName);
					 rein = new BufferedReader (freader);
					 String str = rein.readLine ();
					 StringTokenizer stz = new StringTokenizer (str);
					 
					 //            prepare read from pseudo potential
					 //            read Natomn
					 dat_tmp = stz.nextToken ();
					 natomn [i] = dat_tmp;
					 
					 mL.setPhasePPStat ("Natomn: "+dat_tmp+" ("+eI.getSymbolFromNumber (Integer.parseInt (dat_tmp))+")");
					 
					 //            read ival
					 dat_tmp = stz.nextToken ();
					 ival [i] = dat_tmp;
					 mL.setPhasePPStat ("ival: "+dat_tmp);
					 
					 //            read iloc
					 dat_tmp = stz.nextToken ();
					 iloc [i] = dat_tmp;
					 mL.setPhasePPStat ("iloc: "+dat_tmp);
					 
					 //            read itpcc
					 dat_tmp = stz.nextToken ();
					 itpcc [i] = dat_tmp;
					 mL.setPhasePPStat ("itpcc: "+dat_tmp);
					 
					 //            read pptype from second line
					 str = rein.readLine ();
					 stz = new StringTokenizer (str);
					 dat_tmp = stz.nextToken ();
					 pptype [i] = dat_tmp;
					 mL.setPhasePPStat ("pptype: "+dat_tmp);
				 } catch (Exception e) {
					 mL.setPhaseInpStatPP (ConstParameters.ERR+"Failed to read header info from PP file "+(String)pot.get (i)+", may not be a valid PP file");
					 System.out.println ("ERROR: read from "+pot.get (i)+" failed.");
					 e.printStackTrace ();
					 ERR = -1;
				 } finally {
					 try {
						 if (rein != null) rein.close ();
					 } catch (Exception ce) {
					 }
				 }
				i++;
			}
			
			// check consistency
			if (ERR == 0) {
				VectorConsistencyChecker cCOV = new VectorConsistencyChecker ();
				ppinfo.setNatomn (natomn);
				ppinfo.setIval (ival);
				ppinfo.setIloc (iloc);
				ppinfo.setItpcc (itpcc);
				ppinfo.setPPtype (pptype);

				// check consistency of PP type
				Vector pptype_vec = new Vector ();
			   for (i=0;i<pot.size ();i++)
				   pptype_vec.addElement (pptype [i]);
				ppinfo.setbPPtype (cCOV.isUnique (pptype_vec));
				if (!ppinfo.getbPPtype ())
					mL.setPhaseInpStatPP (ConstParameters.ERR+"PP-type inconsistent among PP files");
				else
					mL.setPhaseInpStatPP (ConstParameters.OK);
			 }
			 // file_names.data is rewritten whenever the list is not empty, whether or not the
			 // headers could be read.
			 if (!get_projdir (false).trim ().equals (FS)  && get_infilename (false).trim ().length () != 0)
				 writeFNamesTo (get_projdir (false)+fileNames);
       }
	 }
	
	 /** get information for pseudo potential */
	private String getPPprop (int rowIndex) {
		 String str = new String ();
		 ElementInfo eI = new ElementInfo ();
		 try {
			 // Any exception, such as no data for the row or a non-numeric atomic number, gives an
			 // empty tooltip.
			 str = "Natomn: "+ppinfo.getNatomn ()[rowIndex]+" ("+eI.getSymbolFromNumber ((Integer.parseInt (ppinfo.getNatomn ()[rowIndex])))+"), "+CR;
			 str += " pptype: "+ppinfo.getPPtype ()[rowIndex]+CR;
		 } catch (Exception e) {
			str = "";
		 }
		 return str;
	}

   
   /** boot parser
    */
   private void bootParser () {
    // boot parser
      opi = new OutputParserInterfacePhase ();
    // set conditons for parser
      setConditionsForParser ();
      // A new parser is made each time, and its conditions must be set before parseOutput; the
      // graph is told the directory selected on the results tab.
      opi.parseOutput ();
      opi.createMainPanel ();
		MainPanel graph = opi.getGraph ();
		graph.setProjDir (getDirString ());
		graph.display ();
   }
   
   /** set conditions for parser 
    *  init boolean values for opi
    */
   private void setConditionsForParser () {
		// Each data path is the selected directory plus the name from file_names.data, paired with
		// the checkbox that enables parsing it.
		String dirString = getDirString ();
		System.out.println ("dirString for parser: "+dirString);
   	// dos data
		opi.setBdos (cbdos.isSelected ());
      opi.setFdos (dirString + s_f_dos);
      
		// dynm and enf data
		opi.setBnfdynm (cbdynm.isSelected ());
		opi.setFnfdynm (dirString + s_f_dynm);

		opi.setBnfenf (cbenf.isSelected ());
		opi.setFnfenf (dirString + s_f_enf);
      
		// energ data
		opi.setBnfenerg (cbenerg.isSelected ());
		opi.setFnfenerg (dirString + s_f_energ);
      
      // stdout
      opi.setFoutput (dirString + getOutput000 ());
      opi.setBtotal (cbtotal.isSelected ());
      opi.setBki (cbki.isSelected ());
      opi.setBha (cbha.isSelected ());
      opi.setBxc (cbxc.isSelected ());
      opi.setBlo (cblo.isSelected ());
      opi.setBnl (cbnl.isSelected ());
      opi.setBew (cbew.isSelected ());
      opi.setBpc (cbpc.isSelected ());
      opi.setBdeltb (cbdeltb.isSelected ());
      opi.setBcpustat (cbcpustat.isSelected ());
      opi.setBcharge (cbcharge.isSelected ());
   }
   
   private void bootImageLoader () {
   	String dirString = getDirString ();
   	// The loader lists images in the selected results directory and is put on desktop layer 0.
   	ImageLoader il = new ImageLoader (dirString);
   	il.display ();
		il.setLayer (new Integer (0));
   }
   
   
   
   private boolean initializeEkCal (String newDirName) {
		// create DirName under projdir
		projdir = get_projdir (true);
		infilename = get_infilename (true);
		// ekdir is set here even when the checks below fail.
		ekdir = projdir + newDirName;
		String
		infilename_new = ekdir+FS+infilename;
		String fnames_org = projdir+fileNames;
		File file = new File (fnames_org);
		boolean bfnames = file.exists ();
		String 
		infile_org = projdir + infilename;
		file = new File (infile_org);
		boolean binfile = file.exists ();
		Vector vchg = new Vector ();
		boolean bchg = false;
		
		// Both the project's file_names.data and its input file must exist. Among fndata's
		// entries, F_CHGT must name an existing, non-empty file, with relative paths taken from
		// projdir, or no directory is created.
		if (bfnames && binfile) {
			// look for F_CHGT
			String [] fileNamesString = fndata.getFileNames ();
			String [] identifiers = fndata.getIdentifiers ();
			for (int i = 0 ; i < fileNamesString.length ; i++) {
				String ident = identifiers [i];
				String path = fileNamesString [i];
				if (ident.equals ("F_CHGT")) {
					file = new File (path);
					if (!file.isAbsolute ())
						file = new File (projdir+path);
					bchg = file.exists () && (file.length () != 0);
				}
			}

			if (!bchg) {
				mbox.setText ("F_CHGT non-existant");
				return false;
			}

		   // create new ekcal dir
			if ((new File (ekdir)).mkdir ())
				System.out.println ("created ekcal dir");
			
			// check existence of file_names.data & infilename, infilename_new
			filename_ek = ekdir+System.getProperty ("file.separator")+fileNames;
			file = new File (filename_ek);
			boolean bfile_ek = file.exists ();
			file = new File (infilename_new);
			boolean binfile_ek = file.exists ();
			if (bfile_ek && binfile_ek) {
				System.out.println (filename_ek+" AND "+infilename_new+" exist");
			}
			
			// copy file_names.data in projdir to ekdir
			try {
				// file_names.data is copied every time, replacing the ekcal copy.
				ExternalProgramExecuter.copy (fnames_org, filename_ek);
			} catch (Exception e) {
				System.out.println ("failed copy of "+fnames_org+" to "+filename_ek);
			}

			// copy infilename in projdir to ekdir
			if (!(new File (infilename_new)).exists ()) {
				try {
					ExternalProgramExecuter.copy (infile_org, infilename_new);
				} catch (Exception e) {
					System.out.println ("failed copy of "+infile_org+" to "+infilename_new);
				}
			}
			return true;
		} else {
			mbox.setText ("file_names.data and/or F_INP do not exist");
			System.out.println ("file_names.data: "+fnames_org);
			System.out.println ("F_INP: "+infile_org);
			return false;
		}
	}

  /* read infile in the new ekcal directory, check keywords and write the modified infile
   * first argument: name of directory for additional ek_cal (band, dos) */
	private void bootF_INPParserEkCalCheckAndModify (String newDirName) {
		projdir = get_projdir (true);
		infilename = get_infilename (true);
		// The copied input file in the new directory is read, then checked and rewritten; each
		// step runs only if the one before returned true.
		String infilename_new = projdir+newDirName+FS+infilename;
		System.out.println ("file_names.data for ekdir: "+infilename_new);
		F_INPParserEkCal finpparser = new F_INPParserEkCal (infilename_new);
		if (finpparser.read ()) {
			finpparser.initializeLineEditor ();
			// check keywords & modify if necessary
			if (finpparser.checkAndModify ()) {
				if (finpparser.write ()) { // write modified data
					System.out.println (infilename_new+" modified!");
				}
			}
		}
		finpparser = null;
	}



   
   /* boot file transfer panel
    */
	private void bootFileTransferEditPanel () {
		// Local runs need no transfer scheme.
		if (hosts.getSelectedHost ().getName ().equals ("localhost")) {
			logger.info ("no need to edit file transfer scheme for host 'localhost'.");
			return;
		}
		new FileTransferSchemePanel (new FileTransferSchemeManager (hosts.getSelectedHost (), this, get_projdir (false)));
	}
	
	
	// execute batch file upload for defined files in 'file_names.data'
	private void bootBatchFileUpload () {
		if (hosts.getSelectedHost ().getName ().equals ("localhost")) {
			logger.info ("no need to transfer file for host 'localhost'.");
			return;
		}
		BatchFileTransferer bft = new BatchFileTransferer (get_projdir (false), hosts.getSelectedHost (), this);
		bft.upload ();
	}
	
	
   private void bootBatchFileDownload () {
		if (hosts.getSelectedHost ().getName ().equals ("localhost")) {
			logger.info ("no need to transfer file for host 'localhost'.");
			return;
		}
		BatchFileTransferer bft = new BatchFileTransferer (get_projdir (false), hosts.getSelectedHost (), this);
		bft.download ();
		// then the results of the ekcal directory chosen in the ekcal tab
		makeEkDirSelection ();
		if (ekdirs.size () > 0)
			ekcalTransferer (bft.getTargetDir ()).download ();
	}
	
	private void bootFNamesDataParserEkCal (String newDirName) {
		projdir = get_projdir (true);
		infilename = get_infilename (true);
		String fname_new = projdir+newDirName+FS+"file_names.data";
		runFNamesDataParserEkCal (fname_new);
	}
	
	private void runFNamesDataParserEkCal (String fname_new) {
		FNamesDataParserEkCal fnamesparser = new FNamesDataParserEkCal (fname_new);
		// The ekcal copy of file_names.data is checked and rewritten with the same path modes as
		// the project's file, and write runs only after read and check succeed.
		fnamesparser.setFNSaveMode (saveFndataByRelativePath);
		fnamesparser.setPPSaveMode (cbpotmode.isSelected ());
		if (fnamesparser.read ()) {
			if (fnamesparser.checkAndModify ()) {
				if (fnamesparser.write ()) { // write modified data
					System.out.println (fname_new+" modified!");
				}
			}
		}
		fnamesparser = null;
	}

   // ekcal-checker for input file and file_names.data 
   private void bootEkCalChecker () {
		String resultInfile = new String (), resultFnames = new String ();
		boolean bInfile = true, bFnames = true;
		EkCalChecker ekcheckerfnames = new EkCalChecker (filename_ek),
		             ekcheckerinfile = new EkCalChecker (infilename_ek);
      // Mode 0 checks the input file and mode 1 checks file_names.data; "band" sets calculation
      // mode 3 and "dos" sets 2 on both checkers.
      ekcheckerinfile.setCheckMode (0);
      ekcheckerfnames.setCheckMode (1);
		// check band data for infilename_ek
		if (cpmode.getChoice () == "band") {
			ekcheckerinfile.setCalMode (3);
  		    ekcheckerfnames.setCalMode (3);
		} else if (cpmode.getChoice () == "dos") {
			ekcheckerinfile.setCalMode (2);
  		    ekcheckerfnames.setCalMode (2);
		}
		
		if (ekcheckerinfile.read ()) {
			ekcheckerinfile.initializeLineEditor ();
			bInfile = ekcheckerinfile.checkAndModify ();
			resultInfile = ekcheckerinfile.getResult ();
		} else {
			bInfile = false;
			resultInfile = "failed to read infile";
		}

		if (ekcheckerfnames.read ()) {
			ekcheckerfnames.initializeLineEditor ();
			bFnames = ekcheckerfnames.checkAndModify ();
			resultFnames = ekcheckerfnames.getResult ();
		} else {
			bFnames = false;
			resultFnames = "failed to read file_names.data";
		}
		
		// The run passes only if both checks pass; a file that cannot be read counts as failed,
		// and both logs are shown together.
		bootResultViewer ("results of ekcal-checker", bInfile && bFnames, resultInfile + resultFnames);
	}
	
   /** boot ekcal / phase 
    * arguments: name of execution script (phase, ekcal)
    */
   private void bootScriptExecuter (String scriptType) {
   	// 'ekcal' runs in ekdir, and anything else runs in the project directory.
   	String dir = projdir;
   	if (scriptType.equalsIgnoreCase ("ekcal"))
   		dir = ekdir;

   	String [] smpi = new String [3];
   	smpi [0] = "np";
   	smpi [1] = "ne";
   	smpi [2] = "nk";
   	Properties pmpi = new Properties ();
   	logger.debug ("np, ne, nk: "+np.getValue ()+" "+ne.getValue ()+" "+nk.getValue ());
   	pmpi.setProperty (smpi [0], np.getValue ().trim ());
   	pmpi.setProperty (smpi [1], ne.getValue ().trim ());
   	pmpi.setProperty (smpi [2], nk.getValue ().trim ());
   	
   	// Remote scripts are for a shell, so paths there always use '/', whatever the local separator
   	// is.
   	final String fs = "/";

    String script = "#!/bin/sh\n";
    
    // The projdir field must be set, as left by the last action that read the project text field.
    if (projdir == null || projdir.length () == 0) {
    	logger.error ("'projdir' must be specified ...");
    	return;
    }
    
    HostInfo hostinfo = hosts.getSelectedHost ();
    if (!hostinfo.getName ().equals ("localhost")) {
   	   BatchFileTransferer batchTransfer = new BatchFileTransferer (projdir, hosts.getSelectedHost (), this);
   	   // For ekcal the transfer target is a subdirectory of the project's remote directory.
   	   if (scriptType.equalsIgnoreCase ("ekcal"))
   		   batchTransfer = ekcalTransferer (batchTransfer.getTargetDir ());
    	
       String lshost = "LSHOST="+hostinfo.getProperty ("address")+";export LSHOST\n";
       String targetdir = batchTransfer.getTargetDir ();
   	   String cd = "cd "+targetdir+"\n";
   	   String mpi = hostinfo.getProperty ("mpidir");
   	   String mpirunpath = "mpirun";
   	   
   	   // Without mpidir, plain "mpirun" is used and is assumed to be on the remote PATH.
   	   if (mpi != null && mpi.length () != 0)
   		   mpirunpath = mpi+fs+"bin"+fs+"mpirun";
   	   else
	       logger.warn ("couldn't find valid mpi dir for host "+hostinfo.getName ()+" ... will try without one.");
   	   
   	   String bindir = hostinfo.getProperty ("bindir");
   	   String bin = "phase";
   	   String setvars = "";
   	   boolean usempi = true;
   	   if (scriptType.equalsIgnoreCase ("ekcal")) {
   		   bin = "ekcal";
   		   usempi = false;
   	   }
		
       int int_np = 1, int_ne = 1, int_nk = 1;
   	   // ekcal skips parsing the mpi fields and keeps 1 for all three. For phase, any value that
   	   // is not a number resets np, ne and nk to 1.
   	   if (usempi) {
		      try {
			         int_np = Integer.parseInt (pmpi.getProperty (smpi [0]));
			         int_ne = Integer.parseInt (pmpi.getProperty (smpi [1]));
			         int_nk = Integer.parseInt (pmpi.getProperty (smpi [2]));
		       } catch (NumberFormatException exception) {
		    	   logger.debug ("failed to transform mpi params. using default.");
		    	   int_np = 1;
		    	   int_ne = 1;
		    	   int_nk = 1;
		       }
   	   }
		
   	   // bindir is prefixed to the binary and its phasevars.sh is sourced; without it setvars
   	   // stays empty and the bare binary name is used.
   	   if (bindir != null && bindir.length () != 0) {
   		   bin = bindir+fs+bin;
   		   setvars = ". "+bindir+fs+"phasevars.sh\n";
   	   } else {
          logger.warn ("couldn't find valid bin dir for host "+hostinfo.getName ()+" ... will try without one.");
   	   }
   	   // For example mpidir /opt/mpi, bindir /opt/bin and np=4, ne=2, nk=2 give
   	   // "/opt/mpi/bin/mpirun -np 4 /opt/bin/phase ne=2 nk=2".
   	   String exepath = mpirunpath+" -np "+String.valueOf (int_np)+" "+bin+" ne="+String.valueOf (int_ne)+" nk="+String.valueOf (int_nk)+"\n";
   	   
   	   String lserv_necessary = PropertiesManager.getGlobalProperties (0).getProperty ("lserv_necessary");
   	   // The script is shebang, then the LSHOST export if lserv_necessary is "yes", then cd to the
   	   // target directory, then sourcing if setvars_necessary is "yes", then the run line.
   	   if (lserv_necessary != null && lserv_necessary.trim ().equals ("yes")) {
       	   script += lshost;
   	   }

   	   script += cd;

       String setvars_necessary = PropertiesManager.getGlobalProperties (0).getProperty ("setvars_necessary");
       if (setvars_necessary != null && setvars_necessary.trim ().equals ("yes")) {
    	   script += setvars;
       }
       script += exepath;
   	   
       // submit.sh is written to dir, the ekdir for ekcal, and goes with the transfers to the
       // target dir.
       RemoteHostExecuter executer = new RemoteHostExecuter (dir, hosts.getSelectedHost (), batchTransfer);
   	   executer.setScriptText (script);
   	   executer.execute ();
    } else {
       // Locally, script type 1 runs ekcal in ekdir and type 0 runs phase in projdir; only phase
       // gets mpi values, again 1 for anything not a number.
       LocalScriptExecuter executer = new LocalScriptExecuter ();
       if (scriptType.equalsIgnoreCase ("ekcal")) {
    	   executer.setScriptType (1);
    	   executer.setProjDir (ekdir);
       } else if (scriptType.equalsIgnoreCase ("phase")) {
    	   executer.setScriptType (0);
    	   executer.setProjDir (projdir);
			int int_np = 1, int_ne = 1, int_nk = 1;
    	   try {
				  int_np = Integer.parseInt (np.getValue ().trim ());
				  int_ne = Integer.parseInt (ne.getValue ().trim ());
				  int_nk = Integer.parseInt (nk.getValue ().trim ());
		 	} catch (Exception exception) {
				int_np = 1;
		    	int_ne = 1;
		    	int_nk = 1;
			}
    	   executer.setMPIParams (int_np);
    	   executer.setMPIParamsPhase (int_ne, int_nk);
       }
       try {
    	   executer.execute ();
       } catch (Exception exception) {
     	   logger.error ("failed execution of "+scriptType);
       }
    }
   }
   

   /** transfers for a remote ekcal run: the ekdir's input, file_names.data and k-points go to
    *  <project target dir>/<ekdir name>, made the target dir by using the project's as base dir;
    *  its energies and DOS come back */
   private BatchFileTransferer ekcalTransferer (String projTarget) {
   	// basedir is set on a clone, so the remote target is <project target>/<ekdir name> while the
   	// selected host keeps its settings.
   	HostInfo host = (HostInfo)hosts.getSelectedHost ().clone ();
   	host.setProperty ("basedir", projTarget);
   	final ChaseFile [] files = {new ChaseFile (new File (infilename_ek), ekdir+FS, "F_INP", ChaseFile.IN),
   		new ChaseFile (new File (filename_ek), ekdir+FS, "F_FNAMES", ChaseFile.IN),
   		new ChaseFile (new File (ekdir+FS+s_f_kpoint), ekdir+FS, "F_KPOINT", ChaseFile.IN),
   		new ChaseFile (new File (ekdir+FS+s_f_energ), ekdir+FS, "F_ENERG", ChaseFile.OUT),
   		new ChaseFile (new File (ekdir+FS+s_f_dos), ekdir+FS, "F_DOS", ChaseFile.OUT)};
   	// getChaseFile returns null for any identifier and the pre- and post-steps do nothing, so
   	// these files skip the backslash rewrite that preProcess(1) does for the project.
   	return new BatchFileTransferer (ekdir, host, new ChaseFileHolder () {
   		public ChaseFile getChaseFile (String ident) { return null; }
   		public ChaseFile [] getChaseFiles () { return files; }
   		public void preProcess (int mode) {}
   		public void postProcess (int mode) {}
   	});
   }

  /* boot text viewer including check results of ekcal-checker
   */
   private void bootResultViewer (String title, boolean passed, String log) {
		String outString = new String ();
		try {
			// Any previous result frame is disposed first; the exception on the first call, when
			// none exists yet, is ignored.
			intframe.dispose ();
		} catch (Exception e) {
		}
		intframe = new JInternalFrame (title, true, true, true);
		intframe.setSize (470, 650);
		Container contres = intframe.getContentPane ();
		contres.setLayout (new BoxLayout (contres, BoxLayout.Y_AXIS));
		JTextArea tfres = new JTextArea (30, 20);
		tfres.setFont (new Font ("Helvetica", Font.PLAIN, 14));
		tfres.setEditable (false);
		JScrollPane scrollPane = new JScrollPane ();
		scrollPane.setPreferredSize (new Dimension (420, 550));
		scrollPane.getViewport ().setView (tfres);
		JPanel p = new JPanel ();
		p.setBorder (new TitledBorder ("ekcal-checker"));
		p.add (scrollPane);
		p.add (Box.createVerticalStrut (5));
		contres.add (p);
		JButton closeres = new JButton ("close");
		JPanel pbtn = new JPanel ();
		pbtn.add (closeres);
		contres.add (pbtn);


		outString = "*****     log:    *****";
		outString += System.getProperty ("line.separator")+log;

		// The pass or fail banner follows the log directly, with no line separator added.
		if (passed)
			outString += "***** test passed! *****";
		else
			outString += "***** test failed! *****";

		tfres.setText (outString);

		desktop.add (intframe);
		intframe.setVisible (true);
		
		// add listener to close button
		closeres.addActionListener (
			new ActionListener () {
				public void actionPerformed (ActionEvent e) {
					intframe.dispose ();
				}
			}
		); 
	}

   
   /**
    * parse string read from file_names.data
    * identifier starts from first nonspace character toward space or '=', 
    * path immediately after '=' and leading and trailing blanks removed
    * @param  fileNameEntry String contained in one line of file_names.data 
    * @return String [] first element contains identifier while second contains file path
    */
   private String [] parseFileNamesData (String fileNameEntry) {
   	// Splits on '=', and anything but exactly two tokens gives an array of two nulls. Quotes in
   	// the path become spaces and are trimmed: "F_INP = './nfinp.data'" gives ["F_INP",
   	// "./nfinp.data"].
   	StringTokenizer st = new StringTokenizer (fileNameEntry, "=");
   	String [] retstr = new String [2];
   	if (st.countTokens () != 2)
   		return retstr;
   	String ident = st.nextToken ().trim ();
   	String path = st.nextToken ();
   	path = path.replace ('\'', ' ').trim ();
   	retstr [0] = ident;
   	retstr [1] = path;
   	return retstr;
   }
   
   /**
    * convert units of regression to line editor type
    * @param unit string for representing unit from text format
    * @param type string for representing physical value
    * @return matching unit, or the first energy unit if none matches
    */
   private String convToRegUnits (String unit, String type) {
   	// Matches energy units regardless of case and returns the table spelling, so "ev" gives "eV";
   	// any other unit or type gives Hartree.
   	if (type.equalsIgnoreCase ("energy")) {
	   	for (int i = 0 ; i < 3 ; i++)
	   		if (unit.equalsIgnoreCase (regenergy [i]))
	   			return (regenergy [i]);
	   	}
	   return (regenergy [0]);
   }
   
   
   private void checkExistanceOfOutputFiles () {
   	if (projdir.trim ().length () == 0)
   		return;
   	
   	// check std output files only
	String dirString = getDirString ();
	// Files that look like standard output are listed from the selected directory, and the
	// placeholder is used when none exist so the combo is never empty.
	Vector outputVector = getStdoutFiles (dirString);
   		
	if (outputVector.size () == 0) {
        // the file "outputfile" could not found.
		outputVector = new Vector ();
		outputVector.addElement (NOT_AVAILABLE); 
	}
	
	// remove all items in cboutput
	cboutput.removeAllItems ();
	for (int i = 0 ; i < outputVector.size () ; i++) {
		System.out.println ("stdout file(s): "+outputVector.get (i));
		try {
			cboutput.addItem ((String)outputVector.get (i));
		} catch (Exception exc) {
			System.out.println ("couldn't get output*** file(s)");
		}
	}

	// Parse boxes reset before the job status reloads, and both read the newly filled selection.
	checkStdout ();
	manipulateJobStatusFiles (dirString);

	// enable controls for existing output files
	File file = new File (dirString+s_f_dos);
	btndosview.setEnabled (file.exists ());
	btndos.setEnabled (file.exists ());
	cbdos.setEnabled (file.exists ());
	cbdos.setSelected (false);
	
	file = new File (dirString+s_f_dynm);
	btndynmview.setEnabled (file.exists ());
	cbdynm.setEnabled (file.exists ());
	cbdynm.setSelected (false);
	
	file = new File (dirString+s_f_enf);
	btnenfview.setEnabled (file.exists ());
	cbenf.setEnabled (file.exists ());
	cbenf.setSelected (false);
	
	file = new File (dirString+s_f_energ);
	btnenergview.setEnabled (file.exists ());
	btnenerg.setEnabled (file.exists ());
	cbenerg.setEnabled (file.exists ());
	cbenerg.setSelected (false);

	// The F_CHR viewer is enabled only when matching files exist, and its combo is refilled with
	// their names.
	Vector chrFiles = getCHRFiles ();
	if (chrFiles.size () == 0) {
		btnchr.setEnabled (false);
		cbchrFileName.setEnabled (false);
	} else if (chrFiles.size () > 0) {
    btnchr.setEnabled (true);
    cbchrFileName.setEnabled (true);
  }
	cbchrFileName.removeAllItems ();
	for (int i = 0 ; i < chrFiles.size () ; i++) {
		cbchrFileName.addItem (chrFiles.get (i));
	}
   }
   
   /**
    * set configuration for standard output file
    */
   private void checkStdout () {
      // Every stdout parse box is unticked; all are enabled unless only the placeholder is
      // present.
      boolean enable = true;
      if (cboutput.getSelectedItem ().equals (NOT_AVAILABLE))
         enable = false;
      cbtotal.setSelected (false); cbtotal.setEnabled (enable);
      cbki.setSelected (false); cbki.setEnabled (enable);
      cbha.setSelected (false); cbha.setEnabled (enable);
      cbxc.setSelected (false); cbxc.setEnabled (enable);
		cblo.setSelected (false); cblo.setEnabled (enable);
		cbnl.setSelected (false); cbnl.setEnabled (enable);
		cbew.setSelected (false); cbew.setEnabled (enable);
		cbpc.setSelected (false); cbpc.setEnabled (enable);
		cbdeltb.setSelected (false); cbdeltb.setEnabled (enable);
		cbcpustat.setSelected (false); cbcpustat.setEnabled (enable);
		cbcharge.setSelected (false); cbcharge.setEnabled (enable);
   }
   
   /**
    * get stdout file names to be stored in a vector 
    * @param dir path of project directory
    * @return vector containing std output file names
    */
	private Vector getStdoutFiles (String dir) {
		Vector vector = new Vector ();
		// Only names are kept, and paths are rebuilt later from getDirString.
		File [] list = (new File (dir)).listFiles ();
		for (int i = 0 ; i < list.length ; i++) {
			if (isStdout (list [i].getName ())) {
				vector.addElement (list [i].getName ());
			}
		}

		return vector;
	}
	
	/** 
	 * reload job status for the selected standard output file
	 * @param dir project directory
	 */
	private void manipulateJobStatusFiles (String dir) {
		// The job monitor gets the directory and the extension from the selected output name, then
		// reloads.
		String output000 = (String)cboutput.getSelectedItem ();
		jobstatus.setProjDir (dir);
		jobstatus.setExtension (getExtensionOfStdout (output000));
		jobstatus.reload ();
	}
	
   /**
    * check if current file is standard output of PHASE
    * @param file name of input file
    * @return true if passed false if possible candidate (or false)
    */
   private boolean isStdout (String file) {
	   // should look like output_000 or output0000 etc.
	   String identOut = "output", underScore = "_";
	   // Names must be 9 or 10 characters and start with "output". output_000 is accepted
	   // directly; otherwise the three characters after "output" go to Utils.isNumber. For
	   // output0012 the checked part is "001" and the last character is not examined.
	   int lenOutput = 6, lenNumber = 3, minimumLength = 9, maximumLength = 10;
	   char [] ch = file.toCharArray ();
	   if (ch.length < minimumLength || ch.length > maximumLength)
		   return false;
	   String ident = String.copyValueOf (ch, 0, lenOutput);
	   if (!ident.equals (identOut))
		   return false;
	   if (file.equals ("output_000"))
		   return true;
	   String num = String.copyValueOf (ch, lenOutput, lenNumber);
	   if (Utils.isNumber (num))
		   return true;
	   else
		   return false;
   }
   
   /** return extension for standard output if possible
    * 
    * @param output standard output file
    * @return for a 9-character name the 3 characters after 'output', otherwise empty string
    */
   private String getExtensionOfStdout (String output) {
   	// Only 9-character names give an extension: output003 gives "003", while output_000 (10
   	// characters) gives "".
   	String ret = new String ();
   	char [] ch = output.toCharArray ();
   	if (ch.length == 9)
   		ret = String.copyValueOf (output.toCharArray (), 6, 3);
   	return ret;
   }
   
   /** find directories with file_names.data and infilename in it
    *  infilename can be F_INP or any other input files for phase
    * @param forceCheck find ekdirs even selection of ekdir already exists
    */
   private void findEkDirs (boolean forceCheck) {
	   projdir = get_projdir (false);
	   infilename = get_infilename (false);
	   // Without forceCheck the scan is skipped when cbmode has one more item than ekdirs (the
	   // project entry) and cbekdir_ident has exactly as many.
	   if (!forceCheck && (cbmode.getItemCount () == ekdirs.size () + 1) && (cbekdir_ident.getItemCount () == ekdirs.size ())) {
		   return;
	   }
	   
	   if (projdir.trim ().equals (FS)) {
		   return;
	   } else {
		   File file = new File (projdir);
		   if (file.exists ()) {
			   System.out.println ("looking for ekdir directories under "+projdir);
			   File [] list = file.listFiles ();
			   boolean foundFname, foundInfile;
			   ekdirs.clear ();
			   // Only direct subdirectories are checked, and each must hold both file_names.data
			   // and a file with the current input name.
			   for (int i = 0 ; i < list.length ; i++) {
				   if (list [i].isDirectory ()) {
					   // check if file_names.data & infilename exist in this dir
					   File [] listlist = list [i].listFiles ();
					   foundFname = false; foundInfile = false;
					   for (int j = 0 ; j < listlist.length ; j++) {
						   String name = listlist [j].getName ();
						   // file_names.data exist ?
						   if (name.equals ("file_names.data") && listlist [j].exists ())
							   foundFname = true;
						   // infilename exist ? 
						   if (name.equals (get_infilename (false)) && listlist [j].exists ())
							   foundInfile = true;
						   
					   }
					   if (foundFname && foundInfile) {
						   ekdirs.addElement (list [i].getName ());
						   System.out.println ("found ekdir: "+list [i]);
					   }
				   }
			   }
			   // Both combos are refilled: cbmode with full paths and cbekdir_ident with the last
			   // path part, which is the directory name.
			   cbekdir_ident.removeAllItems ();
			   cbmode.removeAllItems ();
			   String [] cbmodeString = getCbmodeString ();
			   for (int i = 0 ; i < cbmodeString.length ; i++) {
				   cbmode.addItem (cbmodeString [i]);
			   }
			   for (int i = 1 ; i < cbmodeString.length ; i++) {
				   cbekdir_ident.addItem (new File (cbmodeString [i]).getName ());
			   }
			   if (cbekdir_ident.getItemCount () > 0) {
			   }
		   } else {
			   System.out.println ("project directory unspecified yet");
		   }
	   }
   }
   
   private String [] getCbmodeString () {
	   // Item 0 is the absolute project path, which File returns without a trailing separator, and
	   // each ekcal entry is that path + FS + name. For example "/w/p/" and ["band1"] give "/w/p"
	   // and "/w/p/band1".
	   String [] cbmodeString = new String [ekdirs.size () + 1];
	   projdir = get_projdir (true);
	   if (!projdir.trim ().equals (FS)) {
		   cbmodeString [0] = (new File (get_projdir (false))).getAbsolutePath ();
		   for (int i = 0 ; i < ekdirs.size () ; i++) {
			   cbmodeString [i+1] = cbmodeString [0] + FS + (String)ekdirs.get (i);
		   }
	   }
	   return cbmodeString;
   }
   
   /** generate string for ekdir, its input file and file_names.data by combo box selection
    */
   private void makeEkDirSelection () {
	   projdir = get_projdir (false);
	   infilename = get_infilename (false);

	   // With no ekcal directory the ekcal paths keep their previous values.
	   if (ekdirs.size () > 0 && cbekdir_ident.getItemCount () > 0) {
		   ekdir = projdir + (String)ekdirs.get (cbekdir_ident.getSelectedIndex ());
		   infilename_ek = ekdir+FS+infilename;
		   filename_ek = ekdir+FS+"file_names.data";
	   }
   }
   
   /** create new calculation directory given from input
    */
	
	private void createNewEkCal () {
		ImageIcon icon = new ImageIcon ("../resource/logo.png");
		String newDirName = JOptionPane.showInternalInputDialog (Desktop.getDesktop (), "input name of directory", "input", JOptionPane.PLAIN_MESSAGE);
		// A cancelled dialog or blank name does nothing.
		if (newDirName == null) {
			return;
		}
		if (newDirName.trim ().length () == 0) {
			return;
		}
		if (!initializeEkCal (newDirName)) {
			mbox.setText ("failed to create ekcal directory");
			return;
		}
		// findEkDirs(true) then rebuilds ekdirs from disk, and selecting the new name afterwards
		// sets the ekcal paths through the item listener.
		ekdirs.addElement (newDirName);
		findEkDirs (true);
		// check and modify infile and file_names.data in the new directory
		bootF_INPParserEkCalCheckAndModify (newDirName);
		bootFNamesDataParserEkCal (newDirName);
		cbekdir_ident.setSelectedItem (newDirName);
	}
	
	/**
	 * get names of CHR files
	 * @return a vector containing CHR files
	 */
	private Vector getCHRFiles () {
		String dirString = getDirString ();
		String [] fileNames = new File (dirString).list ();
		Vector chrFiles = new Vector ();
		Vector chrVector = new Vector ();
		String ident = new String (), chrOrig = s_f_chr;
		
		StringTokenizer st = new StringTokenizer (chrOrig, ".");
		while (st.hasMoreTokens ()) {
			chrVector.addElement (st.nextToken ());
		}
		if (chrVector.size () > 1) {
			// A name with a dot is matched up to and including its last dot: nfchr.cube gives
			// prefix "nfchr.", which matches nfchr.cube and nfchr.1.cube. A name with one token is
			// matched whole. ".cube" is one token because StringTokenizer skips empty tokens.
			ident = chrOrig.substring (0, chrOrig.lastIndexOf ('.') + 1);
		} else if (chrVector.size () == 1)	ident = chrOrig;
		System.out.println ("F_CHR starts with: "+ident);
		
		for (int i = 0 ; i < fileNames.length ; i++) {
			// Only regular files in the selected results directory that start with the prefix are
			// offered.
			if (fileNames [i].startsWith (ident) && (new File (dirString+fileNames [i])).isFile ()) {
				chrFiles.addElement (fileNames [i]);
				System.out.println ("F_CHR: "+fileNames [i]);
			}
		}
		
		return chrFiles;
	}
	
} // endclass
