/*
 * Lets the user pick a project type and a directory, then creates a new project there and opens it
 * in the main window. The Select button fills the directory field. The create button runs
 * createNewProject, which normalises the directory, writes the initial files for the chosen type,
 * checks that file_names.data now exists and hands the directory to the parent's menu bar. The
 * frame hides rather than closes, so display can show it again until a successful create disposes
 * it.
 */
package jp.jalrefen.chase.project;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import jp.jalrefen.chase.common.ChaseFileChooser;
import jp.jalrefen.chase.common.ChoicePanel;
import jp.jalrefen.chase.common.InputPanel;
import jp.jalrefen.chase.common.MyMessageBox;
import jp.jalrefen.chase.mainpanel.Chase;
import jp.jalrefen.chase.mainpanel.InternalFrameChase;
import jp.jalrefen.chase.settings.PropertyManager;

/**
 * CHASE の新規プロジェクトを作成するフレームを構築する。
 */
public class NewProject extends InternalFrameChase {
	
	private Container cont;
	/**
	 * Main window whose menu bar opens the project once its files are written.
	 */
	private Chase parent;
	
	private JPanel pexe_cont;
	private JPanel pparallel;
	private JTextField tfprojdir;
	
	private ChoicePanel projtype;
	private InputPanel np, nk, ne;
	private JButton bcreateproj;
	private JButton btnclose;
	private JButton btnproj;
	
	private String projdir;
	/**
	 * The only choice offered; createInitialFiles writes files only for a module named "PHASE"
	 * (case-insensitive).
	 */
	private String[] s_projtype = {"PHASE"};			// Phase
	private PrintWriter fout;	
	private MyMessageBox mbox;
	
	private int NumPseudPot = 0;
	/**
	 * Static so the static createInitialFilesForPhase can use it as the starting value of np, nk
	 * and ne.
	 */
	private static final String ONE = "1";
	private boolean b_fnd;

	public NewProject(Chase frame) {
		super("new project", true, true, true, true);
		// Together with the closing listener below, closing only hides the frame, so its fields
		// keep their values for the next display call.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		
		parent = frame;
		
		mbox = new MyMessageBox();
		
		cont = getContentPane();
		cont.setLayout(new FlowLayout(FlowLayout.LEFT));

		cont.add(Box.createVerticalGlue());
		
		projtype = new ChoicePanel("project type", s_projtype);
		projtype.m_choice.setPreferredSize(new Dimension(100, 25));
		cont.add(projtype);
		
		JPanel pproj = new JPanel();
		pproj.setLayout(new BoxLayout(pproj, BoxLayout.X_AXIS));
		tfprojdir = new JTextField(20);
		pproj.add(tfprojdir);
		btnproj = new JButton("Select");
		pproj.add(btnproj);
		pproj.setSize(400, 20);
		pproj.setBorder(new TitledBorder("project directory"));
		cont.add(pproj);
		
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		p.setBackground(Color.gray.brighter());
		
		JPanel pclose = new JPanel();
		pclose.setLayout(new BoxLayout(pclose, BoxLayout.X_AXIS));
		bcreateproj = new JButton("create new project");
		pclose.add(bcreateproj);
		btnclose = new JButton("Close");
		pclose.add(btnclose);
		cont.add(pclose);
		cont.add(Box.createVerticalStrut(5));
		
		setBackground(Color.gray.brighter());
		setResizable(true);
		setLocation(200, 100);
		setSize(450, 130);
		setVisible(false);
		////////////
		// Action //
		////////////
		btnproj.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ChaseFileChooser fdlg = new ChaseFileChooser();
					fdlg.setDialogType(JFileChooser.CUSTOM_DIALOG);
					fdlg.setDialogTitle("Open");
					fdlg.setCurrentDirectory(new File("."));
					fdlg.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					// Cancelling leaves both the text field and projdir unchanged.
					if (fdlg.showDialog(cont, "open" ) != JFileChooser.APPROVE_OPTION) {
						return;
					}
					projdir = fdlg.getSelectedFile().getAbsolutePath();
					tfprojdir.setText(projdir);
					// The chooser path has no trailing separator, so this adds one, e.g. "/work/p"
					// becomes "/work/p/" on a system whose separator is "/".
					projdir = get_projdir(false);
				}
			}
		);
		
		bcreateproj.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				createNewProject();
			}
		});
		
		btnclose.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			}
		);
		
		addInternalFrameListener(
			new InternalFrameAdapter() {	
				@Override
				public void internalFrameClosing(InternalFrameEvent e) {
					setVisible(false);
				}
			}
		);
	}
	
	public void display() {
		setVisible(true);
	}
	/**
	* 入力されたプロジェクトディレクトリを区切り文字付きで返す。<br>
	*/
	public String get_projdir(boolean warn) {
		String str = tfprojdir.getText();
		// With warn set, a blank entry is reported and returned without a separator. Without warn,
		// a blank entry gets a separator appended.
		if(str.trim().length() == 0 && warn) {
			mbox.setText("Input project directory.");
			return str;
		}
		// A path already ending in either kind of slash is kept as is, so "C:\p\" and "/work/p/"
		// come back unchanged.
		if(!(str.endsWith("\\") || str.endsWith("/"))) {
			str += System.getProperty("file.separator");
		}
		return str;
	}
	
	public void setProjdir(String proj) {
		projdir = proj;
		tfprojdir.setText(projdir);
	}
	
	/**
	 * Returns -1 for a blank directory or when file_names.data could not be created, and 0
	 * otherwise. The files are written before open_project,
	 * so the project opens with its properties and file_names.data in place. The frame is disposed
	 * afterwards.
	 */
	public int createNewProject() {
		// warn is true here, so a blank field comes back blank and the next check stops the
		// creation.
		projdir = get_projdir(true);
		if(projdir.trim().length() == 0) {
			return -1;
		}
		String modulestr = new String();
		modulestr = projtype.getChoice();
		createInitialFiles(modulestr);
		// The writer only prints its errors, so the existence of the file is the sole sign that
		// creation worked.
		if (modulestr.equalsIgnoreCase("PHASE") && !new File(projdir + "file_names.data").exists()) {
			mbox.setText("Failed to create the project in " + projdir);
			return -1;
		}
		// Opening must come after the files are written; dispose then releases the frame, so a
		// later project needs a new instance.
		parent.getMenuBarChase().open_project(projdir);
		setVisible(false);
		dispose();
		return 0;
	}
	
	private void createInitialFiles(String moduleName) {
		
		String modulestr = moduleName;
		// Every file name below is built by plain concatenation, so projdir must end with the
		// platform separator.
		if (!projdir.endsWith(System.getProperty("file.separator")))
			projdir += System.getProperty("file.separator");
		if (modulestr.equalsIgnoreCase("PHASE"))	// Phase
			createInitialFilesForPhase(projdir);
		else
			System.out.println("failed creation of initial files for "+modulestr);
	}

