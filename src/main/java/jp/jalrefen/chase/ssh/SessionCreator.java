package jp.jalrefen.chase.ssh;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import jp.jalrefen.chase.mainpanel.Desktop;
import jp.jalrefen.chase.ssh.hosts.HostInfo;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.UserInfo;

/*
 * SessionCreator : opens a connected ssh session to a host (port 22) with the host's password,
 * asking for it when the host has none
 */
public class SessionCreator {

	public static Session getSession(HostInfo host, int timeout) throws JSchException {
		JSch jsch = new JSch();
		jsch.setKnownHosts(System.getProperty("user.home") + "/.ssh/known_hosts");
		Session session = jsch.getSession(host.getProperty("username"), host.getProperty("address"), 22);
		String password = host.getPasswordString();
		if (password == null || password.length() == 0) {
			JPasswordField field = new JPasswordField(20);
			String title = "password for " + host.getProperty("username") + "@" + host.getName();
			int res = JOptionPane.showConfirmDialog(Desktop.getDesktop(), new Object[] {title, field}, title,
					JOptionPane.OK_CANCEL_OPTION);
			if (res != JOptionPane.OK_OPTION) {
				throw new JSchException("no password given for " + host.getName());
			}
			password = new String(field.getPassword());
		}
		session.setPassword(password);
		session.setConfig("StrictHostKeyChecking", "ask");
		session.setUserInfo(new UserInfo() {
			public String getPassphrase() { return null; }
			public String getPassword() { return null; }
			public boolean promptPassword(String message) { return false; }
			public boolean promptPassphrase(String message) { return false; }
			public boolean promptYesNo(String message) {
				return JOptionPane.showConfirmDialog(Desktop.getDesktop(), message, "SSH",
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
			}
			public void showMessage(String message) {
				JOptionPane.showMessageDialog(Desktop.getDesktop(), message);
			}
		});
		session.connect(timeout);
		host.setPasswordString(password);
		return session;
	}
}
