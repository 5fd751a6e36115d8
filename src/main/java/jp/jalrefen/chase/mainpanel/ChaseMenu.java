/*
 * Builds the application's main menu bar and sends each menu item to a tool window or an external
 * program. The constructor calls createMenu, which creates the look-and-feel menu first and then
 * the Project menu through fileMenu. It then adds the Module, External tools, Process, Window(s)
 * and Preferences menus, and finally the Help menu after horizontal glue, so Help sits at the
 * right edge. Project entries go to the ProjectDirBrowser taken from root, and the boot methods
 * open frames or start commands through MyThread. open_project creates the propProj field, and
 * bootPhaseFrame reads it in OLD mode.
 */
package jp.jalrefen.chase.mainpanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import jp.jalrefen.chase.acviewer.acv;
import jp.jalrefen.chase.common.AtomConfigFilter;
import jp.jalrefen.chase.common.ChaseFileChooser;
import jp.jalrefen.chase.common.ConstParameters;
import jp.jalrefen.chase.common.MyJMenu;
import jp.jalrefen.chase.common.MyJMenuItem;
import jp.jalrefen.chase.common.MyThread;
import jp.jalrefen.chase.common.Utils;
import jp.jalrefen.chase.filebrowser.FileBrowserFrame;
import jp.jalrefen.chase.graph.MainPanel;
import jp.jalrefen.chase.imageviewer.FixedImageViewer;
import jp.jalrefen.chase.imageviewer.ImageLoader;
import jp.jalrefen.chase.main.Main;
import jp.jalrefen.chase.phase.PhaseFrame;
import jp.jalrefen.chase.pkg.ActivationPanel;
import jp.jalrefen.chase.process.ProcessFrame;
import jp.jalrefen.chase.process.ProcessViewer;
import jp.jalrefen.chase.project.NewProject;
import jp.jalrefen.chase.projectbrowser.projectdirbrowser.ProjectDirBrowser;
import jp.jalrefen.chase.settings.GlobalProperties;
import jp.jalrefen.chase.settings.PropertiesManager;
import jp.jalrefen.chase.settings.PropertyManager;
import jp.jalrefen.chase.ssh.hosts.HostConfigurator;
import jp.jalrefen.chase.ssh.sftp.SftpClient;
import jp.jalrefen.chase.ssh.terminal.Terminal;
import jp.jalrefen.chase.test.materialeditor.MaterialEditor;
import jp.jalrefen.chase.textviewer.TextViewer;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/*
 * ChaseMenu : main menu bar
 */
@SuppressWarnings("serial")
public class ChaseMenu extends JMenuBar {

	/**
	 * Shared by all instances; open_project logs a warning here when a directory is neither marked
	 * as PHASE nor contains file_names.data.
	 */
	private static Logger logger = Logger.getLogger(ChaseMenu.class.getName());

	private JDesktopPane desktop = Desktop.getDesktop();
	
	/**
	 * Modes for bootPhaseFrame: NEW opens an empty PHASE frame, while OLD loads an existing
	 * project directory and needs propProj to be set first.
	 */
	private final int NEW = 0, OLD = 1;

	// properties
	private GlobalProperties propChase = PropertiesManager.getGlobalProperties(0);
	/**
	 * Used to join chase.home with the resource and help paths in the Help menu and with the jar
	 * path in bootBSV.
	 */
	private final String FS = System.getProperty("file.separator");
	private final String PS = System.getProperty("path.separator");
	private final String CR = System.getProperty("line.separator");

	/**
	 * Project-level properties, replaced on each open_project call and handed to the PHASE frame
	 * in OLD mode.
	 */
	private PropertyManager propProj;

	/**
	 * Main window: it supplies the project directory browser, is the parent of the file chooser
	 * and several frames, and receives UI changes through setUI.
	 */
	private Chase root;

	/**
	 * Created before the other menus but added to the Preferences menu near the end of createMenu.
	 */
	private LookandFeel l_and_f;
	
