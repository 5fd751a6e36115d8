/*
 * Formats each log4j event and appends it to one shared text area, handing the append to the Swing
 * event thread.
 */
package jp.jalrefen.chase.logger;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

/*
 * JTextAreaAppender : log4j appender writing to the log area of the main window
 */
public class JTextAreaAppender extends AppenderSkeleton {

	private static final JTextArea textArea = new JTextArea();

	public static JTextArea getTextArea() {
		return textArea;
	}

	protected void append(LoggingEvent event) {
		final StringBuilder sb = new StringBuilder();
		sb.append(layout != null ? layout.format(event) : event.getRenderedMessage() + "\n");
		String[] trace = event.getThrowableStrRep();
		// Stack trace lines are added only when no layout prints them itself.
		if (trace != null && (layout == null || layout.ignoresThrowable())) {
			for (String line : trace) {
				sb.append(line).append("\n");
			}
		}
		// Events may arrive on any thread, while Swing components are to be touched only on the
		// event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				textArea.append(sb.toString());
			}
		});
	}

	public boolean requiresLayout() {
		return true;
	}

	public void close() {
		closed = true;
	}
}
