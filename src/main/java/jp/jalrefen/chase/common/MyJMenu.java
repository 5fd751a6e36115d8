/*
 * Menu whose popup is heavyweight by default, so it can appear over heavyweight components; the
 * three-argument constructor lets the caller choose, and any shortcut becomes the mnemonic.
 */
package jp.jalrefen.chase.common;

import javax.swing.JMenu;

/**
 * original menu class
 */

public class MyJMenu extends JMenu {

	public MyJMenu(String title){
		super(title);
		this.getPopupMenu().setLightWeightPopupEnabled(false);
	}

	public MyJMenu(String title, int shortcut){
		super(title);
		this.setMnemonic(shortcut);
		this.getPopupMenu().setLightWeightPopupEnabled(false);
	}

	public MyJMenu(String title, int shortcut, boolean lightWeight){
		super(title);
		this.setMnemonic(shortcut);
		this.getPopupMenu().setLightWeightPopupEnabled(lightWeight);
	}
}
