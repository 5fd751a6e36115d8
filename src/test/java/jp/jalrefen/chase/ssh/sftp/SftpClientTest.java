/*
 * Runs the SftpClient window against the "sshtest" host. Each test builds the client on the Swing
 * event thread and clears a remote sftpclient.txt through Execute on the client's own session;
 * afterwards it clears that file again, disposes the window and removes local leftovers. The
 * helpers poll up to 50 times at 200 ms, about 10 s, because tree contents and new files appear
 * only after work the test thread does not wait for. One test uploads a selected local file to the
 * remote root and waits for the upload listener. The other makes and then renames a local
 * directory, passing the names through answer.
 */
package jp.jalrefen.chase.ssh.sftp;

import static jp.jalrefen.chase.ssh.SshTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import jp.jalrefen.chase.filebrowser.FileBrowserTree;
import jp.jalrefen.chase.mainpanel.Gui;
import jp.jalrefen.chase.ssh.Execute;
import jp.jalrefen.chase.ssh.filechooser.RemoteFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SftpClientTest {

	private File home = new File(System.getProperty("user.home"));
	private SftpClient client;

	@Before
	public void open() throws Exception {
		// The upload test selects this local file in tree 0; createNewFile leaves an existing file
		// as it is.
		new File(home, "sftpclient.txt").createNewFile();
		// invokeAndWait returns only after the constructor has run, so client is set before the
		// next line reads its session.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				client = new SftpClient(host("sshtest"));
			}
		});
		// Removes a copy left by an earlier run, so the exists check after the upload proves this
		// run's transfer; rm -f does not fail when the file is absent.
		new Execute(client.getSftp().getSession()).command("rm -f sftpclient.txt");
	}

	@After
	public void close() throws Exception {
		// Borrows the client's session, so it must run before the window is disposed.
		new Execute(client.getSftp().getSession()).command("rm -f sftpclient.txt");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				client.dispose();
			}
		});
		new File(home, "sftpclient.txt").delete();
		// File.delete removes only empty directories and returns false for a missing one, so this
		// is harmless when the directory test did not run.
		new File(home, "ldir").delete();
		new File(home, "ldir2").delete();
	}

	/** selects a child of the root in tree 0 (local) or 1 (remote); no name selects the root */
	private void select(final int tree, final String name) throws Exception {
		// Up to 50 tries 200 ms apart, about 10 s, because the root's children may not be loaded
		// yet.
		for (int i = 0; i < 50; i++) {
			// A one-element array lets the anonymous Runnable on the event thread report back to
			// the test thread, since it can capture only final locals.
			final boolean[] found = {false};
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					JTree t = Gui.all(client.getContentPane(), JTree.class).get(tree);
					TreePath root = t.getPathForRow(0);
					TreeNode node = (TreeNode) root.getLastPathComponent();
					// Only direct children of the root are searched; if two children share the
					// name, the later one ends up selected.
					for (int j = 0; name != null && j < node.getChildCount(); j++) {
						if (node.getChildAt(j).toString().equals(name)) {
							t.setSelectionPath(root.pathByAddingChild(node.getChildAt(j)));
							found[0] = true;
						}
					}
					if (name == null) {
						t.setSelectionPath(root);
						found[0] = true;
					}
				}
			});
			if (found[0]) {
				return;
			}
			Thread.sleep(200);
		}
		fail("no " + name);
	}

	/**
	 * Waits at most about 10 s and returns the last exists result, so the caller's assertion
	 * reports a timeout as false.
	 */
	private boolean appears(File f) throws Exception {
		for (int i = 0; i < 50 && !f.exists(); i++) {
			Thread.sleep(200);
		}
		return f.exists();
	}

	@Test
	public void connectsAndUploadsTheSelectedFile() throws Exception {
		FileBrowserTree remoteTree = Gui.all(client.getContentPane(), FileBrowserTree.class).get(1);
		// The second tree's titled border names the host once the connection is made.
		assertEquals("connected to host: sshtest", ((TitledBorder) remoteTree.getBorder()).getTitle());
		select(0, "sftpclient.txt");
		select(1, null);
		// Starts with no permits; the listener's release lets tryAcquire return true within its 20
		// s limit.
		final Semaphore uploaded = new Semaphore(0);
		// The listener is added before the click, so an upload that finishes quickly is still
		// counted.
		client.getSftp().addSftpListener(new SftpListener() {
			public void uploadFinished(SftpEvent se) {
				uploaded.release();
			}

			public void downloadFinished(SftpEvent se) {
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				click(client.getContentPane(), "upload");
			}
		});
		assertTrue(uploaded.tryAcquire(20, TimeUnit.SECONDS));
		assertTrue(new RemoteFile("$HOME/sftpclient.txt", client.getSftp().getChannelSftp()).exists());
	}

	@Test
	public void localDirectoryIsMadeAndRenamedHereWhileConnected() throws Exception {
		select(0, null);
		// invokeLater queues mkdir without waiting, so the test thread goes on to answer while
		// mkdir is still running on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				client.mkdir(1);
			}
		});
		answer("ldir", "OK");
		assertTrue(appears(new File(home, "ldir")));

		select(0, "ldir");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				client.rename(1);
			}
		});
		answer("ldir2", "OK");
		assertTrue(appears(new File(home, "ldir2")));
	}
}
