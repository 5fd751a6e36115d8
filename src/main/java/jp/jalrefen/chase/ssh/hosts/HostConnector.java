package jp.jalrefen.chase.ssh.hosts;

import jp.jalrefen.chase.ssh.SshClient;

/*
 * HostConnector : made by the sftp client when it starts; there is nothing to do then, as the
 * client connects from its hosts menu, or by itself when it is given a host
 */
public class HostConnector {

	public HostConnector(SshClient client) {
	}
}
