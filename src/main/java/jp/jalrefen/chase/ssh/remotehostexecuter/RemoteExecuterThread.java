/*
 * Runnable that runs submit.sh in the remote target dir through the given Execute, then logs the
 * submission and any non-empty output; RemoteHostExecuter starts it on its own thread after the
 * upload.
 */
package jp.jalrefen.chase.ssh.remotehostexecuter;

import jp.jalrefen.chase.ssh.Execute;
import jp.jalrefen.chase.ssh.hosts.HostInfo;

import org.apache.log4j.Logger;

class RemoteExecuterThread implements Runnable {

	private Execute exe;
	private String targetdir;
	private HostInfo hostinfo;
	private Logger logger;

	protected RemoteExecuterThread(Execute exe, String targetdir,
			HostInfo hostinfo, Logger logger) {

		this.exe = exe;
		this.targetdir = targetdir;
		this.hostinfo = hostinfo;
		this.logger = logger;

	}

	public void run() {

		// The remote path is joined with "/" rather than the local file separator.
		String ret = exe.command(targetdir + "/" + "submit.sh");

		logger.info("submitted job to: " + hostinfo.getName());
		if (ret != null && ret.length() != 0) {

			logger.info("info from 'submit.sh'");
			logger.info("\n" + ret);

		}

	}

}
