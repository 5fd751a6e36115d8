/*
 * Asks for a new project's name, type and directory in an internal confirm dialog. It then builds
 * a project or subproject element, makes the directory if needed, writes the PHASE starting files
 * and a project.c3p, adds a tree node under node and tells the listeners the project's name. The
 * base constructor queues manipulateProjectState with invokeLater, so it runs later on the event
 * thread, after this constructor has stored node, br and sub. sub picks the element name, the
 * dialog title and which element gets the hassub marks.
 */
package jp.jalrefen.chase.projectbrowser.projectcreator;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.jalrefen.chase.mainpanel.Desktop;
import jp.jalrefen.chase.project.NewProject;
import jp.jalrefen.chase.projectbrowser.projectdirbrowser.ProjectDirBrowser;
import jp.jalrefen.chase.projectbrowser.projectdirbrowser.ProjectDirBrowserNode;

import org.apache.log4j.Logger;
import org.jdom.Element;

/*
 * NewProjectCreator : asks for the name, type and directory of a new
 * project, makes the directory with its starting files and adds the project
 * to the tree under the given node
 */
public class NewProjectCreator extends AbstractProjectStateChanger {

	private static Logger logger = Logger.getLogger(NewProjectCreator.class.getName());

	private ProjectDirBrowserNode node;
	private ProjectDirBrowser br;
	private boolean sub;

	public NewProjectCreator(ProjectDirBrowserNode node, ProjectDirBrowser br) {
		this(node, br, false);
	}

	/**
	 * With sub true the new entry becomes a subproject of node; the public constructor makes a
	 * top-level project.
	 */
	NewProjectCreator(ProjectDirBrowserNode node, ProjectDirBrowser br, boolean sub) {
		this.node = node;
		this.br = br;
		this.sub = sub;
	}

	public void manipulateProjectState() {
		final JTextField name = new JTextField(20);
		// PHASE is the only choice, so a project made from this dialog always takes the PHASE
		// branch in create.
		JComboBox type = new JComboBox(new String[] { "PHASE" });
		final JTextField dir = new JTextField(30);
		JButton choose = new JButton("...");
		choose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if (fc.showDialog(Desktop.getDesktop(), "Select") == JFileChooser.APPROVE_OPTION) {
					dir.setText(fc.getSelectedFile().getAbsolutePath());
				}
			}
		});
		JPanel labels = new JPanel(new GridLayout(3, 1));
		labels.add(new JLabel("name"));
		labels.add(new JLabel("type"));
		labels.add(new JLabel("directory"));
		JPanel dirLine = new JPanel(new BorderLayout());
		dirLine.add(dir, BorderLayout.CENTER);
		dirLine.add(choose, BorderLayout.EAST);
		JPanel fields = new JPanel(new GridLayout(3, 1));
		fields.add(name);
		fields.add(type);
		fields.add(dirLine);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(labels, BorderLayout.WEST);
		panel.add(fields, BorderLayout.CENTER);
		int ret = JOptionPane.showInternalConfirmDialog(Desktop.getDesktop(), panel,
				sub ? "new subproject" : "new project", JOptionPane.OK_CANCEL_OPTION);
		// Cancel or closing the dialog returns with no change and no event.
		if (ret != JOptionPane.OK_OPTION) {
			return;
		}
		// A blank name or directory is only logged: no message box, no node and no event.
		if (name.getText().trim().length() == 0 || dir.getText().trim().length() == 0) {
			logger.warn("a project needs a name and a directory.");
			return;
		}
		create(name.getText().trim(), (String) type.getSelectedItem(), dir.getText().trim());
	}

	private void create(String name, String type, String dir) {
		Element elem = new Element(sub ? "subproject" : "project");
		elem.addContent(new Element("name").setText(name));
		elem.addContent(new Element("date").setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		elem.addContent(new Element("type").setText(type));
		elem.addContent(new Element("directory").setText(dir));
		elem.setAttribute("display", "true");
		// A subproject marks its parent element as having subprojects and keeps any subident the
		// parent already has. A top-level project is marked itself, so subprojects can be added
		// under it later.
		if (sub) {
			Element parent = node.getProjectElement();
			parent.setAttribute("hassub", "true");
			if (parent.getAttributeValue("subident") == null) {
				parent.setAttribute("subident", "subproject");
			}
		} else {
			elem.setAttribute("hassub", "true");
			elem.setAttribute("subident", "subproject");
		}
		File fdir = new File(dir);
		// An existing directory is reused, and mkdirs also makes missing parent directories. If it
		// cannot be made, the user sees a message and no node is added.
		if (!fdir.isDirectory() && !fdir.mkdirs()) {
			JOptionPane.showInternalMessageDialog(Desktop.getDesktop(), "failed to create " + dir);
			return;
		}
		if (type.equals("PHASE")) {
			// The trailing separator is needed because the file names are appended directly to
			// projdir.
			String projdir = fdir.getAbsolutePath() + File.separator;
			NewProject.createInitialFilesForPhase(projdir);
			createProjectFile(projdir);
		}
		// br is registered for the new node's changes before addObject puts it under node.
		ProjectDirBrowserNode child = new ProjectDirBrowserNode(elem, br);
		child.addProjectDirBrowserNodeChangeListener(br);
		br.addObject(node, child, true);
		// Only reached on success, since each early return above leaves without an event.
		fire(new ProjectStateChangeEvent(this, name));
	}

	/** project.c3p of a PHASE project in projdir, beside the files NewProject writes */
	private void createProjectFile(String projdir) {
		try {
			File c3p = new File(projdir + "project.c3p");
			// An existing project.c3p is left as it is.
			if (!c3p.exists()) {
				PrintWriter fout = new PrintWriter(c3p);
				// println ends lines with the platform separator, so the file's line endings
				// differ between Windows and other systems.
				fout.println("project{");
				fout.println("    subprojects{");
				fout.println("        \\P = scf");
				fout.println("    }");
				fout.println("}");
				fout.println("\\P{");
				fout.println("    fnamesdata{");
				fout.println("        F_INP = \"./nfinp.data\"");
				fout.println("    }");
				fout.println("}");
				fout.close();
			}
		} catch (Exception e) {
			// A failed write is only logged; create still adds the node and fires the event.
			logger.error("failed to write " + projdir + "project.c3p");
		}
	}
}
