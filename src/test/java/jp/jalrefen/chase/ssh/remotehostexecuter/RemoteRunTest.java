/*
 * Tests work on the ssh test host. It covers the file transfer scheme kept in
 * filetransferscheme.xml, the upload, a script run and the result download through
 * BatchFileTransferer and RemoteHostExecuter, and a whole PHASE run from the frame with relative
 * names. project() builds "rrtest" with one input file and a ChaseFileHolder whose ChaseFiles
 * describe in.data as the F_IN input and the pattern out\..* as the F_OUT output. The transfer
 * classes take their file list from that holder, and the remote target folder defaults to
 * $HOME/rrtest.
 */
package jp.jalrefen.chase.ssh.remotehostexecuter;

import static jp.jalrefen.chase.ssh.SshTestSupport.*;
import static org.junit.Assert.*;

import com.jcraft.jsch.Session;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jp.jalrefen.chase.mainpanel.Gui;
import jp.jalrefen.chase.phase.PhaseFrame;
import jp.jalrefen.chase.project.NewProject;
import jp.jalrefen.chase.settings.PropertyManager;
import jp.jalrefen.chase.ssh.Execute;
import jp.jalrefen.chase.ssh.SessionCreator;
import jp.jalrefen.chase.ssh.hosts.HostInfo;
import jp.jalrefen.chase.ssh.hosts.HostList;
import jp.jalrefen.chase.ssh.hosts.HostSelectorCombo;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RemoteRunTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File proj;
	private ChaseFileHolder holder;

	@Before
	public void project() throws Exception {
		proj = tmp.newFolder("rrtest");
		try (PrintWriter w = new PrintWriter(new File(proj, "in.data"))) {
			w.println("input");
		}
		String dir = proj.getPath() + "/";
		// The Java string "out\\..*" is the pattern out\..*, which matches out.1 and out.2. The
		// download test expects only the newest match to come back.
		final ChaseFile[] files = {new ChaseFile(new File(proj, "in.data"), dir, "F_IN", ChaseFile.IN),
				new ChaseFile(new File(proj, "out\\..*"), dir, "F_OUT", ChaseFile.OUT, true, ChaseFile.NEWEST_ONLY)};
		// The holder answers every lookup by ident with null, and its pre- and post-processing do
		// nothing.
		holder = new ChaseFileHolder() {
			public ChaseFile getChaseFile(String ident) {
				return null;
			}

			public ChaseFile[] getChaseFiles() {
				return files;
			}

			public void preProcess(int mode) {
			}

			public void postProcess(int mode) {
			}
		};
	}

	/**
	 * Polls at most 100 times at 200 ms, about 20 s, then reports whether the file exists.
	 */
	private boolean waitFor(File f) throws Exception {
		for (int i = 0; i < 100 && !f.exists(); i++) {
			Thread.sleep(200);
		}
		return f.exists();
	}

	@Test
	public void schemeEditedInThePanelIsSaved() throws Exception {
		// The saved scheme is for host "other" with target /x.
		Files.write(new File(proj, "filetransferscheme.xml").toPath(), ("<project><filetransferscheme hostname=\"other\">"
				+ "<targetdir>/x</targetdir></filetransferscheme></project>").getBytes("UTF-8"));
		final FileTransferSchemePanel[] panel = new FileTransferSchemePanel[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel[0] = new FileTransferSchemePanel(new FileTransferSchemeManager(host("sshtest"), holder));
				List<JTextField> fields = Gui.all(panel[0].getContentPane(), JTextField.class);
				// The field shows $HOME/rrtest for host sshtest, not the /x stored for host
				// "other".
				assertEquals("$HOME/rrtest", fields.get(0).getText());
				fields.get(0).setText("/home/chase/elsewhere");
				JTable table = Gui.all(panel[0].getContentPane(), JTable.class).get(0);
				// in.data: download ☐ → ☑
				table.setValueAt(Boolean.TRUE, 0, table.getColumnModel().getColumnIndex("download"));
				click(panel[0].getContentPane(), "save to disk");
				panel[0].dispose();
			}
		});
		String xml = new String(Files.readAllBytes(new File(proj, "filetransferscheme.xml").toPath()));
		assertTrue(xml, xml.contains("<targetdir>/home/chase/elsewhere</targetdir>"));
		// In the saved file, in.data's filename entry is followed by download true, and the out
		// entry comes later.
		assertTrue(xml, xml.matches("(?s).*in\\.data</filename>.*<download>true</download>.*out.*"));
		assertTrue(xml, xml.contains("hostname=\"other\""));
		// A new transferer reads the saved target folder back from the file.
		assertEquals("/home/chase/elsewhere", new BatchFileTransferer(proj.getPath(), host("sshtest"), holder).getTargetDir());
	}

	@Test
	public void scriptRunsWhereTheFilesWentAndResultsComeBack() throws Exception {
		HostInfo host = host("sshtest"); // no basedir: target dir $HOME/rrtest
		StringWriter log = new StringWriter();
		// Captures RemoteHostExecuter's log so the test can see what the script printed.
		Logger.getLogger(RemoteHostExecuter.class.getName()).addAppender(new WriterAppender(new SimpleLayout(), log));

		BatchFileTransferer upload = new BatchFileTransferer(proj.getPath(), host, holder);
		RemoteHostExecuter exe = new RemoteHostExecuter(proj.getPath(), host, upload);
		// The script runs ls through mpirun in the target folder to list what was uploaded. It
		// then writes out.1, dated an hour back, and a newer out.2.
		exe.setScriptText("#!/bin/sh\ncd $HOME/rrtest\n/home/chase/mpi/bin/mpirun -np 2 ls\n"
				+ "echo old > out.1; touch -d '1 hour ago' out.1; echo new > out.2\n");
		try {
			exe.execute();
			// The log must show the script's output header followed by the lines in.data and
			// submit.sh, so the files were uploaded and the script ran next to them.
			String ran = "(?s).*info from 'submit.sh'.*\nin\\.data\nsubmit\\.sh\n.*";
			for (int i = 0; i < 100 && !log.toString().matches(ran); i++) {
				Thread.sleep(200);
			}
			assertTrue(log.toString(), log.toString().matches(ran));

			BatchFileTransferer download = new BatchFileTransferer(proj.getPath(), host, holder);
			// The download runs on its own, so the test waits for the file to arrive.
			download.download();
			assertTrue(waitFor(new File(proj, "out.2")));
			// The older out.1 must not be downloaded, only the newest file that matches.
			assertFalse(new File(proj, "out.1").exists());
			// The download session closes by itself, and the test waits up to 10 s for that.
			for (int i = 0; i < 50 && download.getSession().isConnected(); i++) {
				Thread.sleep(200);
			}
			assertFalse(download.getSession().isConnected());
		} finally {
			// The remote folder is removed through the upload session, which is then closed, even
			// if an assertion failed.
			new Execute(upload.getSession()).command("rm -rf rrtest");
			upload.getSession().disconnect();
		}
	}

	/** a project made by the program, in a folder the remote user cannot read, run on the test host from the PHASE frame */
	@Test(timeout = 60000)
	public void projectOfTheProgramRunsRemotelyByRelativeNames() throws Exception {
		// The temporary root is readable only by its owner, so the run must copy the files to the
		// host rather than read them where they lie.
		Files.setPosixFilePermissions(tmp.getRoot().toPath(), PosixFilePermissions.fromString("rwx------"));
		final String dir = tmp.newFolder("rrproj").getPath() + File.separator;
		NewProject.createInitialFilesForPhase(dir);
		Files.copy(Paths.get(System.getProperty("chase.home"), "install", "templates", "inp", "nfinp.data"), Paths.get(dir + "nfinp.data"));
		// as PP Add leaves it: the PP file's own folder
		String fn = new String(Files.readAllBytes(Paths.get(dir + "file_names.data")));
		// The absolute path of the PP file is inserted just before &end as F_POT(1).
		Files.write(Paths.get(dir + "file_names.data"), fn.replace("&end", " F_POT(1) = '"
				+ Paths.get(System.getProperty("chase.home"), "stubs", "pp", "Si.pp") + "'\n&end").getBytes());
		HostInfo host = host("sshtest");
		// The host is added to the shared list so that the frame's host selector can pick sshtest.
		HostList.getHostList().add(host);
		Session session = SessionCreator.getSession(host, 5000);
		Execute remote = new Execute(session);
		try {
			SwingUtilities.invokeAndWait(() -> {
				PropertyManager pm = new PropertyManager(2);
				pm.setProjDir(dir);
				PhaseFrame frame = new PhaseFrame(null);
				frame.setPropertyProj(pm);
				frame.setProjdir(dir);
				frame.readChasePar(dir);
				frame.readFileNames(dir);
				// "use relative path", the host choice and execute all run in one event-thread
				// task, in that order.
				click(frame.getContentPane(), "use relative path");
				Gui.find(frame.getContentPane(), HostSelectorCombo.class).setSelectedItem("sshtest");
				click(frame.getContentPane(), "execute");
			});
			String status = "";
			// Polls the remote status file, relative to the login folder, every half second. Only
			// the test's 60 s timeout ends the loop.
			while (!status.contains("finished")) {
				Thread.sleep(500);
				status = remote.command("cat rrproj/jobstatus000");
			}
			String names = remote.command("cat rrproj/file_names.data");
			// Each check matches the spacing that is actually written, e.g. no space before "="
			// after F_INP.
			assertTrue(names, names.contains("F_INP ='./nfinp.data'") && names.contains("F_POT(1) = './Si.pp'")
					&& names.contains("F_CHGT = './nfchgt.data'"));
			// The PP file has been copied into the local project folder, so "./Si.pp" names a real
			// file there.
			assertTrue(new File(dir + "Si.pp").exists());
		} finally {
			// Removing the host keeps the shared list as it was for later tests.
			HostList.getHostList().remove(host);
			remote.command("rm -rf rrproj");
			session.disconnect();
		}
	}
}
