package jp.jalrefen.chase.ssh.sftp;

import com.jcraft.jsch.SftpProgressMonitor;

import javax.swing.ProgressMonitor;

import jp.jalrefen.chase.mainpanel.Desktop;

/*
 * MyProgressMonitor : shows the progress of one sftp transfer; cancelling stops it
 */
class MyProgressMonitor implements SftpProgressMonitor {

	private ProgressMonitor monitor;

	private long count = 0;

	public void init(int op, String src, String dest, long max) {
		String what = (op == SftpProgressMonitor.PUT ? "upload: " : "download: ") + src;
		monitor = new ProgressMonitor(Desktop.getDesktop(), what, "", 0, (int) max);
		count = 0;
	}

	public boolean count(long n) {
		count += n;
		monitor.setProgress((int) count);
		monitor.setNote(count + " bytes");
		return !monitor.isCanceled();
	}

	public void end() {
		monitor.close();
	}
}
