package jp.jalrefen.chase.ssh;

import jp.jalrefen.chase.ssh.hosts.HostInfo;

/* TestHost : the test ssh host that .ci/sshd.sh starts (127.0.0.2:22, user chase) */
public class TestHost {

	public static HostInfo host(String name) {
		HostInfo host = new HostInfo(name);
		host.setProperty("address", "127.0.0.2");
		host.setProperty("username", "chase");
		host.setProperty("bindir", "/home/chase/phase/bin");
		host.setProperty("mpidir", "/home/chase/mpi");
		host.setPasswordString("chasepw");
		return host;
	}
}
