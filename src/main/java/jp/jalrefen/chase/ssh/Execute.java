package jp.jalrefen.chase.ssh;

import java.io.ByteArrayOutputStream;

import org.apache.log4j.Logger;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.Session;

/*
 * Execute : runs a command on a connected session and returns its output (stdout and stderr)
 */
public class Execute {

	private static Logger logger = Logger.getLogger(Execute.class.getName());

	private Session session;

	public Execute(Session session) {
		this.session = session;
	}

	/** waits until the command ends; "" when it could not be run */
	public String command(String cmd) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ChannelExec channel = null;
		try {
			channel = (ChannelExec) session.openChannel("exec");
			channel.setCommand(cmd);
			channel.setInputStream(null);
			channel.setOutputStream(out);
			channel.setErrStream(out);
			channel.connect();
			while (!channel.isClosed()) {
				Thread.sleep(100);
			}
			channel.disconnect();
		} catch (Exception e) {
			logger.error("failed to run: " + cmd, e);
			if (channel != null) {
				channel.disconnect();
			}
			return "";
		}
		return out.toString();
	}
}
