/*
 * Runs the real Main in a child JVM with an empty user.home, and main drives it there. It declines
 * the first-start preferences prompt, checks the root frame and project tree, opens the shell from
 * the menu, prints a marker line and chooses exit. The parent waits for the child and requires
 * exit status 0 and the marker in its output. It also requires chase.ini, my_projects.xml and a
 * windows file mentioning dirselector under .chase.
 */
package jp.jalrefen.chase.main;

import static jp.jalrefen.chase.mainpanel.Gui.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import jp.jalrefen.chase.mainpanel.Desktop;
import jp.jalrefen.chase.projectbrowser.projectdirbrowser.ProjectDirBrowser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** the real start with a fresh home, in a JVM of its own (System.exit ends it) */
public class MainSmokeTest {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test(timeout = 120000)
	public void startOpensAFrameFromTheMenuAndExitsSavingState() throws Exception {
		// The child gets the same class path, library path and chase.home, with user.home set to
		// the temporary folder. Its stdout and stderr are merged into out.txt.
		Process p = new ProcessBuilder("java", "--add-exports", "java.desktop/sun.awt=ALL-UNNAMED",
				"-Djava.library.path=" + System.getProperty("java.library.path"),
				"-Dchase.home=" + System.getProperty("chase.home"), "-Duser.home=" + home.getRoot(),
				"-cp", System.getProperty("java.class.path"), MainSmokeTest.class.getName())
				.redirectErrorStream(true).redirectOutput(new File(home.getRoot(), "out.txt")).start();
		// waitFor returns false if the child is still running after 100 s, which is inside the 120
		// s test timeout.
		assertTrue(p.waitFor(100, TimeUnit.SECONDS));
		String out = new String(Files.readAllBytes(new File(home.getRoot(), "out.txt").toPath()));
		// The child's output is the message, so a failure shows what it printed.
		assertEquals(out, 0, p.exitValue());
		assertTrue(out, out.contains("main window, menu bar, project tree and shell up"));
		File chase = new File(home.getRoot(), ".chase");
		assertTrue(new File(chase, "chase.ini").isFile());
		assertTrue(new File(chase, "my_projects.xml").isFile());
		assertTrue(new String(Files.readAllBytes(new File(chase, "windows").toPath())).contains("dirselector"));
	}

	public static void main(String[] args) {
		try {
			drive();
		} catch (Throwable t) {
			t.printStackTrace();
			System.exit(2);
		}
	}

	private static void drive() throws Exception {
		// Main.main runs on a thread of its own while this thread polls the GUI.
		new Thread() {
			public void run() {
				Main.main(new String[0]);
			}
		}.start();
		// the first start asks to set the preferences: later
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both must hold together: the root frame exists and the prompt's button is on the
				// desktop.
				return Main.getRootFrame() != null && button(Desktop.getDesktop(), "no, I'll do it later") != null;
			}
		}));
		edt(new Runnable() {
			public void run() {
				button(Desktop.getDesktop(), "no, I'll do it later").doClick();
				assertTrue(Main.getRootFrame().isShowing());
				assertNotNull(find(Main.getRootFrame().getContentPane(), ProjectDirBrowser.class));
				item(Main.getRootFrame().getJMenuBar(), "shell").doClick();
			}
		});
		// Waits for a showing internal frame whose title contains shell.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (JInternalFrame f : Desktop.getDesktop().getAllFrames()) {
					if (f.isShowing() && f.getTitle().contains("shell")) {
						return true;
					}
				}
				return false;
			}
		}));
		System.out.println("main window, menu bar, project tree and shell up");
		edt(new Runnable() {
			public void run() {
				// Choosing exit ends the run; the parent then looks for the state files in .chase.
				item(Main.getRootFrame().getJMenuBar(), "exit").doClick();
			}
		});
	}

	/**
	 * Searches the bar's menus in order and returns the first item with this exact text, or null.
	 */
	private static JMenuItem item(JMenuBar bar, String text) {
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenuItem found = item(bar.getMenu(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Depth first: a submenu's items are searched before the submenu's own text is compared. A
	 * null menu, as getMenu may return, gives null.
	 */
	private static JMenuItem item(JMenu menu, String text) {
		if (menu == null) {
			return null;
		}
		for (java.awt.Component c : menu.getMenuComponents()) {
			JMenuItem found = c instanceof JMenu ? item((JMenu) c, text) : null;
			if (found != null) {
				return found;
			}
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
				return (JMenuItem) c;
			}
		}
		return null;
	}
}
