/*
 * Builds a placeholder Swing panel with one centered label, "(" + ident + " non-existent)", whose
 * font keeps the label's default family but is set to plain 14 point.
 */
package jp.jalrefen.chase.projectbrowser.tools;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class NoFilePanel extends JPanel {

	private Logger logger = Logger.getLogger(NoFilePanel.class.getName());

	public NoFilePanel(String ident ){
		setLayout(new FlowLayout(FlowLayout.CENTER));
		JLabel label = new JLabel("(" + ident + " non-existent)");
		String fontname = label.getFont().getName();
		label.setFont(new Font(fontname, Font.PLAIN, 14));
		this.add(label);

	}

}
