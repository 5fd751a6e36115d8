/*
 * Lists processes from ps -ef in a read-only area. A Swing Timer calls refresh at once when start
 * runs and then every 5000 ms, and closing the frame stops the timer. refresh runs on the event
 * thread, so the window waits while ps runs. On any failure the exception message replaces the
 * list.
 */
package jp.jalrefen.chase.process;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import jp.jalrefen.chase.mainpanel.InternalFrameChase;

import org.apache.log4j.Logger;

/*
 * ProcessViewer : the process list of `ps -ef', refreshed every few seconds
 * until the window closes
 */
@SuppressWarnings("serial")
public class ProcessViewer extends InternalFrameChase {

	private static Logger logger = Logger.getLogger(ProcessViewer.class.getName());

	private JTextArea list = new JTextArea(30, 90);
	private Timer timer;

	public ProcessViewer() {
		super("Process Viewer", true, true, true, true);
		list.setEditable(false);
		getContentPane().add(new JScrollPane(list));
		timer = new Timer(5000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		// A delay of 0 makes the first list appear as soon as start runs, not 5 s later.
		timer.setInitialDelay(0);
		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosed(InternalFrameEvent e) {
				timer.stop();
			}
		});
		setSize(800, 500);
	}

	/**
	 * The constructor only builds the timer, so the area stays empty until this is called.
	 */
	public void start() {
		timer.start();
	}

	private void refresh() {
		StringBuffer text = new StringBuffer();
		Process p = null;
		try {
			p = new ProcessBuilder("ps", "-ef").redirectErrorStream(true).start();
			BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			while ((line = br.readLine()) != null) {
				text.append(line).append('\n');
			}
			p.waitFor();
		} catch (Exception e) {
			logger.error("failed to list processes");
			text.append(e.getMessage());
		} finally {
			// Reached on success too, and if reading failed part way it also ends a ps that may
			// still be running.
			if (p != null) {
				p.destroy();
			}
		}
		list.setText(text.toString());
	}
}