// Init file for PHASE
	public static void createInitialFilesForPhase(String projdir) {
		PropertyManager pmproj = new PropertyManager(2);
		pmproj.setProjDir(projdir);
		pmproj.setProperty("module", "PHASE");
		pmproj.setProperty("np", ONE);
		pmproj.setProperty("nk", ONE);
		pmproj.setProperty("ne", ONE);
		// The properties are stored on every call, while file_names.data below is written only
		// when it is absent.
		pmproj.storeProperty();
		
		String fname;
		File file;
		// file_names	
		fname = projdir + "file_names.data";
		file = new File(fname);
		// An existing file_names.data is kept untouched, so creating a project in a directory that
		// already has one does not overwrite it.
		if (!file.exists()) {
			try {
				PrintWriter fout = new PrintWriter(new BufferedWriter(new FileWriter(fname)));
				fout.println("&fnames");
				// Each entry is an absolute, quoted path built from projdir, e.g. "/work/p/" gives
				// F_INP = '/work/p/nfinp.data'.
				fout.println(" F_INP = '" + projdir + "nfinp.data" + "'");
				fout.println(" F_KPOINT = '" + projdir + "kpoint.data" + "'");
				fout.println(" F_DYNM = '" + projdir + "nfdynm.data" + "'");
				fout.println(" F_ENF = '" + projdir + "nfene.data" + "'");
				fout.println(" F_CHR = '" + projdir + "nfchr.cube" + "'");
				fout.println(" F_DOS = '" + projdir + "dos.data" + "'");
				fout.println(" F_ENERG = '" + projdir + "nfenergy.data" + "'");
				fout.println(" F_ZAJ = '" + projdir + "nfzaj.data" + "'");
				fout.println(" F_CHGT = '" + projdir + "nfchgt.data" + "'");
				fout.println(" F_CNTN = '" + projdir + "continue.data" + "'");
				fout.println(" F_CNTN_BIN = '" + projdir + "continue_bin.data" + "'");
				fout.println("&end");
				fout.close();
			} catch (Exception e) {
				// The failure is only printed; createNewProject detects it afterwards by checking
				// whether the file exists.
				System.out.println("write to " + fname + " failed.");
			}
		}
	} /*	private void createInitialFilesForPhase()	*/

} /*   public class NewProject   */
