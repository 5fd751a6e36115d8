/*
 * Runs commands over a password ssh session to the test host from SshTestSupport.host.
 * Execute.command returns text containing both standard output and standard error, and it returns
 * only after the remote command has ended. On a disconnected session it returns an empty string,
 * and a wrong password makes SessionCreator.getSession throw JSchException.
 */
package jp.jalrefen.chase.ssh;

import static org.junit.Assert.*;

import jp.jalrefen.chase.ssh.hosts.HostInfo;

import org.junit.Test;

import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

public class SessionTest {

	@Test
	public void commandOverPasswordSessionReturnsBothOutputs() throws Exception {
		Session session = SessionCreator.getSession(SshTestSupport.host("sshtest"), 5000);
		try {
			Execute exe = new Execute(session);
			// The file is created only after the one-second sleep, so the next command finds it
			// only if command() waited for this one to end.
			String out = exe.command("echo out; echo err 1>&2; sleep 1; touch exe_done");
			assertTrue(out, out.contains("out") && out.contains("err"));
			// the command has ended when command() returns
			assertEquals("yes\n", exe.command("test -f exe_done && echo yes; rm -f exe_done"));
		} finally {
			session.disconnect();
		}
		// The session is already disconnected here, yet command gives "" rather than throwing.
		assertEquals("", new Execute(session).command("echo closed"));
	}

	@Test(expected = JSchException.class)
	public void wrongPasswordIsRefused() throws Exception {
		HostInfo host = SshTestSupport.host("sshtest");
		host.setPasswordString("wrong");
		// The expected exception is declared on @Test, so the test passes when this call throws.
		SessionCreator.getSession(host, 5000);
	}
}
