/*
 * Bridges JSch transfer callbacks to a Swing progress monitor: init sizes it, count adds bytes and
 * reports cancellation, and end closes it.
 */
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

	private int shift = 0;

	public void init(int op, String src, String dest, long max) {
		String what = (op == SftpProgressMonitor.PUT ? "upload: " : "download: ") + src;
		shift = 0;
		// ProgressMonitor takes int bounds, so the byte total is halved until it fits; e.g.
		// 5,000,000,000 bytes needs shift 2, giving a maximum of 1,250,000,000.
		while ((max >> shift) > Integer.MAX_VALUE) {
			shift++;
		}
		monitor = new ProgressMonitor(Desktop.getDesktop(), what, "", 0, (int) (max >> shift));
		count = 0;
	}

	public boolean count(long n) {
		count += n;
		monitor.setProgress((int) (count >> shift));
		monitor.setNote(count + " bytes");
		// Returning false makes JSch stop the transfer once the user cancels.
		return !monitor.isCanceled();
	}

	public void end() {
		monitor.close();
	}
}
