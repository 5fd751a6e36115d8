/*
 * Tests the host list kept in ~/.chase/hosts, with each saved password in a file of its own, named
 * after the host, under ~/.chase/passwords. clean runs before and after every test: it deletes
 * both and clears HostList's static cache through reflection, so the next getHostList reads the
 * file anew. The first test adds a host through HostConfigurator's buttons and dialog. The second
 * changes a HostInfo directly and saves twice.
 */
package jp.jalrefen.chase.ssh.hosts;

import static jp.jalrefen.chase.ssh.SshTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jp.jalrefen.chase.mainpanel.Gui;
import jp.jalrefen.chase.ssh.SessionCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HostsTest {

	private File hostsFile = new File(System.getProperty("user.home"), ".chase/hosts");
	private File passwords = new File(System.getProperty("user.home"), ".chase/passwords");

	/** the next getHostList() reads ~/.chase/hosts again, as at a new start */
	private void restart() throws Exception {
		// A null receiver in Field.set writes the static field, which empties the cache of the
		// loaded list.
		Field list = HostList.class.getDeclaredField("list");
		list.setAccessible(true);
		list.set(null, null);
	}

	@Before
	@After
	public void clean() throws Exception {
		hostsFile.delete();
		// listFiles gives null for a missing folder, so the loop runs only when the folder exists.
		if (passwords.exists()) {
			for (File f : passwords.listFiles()) {
				f.delete();
			}
		}
		restart();
	}

	@Test
	public void configuratorSavesNewHostWithItsPassword() throws Exception {
		final HostConfigurator[] conf = new HostConfigurator[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				conf[0] = new HostConfigurator();
				// The click is queued with invokeLater, so the outer invokeAndWait returns first
				// and the test thread is free to answer the dialog it opens.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						click(conf[0].getContentPane(), "add host");
					}
				});
			}
		});
		// The host name is typed into the dialog's text field and confirmed with OK.
		answer("sshtest", "OK");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// address, username, password, bindir, basedir, mpidir
				List<JTextField> fields = Gui.all(conf[0].getContentPane(), JTextField.class);
				String[] values = {"127.0.0.2", "chase", "chasepw", "/home/chase/phase/bin", "/home/chase", "/home/chase/mpi"};
				// The fields are filled by index, so the order of the configurator's text fields
				// decides where each value goes.
				for (int i = 0; i < values.length; i++) {
					fields.get(i).setText(values[i]);
				}
				click(conf[0].getContentPane(), "save password");
				click(conf[0].getContentPane(), "save");
				conf[0].dispose();
			}
		});
		String hosts = new String(Files.readAllBytes(hostsFile.toPath()));
		// (?s) lets ".*" span line breaks. The file must hold a localhost block, then a sshtest
		// block whose address is 127.0.0.2.
		assertTrue(hosts, hosts.matches("(?s)localhost\\s*\\{.*sshtest\\s*\\{.*address\\s*=\\s*127.0.0.2.*"));
		// The password stays out of the hosts file, and only the file named after the host holds
		// it.
		assertFalse(hosts.contains("chasepw"));
		assertTrue(new File(passwords, "sshtest").exists());

		restart();
		// Index 1 is used because index 0 is localhost, which the list always reads first here.
		HostInfo host = HostList.getHostList().getHostInfo(1);
		assertEquals("sshtest", host.getName());
		assertEquals("/home/chase/mpi", host.getProperty("mpidir"));
		assertEquals("chasepw", host.getPasswordString());
		// Connecting with the reloaded password shows that it was saved and read back correctly.
		SessionCreator.getSession(host, 5000).disconnect();
	}

	@Test
	public void savingAgainUpdatesTheBlockAndDropsAnUnsavedPassword() throws Exception {
		HostList list = HostList.getHostList();
		HostInfo host = new HostInfo("sshtest");
		host.setProperty("address", "127.0.0.2");
		host.setPasswordString("chasepw");
		// With saving switched on, list.save() writes the password file.
		host.setSavePassword(true);
		list.add(host);
		list.save();
		assertTrue(new File(passwords, "sshtest").exists());

		host.setProperty("address", "127.0.0.3");
		// With saving switched off, the next save deletes the password file.
		host.setSavePassword(false);
		list.save();
		assertFalse(new File(passwords, "sshtest").exists());

		restart();
		list = HostList.getHostList();
		// Two entries remain, localhost and sshtest, so the second save replaced the block rather
		// than adding another.
		assertEquals(2, list.size());
		assertEquals("localhost", list.getHostInfo(0).getName());
		assertEquals("127.0.0.3", list.getHostInfo(1).getProperty("address"));
		// Without a saved password, the reloaded host has none.
		assertNull(list.getHostInfo(1).getPasswordString());
	}
}
