/*
 * Internal frame with a code field, a status label and activate and close buttons. Activate passes
 * the trimmed code to LicenceServer.activate, and the status shows "activated" or "activation
 * refused" from its result. The frame is built hidden and appears only through display. Close
 * disposes of it, so a closed panel cannot be shown again.
 */
package jp.jalrefen.chase.pkg;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.jalrefen.chase.mainpanel.InternalFrameChase;

/*
 * ActivationPanel : asks for the activation code and hands it to the
 * licence server, whose answer is shown
 */
@SuppressWarnings("serial")
public class ActivationPanel extends InternalFrameChase {

	private JTextField code = new JTextField(30);
	private JLabel status = new JLabel(" ");

	public ActivationPanel() {
		// The frame cannot be maximized, but it can be resized, closed and iconified.
		super("activate product", true, true, false, true);
		JButton activate = new JButton("activate");
		activate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Surrounding spaces are trimmed off, and an empty code is still passed on. The
				// call runs on the event thread, so the frame waits until it returns.
				status.setText(LicenceServer.activate(code.getText().trim()) ? "activated" : "activation refused");
			}
		});
		JButton close = new JButton("close");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT));
		line.add(new JLabel("activation code"));
		line.add(code);
		JPanel buttons = new JPanel();
		buttons.add(activate);
		buttons.add(close);
		getContentPane().add(line, BorderLayout.NORTH);
		getContentPane().add(status, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// pack sizes the frame to its contents, since the super constructor was given no size.
		pack();
		// The InternalFrameChase constructor already showed the frame, so it is hidden again until
		// display is called.
		setVisible(false);
	}

	public void display() {
		setVisible(true);
	}
}