	/**
	 * Fetched once from root while the Project menu is built; the four project handlers all use
	 * this reference.
	 */
	private ProjectDirBrowser dirBrowser;

	protected ChaseMenu() {
		createMenu();
	}

	protected ChaseMenu(Chase root) {
		// Must be assigned before createMenu, because fileMenu reads root.getProjectDirBrowser()
		// while it builds the menu.
		this.root = root;
		createMenu();
	}
	
	/**
	 * Builds the Project menu: create and remove entries for projects and subprojects, divided by
	 * separators, with exit last.
	 */
	private void fileMenu(){
		MyJMenu projectmenu = new MyJMenu("Project", KeyEvent.VK_P);
		
		MyJMenuItem newproj = new MyJMenuItem("new project", KeyEvent.VK_P);
		MyJMenuItem newsubproj = new MyJMenuItem("new subproject", KeyEvent.VK_S);
		MyJMenuItem remproj = new MyJMenuItem("remove project");
		MyJMenuItem remsubproj = new MyJMenuItem("remove sub project");
		MyJMenuItem exit = new MyJMenuItem("exit",KeyEvent.VK_X);
		
		projectmenu.add(newproj);
		projectmenu.add(newsubproj);
		projectmenu.addSeparator();
		projectmenu.add(remproj);
		projectmenu.add(remsubproj);
		projectmenu.addSeparator();
		projectmenu.add(exit);
		
		this.add(projectmenu);
		
		dirBrowser = root.getProjectDirBrowser();
		
		newproj.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				dirBrowser.bootProjectCreator();
			}
		});
		newsubproj.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				dirBrowser.bootSubProjectCreator();
			}
		});
		remproj.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				dirBrowser.bootProjectRemover();
			}
		});
		remsubproj.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				dirBrowser.bootSubProjectRemover();
			}
		});
		exit.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				
				// The root frame runs its exiting() step and is disposed before the JVM ends with
				// status 0.
				Main.getRootFrame().exiting();
				Main.getRootFrame().dispose();
				System.exit(0);
			}			
		});
	}

	/*
	 * creation of all components
	 */
	private void createMenu() {

		/*
		 * Look and Feel, Project Menu
		 */
		// Look and Feel Menu
		l_and_f = new LookandFeel(this);

		// Project
		fileMenu();

		/*
		 * Modules...
		 */
		// parent menu
		MyJMenu modulemenu = new MyJMenu("Module", KeyEvent.VK_M);

		// first level menu
		MyJMenu elstrsubmenu = new MyJMenu("Electronic structure calculation", KeyEvent.VK_E);
		// The Module menu holds two submenus, Electronic structure calculation and Network tools,
		// then the File browser and Material editor items and the Analysis Tools submenu.
		modulemenu.add(elstrsubmenu);
		
		modulemenu.addSeparator();
		
		MyJMenu networkmenu = new MyJMenu("Network tools", KeyEvent.VK_N);
		modulemenu.add(networkmenu);
		
		MyJMenuItem sshterminal = new MyJMenuItem("ssh terminal", KeyEvent.VK_T);
		networkmenu.add(sshterminal);
		sshterminal.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Each click builds a new terminal window, so several terminals can be open at
				// once.
				Terminal term = new Terminal();
				term.setVisible(true);
			}
		});
		
		MyJMenuItem sftpclient = new MyJMenuItem("sftp client", KeyEvent.VK_F);
		networkmenu.add(sftpclient);
		sftpclient.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				new SftpClient();
			}
		});
		
		MyJMenuItem networkconfig = new MyJMenuItem("configure host info", KeyEvent.VK_C);
		networkmenu.add(networkconfig);
		networkconfig.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				new HostConfigurator();
			}
			
		});
		
		MyJMenuItem filebrowse = new MyJMenuItem("File browser",KeyEvent.VK_B);
		modulemenu.add(filebrowse);
		filebrowse.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				new FileBrowserFrame();
			}
			
		});

		MyJMenuItem materialEditor = new MyJMenuItem("Material editor",KeyEvent.VK_M);
		modulemenu.add(materialEditor);
		materialEditor.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				MaterialEditor editor = new MaterialEditor();
				// DISPOSE_ON_CLOSE means closing the material editor disposes only this window.
				editor.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				// Placed at a fixed spot near the top-left corner, 600 wide and 650 high.
				editor.setBounds(10,10,600,650);
				editor.setVisible(true);
			}
			
		});
		
		// first level menu
		MyJMenu chasemenu = new MyJMenu("Analysis Tools", KeyEvent.VK_A);
		modulemenu.add(chasemenu);

		add(modulemenu);

		// second level menu

		MyJMenuItem mphase = new MyJMenuItem("PHASE", KeyEvent.VK_P);
		mphase.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// NEW mode with an empty directory, so the frame starts blank and propProj is not
				// read.
				bootPhaseFrame(NEW, "");
			}
		});
		elstrsubmenu.add(mphase);

		MyJMenuItem macv = new MyJMenuItem("atomic configuration viewer", KeyEvent.VK_A);
		macv.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				bootACViewer();
			}			
		});
		chasemenu.add(macv);

		MyJMenuItem mgraph = new MyJMenuItem("graph tool", KeyEvent.VK_G);
		mgraph.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				bootGraphTool();
			}
		});
		chasemenu.add(mgraph);

		MyJMenuItem mimageView = new MyJMenuItem("image viewer", KeyEvent.VK_I);
		mimageView.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				bootImageLoader();
			}			
		});
		chasemenu.add(mimageView);
		
		/*
		 * external tools menu
		 */
		MyJMenu toolmenu = new MyJMenu("External tools", KeyEvent.VK_E);
		MyJMenuItem mexeeditor = new MyJMenuItem("Editor", KeyEvent.VK_D);
		mexeeditor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bootEditor();
			}
		});
		toolmenu.add(mexeeditor);

		toolmenu.addSeparator();

		MyJMenuItem mexeviewer = new MyJMenuItem("BioStationViewer", KeyEvent.VK_B);
		toolmenu.add(mexeviewer);

		toolmenu.addSeparator();
		// The listener is attached after the separator is added, which has no effect on what the
		// item does.
		mexeviewer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bootBSV();
			}
		});

		MyJMenuItem mshell = new MyJMenuItem("shell", KeyEvent.VK_S);
		toolmenu.add(mshell);
		mshell.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bootProcessFrame();
			}
		});

		add(toolmenu);
		/*
		 * Process menu
		 */
		MyJMenu processmenu = new MyJMenu("Process", KeyEvent.VK_R);

		MyJMenuItem mprocessViewer = new MyJMenuItem("Process Viewer", KeyEvent.VK_V);

		mprocessViewer.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				bootProcessViewer();
			}
		});

		processmenu.add(mprocessViewer);

		// The Process menu that appears in the bar is this ProcessMenu instance.
		ProcessMenu process = new ProcessMenu("Process", KeyEvent.VK_R);
		add(process);
		/*
		 * Preferences
		 */
		// last parent menu
		MyJMenu prefs = new MyJMenu("Preferences", KeyEvent.VK_F);

		// last level submenu
		MyJMenuItem msetappl = new MyJMenuItem("program paths", KeyEvent.VK_P);
		msetappl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Utils.bootPropertyPanel();
			}
		});
		prefs.add(msetappl);

		/*
		 * Window menu
		 */
		WindowMenu window = new WindowMenu("Window(s)", KeyEvent.VK_W);
		// Added before Preferences, so Window(s) appears to the left of Preferences in the bar.
		add(window);

		prefs.add(l_and_f);
		// Preferences is the last menu before the glue; everything added after it is pushed to the
		// right edge.
		add(prefs);

		/*
		 * ////////// from here the last item ///////////
		 */
		add(Box.createHorizontalGlue());

		/*
		 * Help menu
		 */
		MyJMenu helpmenu = new MyJMenu("Help", KeyEvent.VK_H);

		MyJMenuItem mversion = new MyJMenuItem("Version", KeyEvent.VK_V);
		mversion.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bootVersionDialog();
			}
		});
		helpmenu.add(mversion);

		MyJMenuItem msupportedpp = new MyJMenuItem("supported elements", KeyEvent.VK_S);
		msupportedpp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Shows the fixed image <chase.home>/lib/resource/pp_generated.png under the title
				// "supported elements".
				FixedImageViewer fv = new FixedImageViewer(System.getProperty("chase.home") + FS + "lib" + FS + "resource" + FS + "pp_generated.png", "supported elements");
				fv.setVisible(true);
			}
		});
		helpmenu.add(msupportedpp);

		MyJMenuItem mmanual = new MyJMenuItem("Online manual", KeyEvent.VK_M);
		mmanual.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The path joins chase.home, the htmlhelpdir property and index.html; for example,
				// an htmlhelpdir of "doc" gives <chase.home>/doc/index.html.
				String helpPath = System.getProperty("chase.home") + FS + propChase.getProperty("htmlhelpdir") + FS + "index.html";
				TextViewer browser = new TextViewer(helpPath);
				browser.setVisible(true);
			}
		});
		helpmenu.add(mmanual);

		// Boolean.valueOf yields true only for "true" in any letter case; a missing or different
		// value leaves the activation item and its separator out of the Help menu.
		boolean activationRequired = Boolean.valueOf(propChase.getProperty("activationRequired")).booleanValue();
		if (activationRequired) {
			JMenuItem mactivation = new MyJMenuItem("activate product", KeyEvent.VK_A);
			mactivation.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					bootActivationPanel();
				}
			});
			helpmenu.addSeparator();
			helpmenu.add(mactivation);
		}
		add(helpmenu);
	}

	/*
	 * boots PHASE with the specified project directory
	 */
	public void open_project(String proj) {

		String modulestr = new String();
		String[] potstr = { "", "", "", "", "", "", "", "" };

		// Ensures a trailing separator so that file names can be appended directly; for example,
		// "/work/p1" becomes "/work/p1/", and the check file becomes "/work/p1/file_names.data".
		if (!proj.endsWith(System.getProperty("file.separator"))) {
			proj = proj + System.getProperty("file.separator");
		}
		String projdir = proj.toString();

		File hanteiPhase = new File(projdir + "file_names.data");

		// A fresh project property manager replaces any earlier one; bootPhaseFrame in OLD mode
		// reads this field.
		propProj = new PropertyManager(2);
		propProj.setProjDir(projdir);

		modulestr = propProj.getProperty("module");

		// A missing module entry becomes an empty string, so the equalsIgnoreCase test below
		// cannot throw, and the file_names.data check decides.
		if (modulestr == null) {
			System.out.println("module string not found");
			modulestr = "";
		}
		// Opens the project in PHASE when the module is "PHASE" in any case, or when
		// file_names.data exists; otherwise only warnings are logged and no window opens.
		if (modulestr.equalsIgnoreCase("PHASE")) {
			bootPhaseFrame(OLD, projdir);
		} else if (hanteiPhase.exists()) {
			bootPhaseFrame(OLD, projdir);
		} else {
			logger.warn("failed to open project");
			logger.warn("open: " + modulestr);
		}
	}
	
	protected void setUI(String uiName){
		// Forwards the chosen UI name to the main window.
		root.setUI(uiName);
	}

	private void bootProcessViewer() {

		// The OS name is lowercased and trimmed before the test; for example, "Windows 10" becomes
		// "windows 10" and takes the else branch. Other systems start the built-in ProcessViewer
		// before showing it, while Windows runs the taskmgr command from the global properties.
		if (!ConstParameters.osName.toLowerCase().trim().startsWith("windows")) {
			ProcessViewer psv = new ProcessViewer();
			psv.start();
			psv.setVisible(true);
		} else {

			String taskmgr = propChase.getProperty("taskmgr");

			new MyThread(taskmgr);

		}
	}

	private void bootActivationPanel() {
		ActivationPanel ap = new ActivationPanel();
		ap.display();
	}

	private void bootVersionDialog() {

		// Title, message and logo path all come from the version_dialog element of the default
		// properties document.
		Document doc = Main.getDefaultPropertiesDocument();
		Element elem = doc.getRootElement().getChild("version_dialog");
		String title = elem.getChildTextTrim("title").trim();
		String message = elem.getChildTextTrim("message");
		// Class.getResource resolves a path without a leading "/" relative to this class's
		// package.
		URL advancelogo = this.getClass().getResource(elem.getChildTextTrim("imagefilepath").trim());
		
		ImageIcon icon = new ImageIcon(advancelogo);
		// Shown as an internal dialog inside the desktop pane rather than as a separate top-level
		// window.
		JOptionPane.showInternalMessageDialog(Desktop.getDesktop(), message, title, JOptionPane.PLAIN_MESSAGE, icon);
	}

	private void bootEditor() {

		propChase.getProperty("editor");

		// The configured editor command is passed through Utils.getPathDQ and started in its own
		// MyThread.
		new MyThread(Utils.getPathDQ(propChase.getProperty("editor")));

	}

	private void bootBSV() {

		// Builds the command as the Java path, then " -jar ", then the jar under chase.home named
		// by the BioStationViewer property, with both paths passed through getPathDQ.
		String BSVbooter = Utils.getPathDQ(ConstParameters.getJavaPath()) + " -jar ";

		BSVbooter = BSVbooter + Utils.getPathDQ(System.getProperty("chase.home") + FS + propChase.getProperty("BioStationViewer"));

		new MyThread(BSVbooter);
	}

	private void bootACViewer() {
		ChaseFileChooser chooser = new ChaseFileChooser("atom");
		chooser.setDialogTitle("select atomic configuration file");
		chooser.addChoosableFileFilter(new AtomConfigFilter());
		// The viewer starts only when the user approves a file; on cancel nothing happens. The
		// viewer receives the absolute path as its sole argument.
		if (chooser.showOpenDialog(root) == JFileChooser.APPROVE_OPTION) {
			acv.main(new String[] { chooser.getSelectedFile().getAbsolutePath() });
		}
	}

	private void bootGraphTool() {

		MainPanel mainPanel = new MainPanel();

		mainPanel.display();

	}
	
	private void bootImageLoader(){
		// The image loader opens in the user's home directory.
		ImageLoader imageLoader = new ImageLoader(System.getProperty("user.home"));
		imageLoader.display();
	}

	@SuppressWarnings("unused")
	private void bootNewProject() {
		NewProject newproj = new NewProject(root);

		newproj.display();

	}

	private void bootProcessFrame() {
		// Each call builds a new shell frame with the main window as its parent.
		ProcessFrame procfrm = new ProcessFrame(root);
		procfrm.displayProc();

	}

	private void bootPhaseFrame(int mode, String projdir) {

		PhaseFrame phasefrm = new PhaseFrame(root);

		// NEW clears the project directory and input file before display; OLD relies on propProj
		// already set by open_project. It sets the directory, then reads the chase parameters and
		// the file names before display. Any other mode value creates the frame but never shows
		// it.
		if (mode == NEW) {
			phasefrm.setProjdir("");
			phasefrm.setInpFile("");
			phasefrm.display();

		} else if (mode == OLD) {

			propProj.setProjDir(projdir);

			phasefrm.setPropertyProj(propProj);
			phasefrm.setProjdir(projdir);

			phasefrm.readChasePar(projdir);
			phasefrm.readFileNames(projdir);

			phasefrm.display();
		}
	}
}
