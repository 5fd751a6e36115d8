/*
 * Uploads a local two-level directory to the "sshtest" host with Sftp, checks it remotely through
 * shell commands, then downloads it back into a temporary folder and compares the contents.
 * Completion is signalled by an SftpListener releasing one of two semaphores, which the test waits
 * on for up to 20 s each. The remote sftptest directory is removed before the transfer and, in the
 * finally block, after it.
 */
package jp.jalrefen.chase.ssh.sftp;

import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import jp.jalrefen.chase.ssh.Execute;
import jp.jalrefen.chase.ssh.SshTestSupport;
import jp.jalrefen.chase.ssh.filechooser.RemoteFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SftpTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Zero permits at the start, so each permit counts one finished transfer notice.
	 */
	private Semaphore uploads = new Semaphore(0);
	private Semaphore downloads = new Semaphore(0);

	private void write(File f, String text) throws Exception {
		try (PrintWriter w = new PrintWriter(f)) {
			w.print(text);
		}
	}

	@Test
	public void uploadThenDownloadDirectoryTree() throws Exception {
		// The tree holds a.txt with "a" and sub/b.txt with "b".
		File tree = tmp.newFolder("tree");
		new File(tree, "sub").mkdir();
		write(new File(tree, "a.txt"), "a");
		write(new File(tree, "sub/b.txt"), "b");

		Sftp sftp = new Sftp(SshTestSupport.host("sshtest"));
		sftp.connect();
		sftp.addSftpListener(new SftpListener() {
			public void uploadFinished(SftpEvent se) {
				uploads.release();
			}

			public void downloadFinished(SftpEvent se) {
				downloads.release();
			}
		});
		Execute exe = new Execute(sftp.getSession());
		exe.command("rm -rf sftptest");
		try {
			// Uploading the folder into $HOME/sftptest yields sftptest/tree/a.txt and
			// sftptest/tree/sub/b.txt.
			sftp.upload(new RemoteFile[] {new RemoteFile(tree.getPath())},
					new RemoteFile("$HOME/sftptest", sftp.getChannelSftp()));
			assertTrue(uploads.tryAcquire(20, TimeUnit.SECONDS));
			// echo joins the two files' contents with a space and a trailing newline, so a correct
			// upload gives "a b\n".
			assertEquals("a b\n", exe.command("cd sftptest/tree && echo $(cat a.txt) $(cat sub/b.txt)"));

			File down = tmp.newFolder("down");
			// Downloading the remote tree into down recreates it as down/tree/a.txt and
			// down/tree/sub/b.txt.
			sftp.download(new RemoteFile[] {new RemoteFile("sftptest/tree", sftp.getChannelSftp())},
					new RemoteFile(down.getPath()));
			assertTrue(downloads.tryAcquire(20, TimeUnit.SECONDS));
			assertEquals("b", new String(Files.readAllBytes(new File(down, "tree/sub/b.txt").toPath())));
			assertEquals("a", new String(Files.readAllBytes(new File(down, "tree/a.txt").toPath())));
			// one notice for the whole upload, not one per directory
			assertEquals(0, uploads.availablePermits());
		} finally {
			// The remote directory is removed and the session closed even when an assertion fails.
			exe.command("rm -rf sftptest");
			sftp.disconnect();
		}
	}
}
