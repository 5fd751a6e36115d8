package jp.jalrefen.chase.ssh;

import jp.jalrefen.chase.ssh.hosts.HostInfo;

/*
 * SshClient : a frame that connects to a host (the ssh terminal, the sftp client)
 */
public interface SshClient {
	public void connect(HostInfo host);

	public void disconnect();

	public HostInfo getHostInfo();
}
