/*
 * An internal frame that runs a remote shell over a JSch session. connect opens a session and a
 * "shell" channel, routes the channel's output into the text area, and keeps the stream to the
 * shell's input in toShell; the input field writes whole lines to that stream. disconnect tears
 * down the channel and the session and clears toShell, which send then treats as not connected.
 * connect always disconnects first, and dispose disconnects before the frame closes.
 */
package jp.jalrefen.chase.ssh.terminal;

import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.Session;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jp.jalrefen.chase.mainpanel.InternalFrameChase;
import jp.jalrefen.chase.ssh.SessionCreator;
import jp.jalrefen.chase.ssh.SshClient;
import jp.jalrefen.chase.ssh.hosts.HostInfo;

import org.apache.log4j.Logger;

/*
 * Terminal : an interactive shell on a host; the shell's output fills the text area, a line typed
 * into the field below is sent on Enter
 */
@SuppressWarnings("serial")
public class Terminal extends InternalFrameChase implements SshClient {

	private static Logger logger = Logger.getLogger(Terminal.class.getName());

	private HostInfo hostinfo;
	private Session session;
	private ChannelShell channel;
	private OutputStream toShell;

	private JTextArea text = new JTextArea();
	private JTextField input = new JTextField();

	public Terminal() {
		super("ssh terminal", true, true, true, true, new Dimension(640, 400));
		init();
	}

	/** not connected when host is null */
	public Terminal(HostInfo host) {
		// The no-argument constructor runs first, so the menu and widgets exist before a
		// connection writes into them.
		this();
		if (host != null) {
			connect(host);
		}
	}

	private void init() {
		setJMenuBar(new TerminalMenuBar(this));
		text.setEditable(false);
		text.setFont(new Font("Monospaced", Font.PLAIN, 12));
		input.setFont(text.getFont());
		getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		getContentPane().add(input, BorderLayout.SOUTH);
		input.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The typed text gets a newline so the shell runs it as a command, and the field
				// is then cleared.
				send(input.getText() + "\n");
				input.setText("");
			}
		});
	}

	private void send(String line) {
		if (toShell == null) {
			text.append("(not connected)\n");
			return;
		}
		try {
			// The bytes use the platform default charset.
			toShell.write(line.getBytes());
			toShell.flush();
		} catch (IOException ioe) {
			logger.error("failed to send to the shell", ioe);
		}
	}

	public void connect(HostInfo host) {
		// Drops any previous connection, so only one session and one channel are held at a time.
		disconnect();
		hostinfo = host;
		setTitle("ssh terminal: " + host.getName());
		try {
			session = SessionCreator.getSession(host, 5000);
			channel = (ChannelShell) session.openChannel("shell");
			// A "dumb" terminal type tells remote programs the terminal handles no cursor-control
			// sequences, which suits a plain text area.
			channel.setPtyType("dumb");
			// Shell output arrives on JSch's thread, so each chunk is decoded, stripped of
			// carriage returns, and appended on the event thread, with the caret moved to the end
			// so the area scrolls.
			channel.setOutputStream(new OutputStream() {
				public void write(int b) {
					write(new byte[] {(byte) b}, 0, 1);
				}

				public void write(byte[] b, int off, int len) {
					final String s = new String(b, off, len).replace("\r", "");
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							text.append(s);
							text.setCaretPosition(text.getDocument().getLength());
						}
					});
				}
			});
			// Bytes written to this stream reach the shell's standard input.
			toShell = channel.getOutputStream();
			channel.connect();
			logger.info("ssh connection to host: " + host.getName());
		} catch (Exception e) {
			logger.error("failed to connect to host: " + host.getName(), e);
			text.append("failed to connect to host: " + host.getName() + "\n");
			// A failure at any step leaves the terminal disconnected, with the message shown in
			// the text area as well as logged.
			disconnect();
		}
		input.requestFocusInWindow();
	}

	public void disconnect() {
		if (channel != null) {
			channel.disconnect();
		}
		if (session != null) {
			session.disconnect();
		}
		channel = null;
		session = null;
		toShell = null;
	}

	public HostInfo getHostInfo() {
		return hostinfo;
	}

	public void dispose() {
		disconnect();
		super.dispose();
	}
}
