/*
 * A Swing label whose text is drawn in plain 12-point monospaced type.
 */
package jp.jalrefen.chase.ssh.sftp;

import java.awt.Font;

import javax.swing.JLabel;

class MyJLabel extends JLabel {

    protected MyJLabel(String string) {
	super(string);
	this.setFont(new Font("Monospaced", Font.PLAIN, 12));
    }
}
