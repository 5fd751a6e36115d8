/*
 * A shell window where the command field's Enter key and the execute button share one listener.
 * That listener echoes the command line and starts a thread that runs it through cmd /c or sh -c,
 * picked from ConstParameters.osName. The thread reads the merged output line by line and hands
 * each line to the event thread through append. The frame is built hidden and appears only when
 * displayProc is called.
 */
package jp.jalrefen.chase.process;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jp.jalrefen.chase.common.ConstParameters;
import jp.jalrefen.chase.mainpanel.FrameChase;
import jp.jalrefen.chase.mainpanel.InternalFrameChase;

import org.apache.log4j.Logger;

/*
 * ProcessFrame : the shell window; a command line runs through the system
 * shell and its output, errors included, is appended to the output area
 */
@SuppressWarnings("serial")
public class ProcessFrame extends InternalFrameChase {

	private static Logger logger = Logger.getLogger(ProcessFrame.class.getName());

	private JTextField command = new JTextField(40);
	private JTextArea output = new JTextArea(20, 60);

	public ProcessFrame(FrameChase root) {
		super("shell", true, true, true, true);
		JButton execute = new JButton("execute");
		ActionListener run = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				execute(command.getText());
			}
		};
		execute.addActionListener(run);
		command.addActionListener(run);
		JPanel line = new JPanel(new BorderLayout());
		line.add(command, BorderLayout.CENTER);
		line.add(execute, BorderLayout.EAST);
		output.setEditable(false);
		getContentPane().add(line, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(output), BorderLayout.CENTER);
		pack();
		// pack has already sized the frame from the 40-column field and the 20x60 area, so it
		// opens at that size.
		setVisible(false);
	}

	public void displayProc() {
		setVisible(true);
	}

	private void execute(final String cmd) {
		final ProcessBuilder pb = ConstParameters.osName.toLowerCase().startsWith("windows")
				? new ProcessBuilder("cmd", "/c", cmd) : new ProcessBuilder("sh", "-c", cmd);
		// stderr joins stdout, so a single reader drains both and the child cannot block on an
		// unread error pipe.
		pb.redirectErrorStream(true);
		output.append("> " + cmd + "\n");
		// readLine blocks until the process writes or ends, so this work stays off the event
		// thread. Each press starts another thread, and lines from commands running at the same
		// time can interleave in the area.
		new Thread() {
			public void run() {
				try {
					Process p = pb.start();
					BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
					String line;
					while ((line = br.readLine()) != null) {
						append(line + "\n");
					}
					p.waitFor();
				} catch (Exception e) {
					// A failure to start or to read is logged with the command, and the exception
					// message is shown in the area.
					logger.error("failed execution of: " + cmd);
					append(e.getMessage() + "\n");
				}
			}
		}.start();
	}

	/**
	 * The text area is only touched on the event thread, and invokeLater runs the queued appends
	 * in the order they were made.
	 */
	private void append(final String text) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				output.append(text);
			}
		});
	}
}
