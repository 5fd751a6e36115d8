/*
 * Tests ProjectDirBrowser, the tree of the user's projects kept in ~/.chase/my_projects.xml.
 * start() can write that list before building the browser, so a test can begin with a ready tree.
 * tearDown deletes the list and disposes every ProjectBrowser frame, so the next test starts with
 * no list and no open browsers. Dialogs are found by polling the desktop and answered by setting
 * the JOptionPane value. Tab records, in a static field, the browser that its project info belongs
 * to.
 */
package jp.jalrefen.chase.projectbrowser.projectdirbrowser;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;

import jp.jalrefen.chase.mainpanel.Desktop;
import jp.jalrefen.chase.mainpanel.Gui;
import jp.jalrefen.chase.projectbrowser.ProjectBrowser;
import jp.jalrefen.chase.projectbrowser.ProjectInfo;
import jp.jalrefen.chase.projectbrowser.ProjectManipulator;

import org.jdom.Element;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectDirBrowserTest {

	/** the tab of the TEST project type; it notes the browser its project belongs to */
	public static class Tab extends ProjectManipulator {
		/**
		 * init sets this field. The double-click test resets it to null to tell whether a further
		 * open happened.
		 */
		static ProjectBrowser seen;

		public Tab(ProjectInfo info) {
			super(info);
		}

		public void init() {
			// The parent of the project info is the ProjectBrowser that opened this project.
			seen = projectInfo.getParent();
		}

		public void initializeProject() {
		}
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The list lives in the test user's home and is deleted after each test.
	 */
	private File list = new File(System.getProperty("user.home"), ".chase/my_projects.xml");

	/**
	 * The browser is assigned inside a lambda on the event thread, so it has to be a field rather
	 * than a local.
	 */
	private ProjectDirBrowser br;

	@After
	public void tearDown() throws Exception {
		list.delete();
		Gui.edt(() -> {
			for (JInternalFrame f : Desktop.getDesktop().getAllFrames()) {
				if (f instanceof ProjectBrowser) {
					f.dispose();
				}
			}
		});
	}

	private ProjectDirBrowser start(String xml) throws Exception {
		Gui.showDesktop();
		// With null, no file is written: the browser then starts either without a list or from one
		// saved earlier in the same test, which is how the restart test reloads its saved tree.
		if (xml != null) {
			Files.write(list.toPath(), xml.getBytes("UTF-8"));
		}
		Gui.edt(() -> br = new ProjectDirBrowser("projects"));
		return br;
	}

	private JOptionPane dialog() throws Exception {
		final JOptionPane[] pane = new JOptionPane[1];
		// The condition assigns the found pane as a side effect, so the pane the poll sees is the
		// one returned. The assertion fails if none appears in time.
		assertTrue(Gui.waitFor(() -> (pane[0] = Gui.find(Desktop.getDesktop(), JOptionPane.class)) != null));
		return pane[0];
	}

	/** fills the creator's dialog and presses OK */
	private void create(Runnable boot, String name, File dir) throws Exception {
		// boot opens the creator dialog. The first text field takes the name and the second the
		// folder, and setting OK_OPTION answers the dialog as the OK button would.
		Gui.edt(boot);
		final JOptionPane pane = dialog();
		Gui.edt(() -> {
			Gui.all(pane, JTextField.class).get(0).setText(name);
			Gui.all(pane, JTextField.class).get(1).setText(dir.getPath());
			pane.setValue(JOptionPane.OK_OPTION);
		});
		// Creation is done when the folder exists and the new node, with that name, is the
		// selected one.
		assertTrue(Gui.waitFor(() -> dir.isDirectory() && br.getSelectedNode() != null
				&& name.equals(br.getSelectedNode().toString())));
	}

	/**
	 * For example, project("A","TEST",a,"","") gives <project hassub="true" subident="subproject"
	 * display="true" ><name>A</name><type>TEST</type><directory>.../a</directory></project>. subs
	 * is placed just before the closing tag.
	 */
	private String project(String name, String type, File dir, String attrs, String subs) {
		return "<project hassub=\"true\" subident=\"subproject\" display=\"true\" " + attrs + "><name>" + name
				+ "</name><type>" + type + "</type><directory>" + dir + "</directory>" + subs + "</project>";
	}

	@Test
	public void createdProjectsComeBackAfterRestart() throws Exception {
		// band lies inside si, as a subproject folder.
		final File si = new File(tmp.getRoot(), "si"), band = new File(si, "band");
		start(null);
		create(() -> br.bootProjectCreator(), "Si", si);
		ProjectDirBrowserNode node = br.getSelectedNode();
		// The new node and its XML element both hang directly under the root, so the tree and the
		// list document agree.
		assertSame(br.getRootNode(), node.getParent());
		assertSame(br.getRootNode().getProjectElement(), node.getProjectElement().getParentElement());
		assertEquals(1, br.getRootProject().getSubProjects().size());
		Properties par = new Properties();
		// The creator writes chase.par as properties with module=PHASE.
		par.load(new FileInputStream(new File(si, "chase.par")));
		assertEquals("PHASE", par.getProperty("module"));
		assertTrue(new String(Files.readAllBytes(new File(si, "file_names.data").toPath()))
				.contains(" F_INP = '" + si + File.separator + "nfinp.data'"));
		// The fully qualified name picks the PHASE ProjectInfo that reads the project file in si,
		// not the browser's ProjectInfo imported above. Its first subproject's value is "scf".
		jp.jalrefen.chase.phase.projectinfo.ProjectInfo c3p = new jp.jalrefen.chase.phase.projectinfo.ProjectInfo(si.getPath());
		assertEquals("scf", c3p.getSubProjects()[0].getValue().trim());

		// The subproject creator works on the selected Si node, so band becomes its child with a
		// "subproject" element.
		create(() -> br.bootSubProjectCreator(), "band", band);
		assertSame(node, br.getSelectedNode().getParent());
		assertEquals("subproject", br.getSelectedNode().getProjectElement().getName());
		assertTrue(new File(band, "project.c3p").isFile());

		// After the save, a new browser rebuilds from the file: three rows (root, Si, band) with
		// band selected again.
		Gui.edt(() -> br.saveMyProjects());
		start(null);
		Gui.edt(() -> {
			JTree tree = br.getTree();
			assertEquals(3, tree.getRowCount());
			assertEquals("band", br.getSelectedNode().toString());
		});
	}

	@Test
	public void removedSubprojectLeavesTreeAndListButNotDisk() throws Exception {
		File si = tmp.newFolder("si"), band = tmp.newFolder("si", "band");
		// A ready list with Si as a project and band as its subproject.
		start("<projects hassub=\"true\" subident=\"project\"><name>projects</name>"
				+ project("Si", "PHASE", si, "shouldbevisible=\"true\"",
						"<subproject display=\"true\"><name>band</name><type>PHASE</type><directory>" + band
								+ "</directory></subproject>")
				+ "</projects>");
		final ProjectDirBrowserNode siNode = (ProjectDirBrowserNode) br.getRootNode().getChildAt(0);
		Gui.edt(() -> {
			// Row 2 is band (row 0 is the root, row 1 is Si), and row 0 is the root. Only the last
			// call should open a dialog.
			br.getTree().setSelectionRow(2);
			// the project remover and the sub project creator refuse a sub project and the root
			br.bootProjectRemover();
			br.getTree().setSelectionRow(0);
			br.bootSubProjectCreator();
			br.getTree().setSelectionRow(2);
			br.bootSubProjectRemover();
		});
		final JOptionPane pane = dialog();
		assertEquals("remove band from the list? (its files stay on disk)", pane.getMessage());
		Gui.edt(() -> pane.setValue(JOptionPane.YES_OPTION));
		// The poll waits until the Si node has lost its child.
		assertTrue(Gui.waitFor(() -> siNode.getChildCount() == 0));
		// After a short pause no option pane remains: the answered one has closed, and the two
		// refused calls opened none.
		Thread.sleep(300);
		assertNull(Gui.find(Desktop.getDesktop(), JOptionPane.class));
		// The subproject element is removed from the list document as well.
		assertTrue(siNode.getProjectElement().getChildren("subproject").isEmpty());
		assertTrue(band.isDirectory());
	}

	private void doubleClick(final int row) throws Exception {
		Gui.edt(() -> {
			JTree tree = br.getTree();
			Rectangle r = tree.getRowBounds(row);
			// A MOUSE_CLICKED event with a click count of 2 and button 1, placed 5 pixels into the
			// row and halfway down it, which the tree treats as a double click.
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					r.x + 5, r.y + r.height / 2, 2, false, MouseEvent.BUTTON1));
		});
	}

	@Test
	public void doubleClickOpensProjectsInOneBrowser() throws Exception {
		File a = tmp.newFolder("a"), b = tmp.newFolder("b");
		// A and B have the TEST type. C has a type for which nothing opens, and it points at
		// folder b.
		start("<projects hassub=\"true\" subident=\"project\"><name>projects</name>"
				+ project("A", "TEST", a, "", "") + project("B", "TEST", b, "", "")
				+ project("C", "UNKNOWN", b, "", "") + "</projects>");
		// Row 1 is A, since row 0 is the root.
		doubleClick(1);
		final ProjectBrowser first = Tab.seen;
		assertNotNull(first);
		assertEquals("A", first.getTitle());
		doubleClick(2);
		// B opens in the same browser as A, and only the title changes.
		assertSame(first, Tab.seen);
		assertEquals("B", first.getTitle());
		Tab.seen = null;
		// Opening C neither reaches Tab nor changes the browser's title.
		doubleClick(3);
		assertNull(Tab.seen);
		assertEquals("B", first.getTitle());
	}
}
