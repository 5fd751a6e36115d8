package jp.jalrefen.chase.ssh.remotehostexecuter;

import com.jcraft.jsch.Session;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import jp.jalrefen.chase.ssh.Execute;
import jp.jalrefen.chase.ssh.hosts.HostInfo;
import jp.jalrefen.chase.ssh.sftp.SftpEvent;
import jp.jalrefen.chase.ssh.sftp.SftpListener;

import org.apache.log4j.Logger;

//should be used by every host individually.
//hold targetdir, host, batchTransferer
public class RemoteHostExecuter implements SftpListener {

	private Logger logger = Logger.getLogger(RemoteHostExecuter.class.getName());
	private String projdir;
	private HostInfo hostinfo;
	//true if hostname is "localhost"
	private boolean islocalhost = false;
	private String script;
	private String targetdir;
	private BatchFileTransferer batchTransfer;
	private String subfile; //local
	private Execute exe;

	//prepare script and batchTransferer beforehand.
	public RemoteHostExecuter(String projdir, HostInfo hostinfo,
			BatchFileTransferer batchTransfer) {

		this.projdir = projdir;
		this.hostinfo = hostinfo;
		this.batchTransfer = batchTransfer;

		// The comparison is exact and case-sensitive; only the literal "localhost" counts.
		if (hostinfo.getName().equals("localhost")) {

			islocalhost = true;

		}

		// Only the local subfile path gets the trailing separator; the projdir field keeps the
		// value as passed.
		if (projdir.endsWith(System.getProperty("file.separator")) == false) {

			projdir = projdir + System.getProperty("file.separator");

		}

		subfile = projdir + "submit.sh";

		// Each finished upload of this transferer runs the script on the remote host.
		batchTransfer.addSftpListener(this);
		// The target dir is read once here; a later change in the transferer is not seen.
		targetdir = batchTransfer.getTargetDir();

	}

	//for execute command programmatically.
	public RemoteHostExecuter(Execute exe) {

		// hostinfo and batchTransfer stay null here, so execute and uploadFinished need the other
		// constructor.
		this.exe = exe;

	}

	//if uploaded, just execute script.
	public void uploadFinished(SftpEvent se) {

		remoteExecute();

	}

	public void downloadFinished(SftpEvent se) {

	}

	public void setScriptText(String script) {

		this.script = script;

	}

	public void execute() {

		if (islocalhost) {

			logger.error("this class is not intended for 'localhost'");
			return;

		}

		//write the script to the project dir and upload it;
		//it is run once the upload has finished.
		if (!createScript()) {
			return;
		}
		transferFiles();

	}

	//return whether the creation was successful.
	private boolean createScript() {

		FileWriter fwriter = null;
		BufferedWriter bwriter;

		try {

			// setScriptText must have been called first. Any existing submit.sh in the project dir
			// is overwritten.
			fwriter = new FileWriter(subfile);
			bwriter = new BufferedWriter(fwriter);
			bwriter.write(script, 0, script.length());
			bwriter.flush();
			fwriter.close();

		} catch (IOException ioe) {

			logger.error("failed to create script file.");

			if (fwriter != null) {
				try {
					fwriter.close();
				} catch (IOException e) {
					logger.error("failed to close script file.");
				}
			}

			return false;

		}

		// The script is registered for upload only after it was written successfully.
		batchTransfer.registerFiles(subfile);

		return true;

	}

	private void transferFiles() {

		batchTransfer.upload();

	}

	//called as SftpListener.uploadFinished().
	//makes the script executable, then runs it in a separate thread
	//and writes its output to the logger.
	private void remoteExecute() {

		Session session = batchTransfer.getSession();
		exe = new Execute(session);

		// 755 lets the script be executed. chmod runs before the script thread is started, so the
		// script is executable when the thread runs it.
		String chmod = "chmod 755 " + targetdir + "/" + "submit.sh";
		String ret = exe.command(chmod);

		if (ret != null && ret.length() != 0) {

			logger.info("info from 'chmod' command");
			logger.info("\n" + ret);

		}

		new Thread(new RemoteExecuterThread(exe, targetdir, hostinfo, logger))
				.start();

	}

}
