/*
 * Checkbox menu item whose two-argument constructor sets the given shortcut as its keyboard
 * mnemonic.
 */
package jp.jalrefen.chase.common;

import javax.swing.JCheckBoxMenuItem;

/**
 * original checkbox class for menu
 */

public class MyJCheckBoxMenuItem extends JCheckBoxMenuItem {

	public MyJCheckBoxMenuItem(String title, int shortcut){
		super(title);
		this.setMnemonic(shortcut);
	}

	public MyJCheckBoxMenuItem(String title){
		super(title);
	}

}
