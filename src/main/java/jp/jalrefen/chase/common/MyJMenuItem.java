/*
 * Menu item whose two-argument constructor sets the given shortcut as its keyboard mnemonic.
 */
package jp.jalrefen.chase.common;

import javax.swing.JMenuItem;

/**
 * original menuitem class
 */

public class MyJMenuItem extends JMenuItem {
	
	public MyJMenuItem(String title){
		super(title);
	}
	
	public MyJMenuItem(String title, int shortcut){
		super(title);
		this.setMnemonic(shortcut);
	}
}
