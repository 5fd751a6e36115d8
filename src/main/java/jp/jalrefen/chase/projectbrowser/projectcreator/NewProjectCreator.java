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
import jp.jalrefen.chase.projectbrowser.projectdirbrowser.ProjectDirBrowser;
import jp.jalrefen.chase.projectbrowser.projectdirbrowser.ProjectDirBrowserNode;
import jp.jalrefen.chase.settings.PropertyManager;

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

	NewProjectCreator(ProjectDirBrowserNode node, ProjectDirBrowser br, boolean sub) {
		this.node = node;
		this.br = br;
		this.sub = sub;
	}

	public void manipulateProjectState() {
		final JTextField name = new JTextField(20);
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
		if (ret != JOptionPane.OK_OPTION) {
			return;
		}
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
		if (!fdir.isDirectory() && !fdir.mkdirs()) {
			JOptionPane.showInternalMessageDialog(Desktop.getDesktop(), "failed to create " + dir);
			return;
		}
		if (type.equals("PHASE")) {
			createInitialFilesForPhase(fdir.getAbsolutePath() + File.separator);
		}
		ProjectDirBrowserNode child = new ProjectDirBrowserNode(elem, br);
		child.addProjectDirBrowserNodeChangeListener(br);
		br.addObject(node, child, true);
		fire(new ProjectStateChangeEvent(this, name));
	}

	/** chase.par, file_names.data and project.c3p of a PHASE project in projdir */
	private void createInitialFilesForPhase(String projdir) {
		PropertyManager pmproj = new PropertyManager(PropertyManager.PROPERTY_PROJ);
		pmproj.setProjDir(projdir);
		pmproj.setProperty("module", "PHASE");
		pmproj.setProperty("np", "1");
		pmproj.setProperty("nk", "1");
		pmproj.setProperty("ne", "1");
		pmproj.storeProperty();
		try {
			File fnames = new File(projdir + "file_names.data");
			if (!fnames.exists()) {
				PrintWriter fout = new PrintWriter(fnames);
				fout.println("&fnames");
				String[][] files = { { "F_INP", "nfinp.data" }, { "F_KPOINT", "kpoint.data" },
						{ "F_DYNM", "nfdynm.data" }, { "F_ENF", "nfene.data" }, { "F_CHR", "nfchr.cube" },
						{ "F_DOS", "dos.data" }, { "F_ENERG", "nfenergy.data" }, { "F_ZAJ", "nfzaj.data" },
						{ "F_CHGT", "nfchgt.data" }, { "F_CNTN", "continue.data" },
						{ "F_CNTN_BIN", "continue_bin.data" } };
				for (String[] f : files) {
					fout.println(" " + f[0] + " = '" + projdir + f[1] + "'");
				}
				fout.println("&end");
				fout.close();
			}
			File c3p = new File(projdir + "project.c3p");
			if (!c3p.exists()) {
				PrintWriter fout = new PrintWriter(c3p);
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
			logger.error("failed to write the starting files in " + projdir);
		}
	}
}
