/*
 * Checks RemoteFile, used through File's methods, which resolves paths over an SFTP channel. It
 * covers $HOME expansion, relative names against the channel's current folder, parent lookup,
 * listing, the results of mkdirs, rename and delete, and local listing when the channel is null.
 * Before each test, connect opens a new session and SFTP channel and removes the "rf" folder from
 * the login folder, so the folder tests start without it. disconnect closes the session after each
 * test.
 */
package jp.jalrefen.chase.ssh.filechooser;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;

import jp.jalrefen.chase.ssh.Execute;
import jp.jalrefen.chase.ssh.SessionCreator;
import jp.jalrefen.chase.ssh.SshTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.Session;

public class RemoteFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Session session;
	private ChannelSftp c;

	@Before
	public void connect() throws Exception {
		session = SessionCreator.getSession(SshTestSupport.host("sshtest"), 5000);
		c = (ChannelSftp) session.openChannel("sftp");
		c.connect();
		// The relative path "rf" is taken from the login folder, the same folder as $HOME/rf.
		new Execute(session).command("rm -rf rf");
	}

	@After
	public void disconnect() {
		session.disconnect();
	}

	@Test
	public void homeAndRelativePathsResolveOnTheServer() throws Exception {
		assertEquals("/home/chase/rf/a", new RemoteFile("$HOME/rf/a", c).getAbsolutePath());
		assertEquals("/home/chase", new RemoteFile("$HOME", c).getAbsolutePath());
		// The channel's current folder becomes the base for relative names, so "bin" resolves to
		// /home/chase/phase/bin.
		c.cd("/home/chase/phase");
		assertEquals("/home/chase/phase/bin", new RemoteFile("bin", c).getAbsolutePath());
		RemoteFile parent = (RemoteFile) new RemoteFile("bin", c).getParentFile();
		assertEquals("/home/chase/phase", parent.getAbsolutePath());
		assertTrue(parent.isDirectory());
		// The server's separator is "/", even for an empty path.
		assertEquals("/", new RemoteFile("", c).getSeparator());
	}

	@Test
	public void mkdirsListRenameAndDelete() throws Exception {
		RemoteFile top = new RemoteFile("$HOME/rf", c);
		// mkdirs creates both levels and returns true. A second call on the existing folder
		// returns false, as with File.
		assertTrue(new RemoteFile("$HOME/rf/a/b", c).mkdirs());
		assertFalse(new RemoteFile("$HOME/rf/a/b", c).mkdirs());
		write(new RemoteFile("$HOME/rf/a/f.txt", c));

		// The listing has only the two entries, not "." or "..". It is sorted because its order is
		// not fixed, which puts "b" before "f.txt".
		RemoteFile[] list = (RemoteFile[]) new RemoteFile("$HOME/rf/a", c).listFiles();
		Arrays.sort(list);
		assertEquals(2, list.length);
		assertEquals("b", list[0].getName());
		assertTrue(list[0].isDirectory());
		assertEquals("f.txt", list[1].getName());
		assertFalse(list[1].isDirectory());
		// The length is 3 because the file holds the three bytes "abc".
		assertEquals(3, list[1].length());
		// The time is in milliseconds and must be within a minute of the local clock.
		assertTrue(Math.abs(list[1].lastModified() - System.currentTimeMillis()) < 60000);
		// listFiles on a plain file gives null, as with File.
		assertNull(list[1].listFiles());

		RemoteFile moved = new RemoteFile("$HOME/rf/g.txt", c);
		assertTrue(list[1].renameTo(moved));
		assertFalse(list[1].exists());
		assertTrue(moved.exists());
		assertTrue(moved.delete());
		// A folder that still has entries cannot be deleted, hence the order: g.txt, then b, then
		// a, then rf.
		assertFalse(top.delete()); // not empty
		assertTrue(list[0].delete());
		assertTrue(new RemoteFile("$HOME/rf/a", c).delete());
		assertTrue(top.delete());
		assertFalse(top.exists());
	}

	private void write(RemoteFile f) throws Exception {
		c.put(new ByteArrayInputStream("abc".getBytes()), f.getPath());
	}

	@Test
	public void localFilesListAsRemoteFiles() throws Exception {
		tmp.newFolder("d");
		tmp.newFile("d/x");
		// The cast chooses the constructor that takes a channel. A null channel lists the local
		// folder, yet the entries come back as RemoteFile.
		File[] list = new RemoteFile(tmp.getRoot().getPath(), (ChannelSftp) null).listFiles();
		assertTrue(list instanceof RemoteFile[]);
		assertEquals("d", list[0].getName());
		RemoteFile[] inner = (RemoteFile[]) list[0].listFiles();
		assertEquals("x", inner[0].getName());
		// The two parents lead back to the temporary root and compare equal to it as a File.
		assertEquals(tmp.getRoot(), inner[0].getParentFile().getParentFile());
		assertTrue(inner[0].getParentFile() instanceof RemoteFile);
		assertTrue(RemoteFile.listRoots() instanceof RemoteFile[]);
	}
}
