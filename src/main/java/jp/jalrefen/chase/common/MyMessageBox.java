package jp.jalrefen.chase.common;


import javax.swing.JApplet;
import javax.swing.JOptionPane;

import jp.jalrefen.chase.mainpanel.Desktop;

/**
 * message box to make coding simple.
 * 
 */

public class MyMessageBox extends JApplet{
	
	/**
	 * show a message dialog
	 * 
	 * @param message : message string to appear in dialog
	 */
	public void setText(String message){
		// Internal dialog on the desktop pane, which must already be showing. The call blocks
		// until the user closes it.
		JOptionPane.showInternalMessageDialog(Desktop.getDesktop(),message);
	}
	
	/**
	 * show a message dialog or print it
	 * 
	 * @param message : message string to appear in dialog
	 * @param stdout if true output to standard output
	 */
	public void setText(String message, boolean stdout){
		// When true, prints instead of opening a dialog, which suits contexts without a desktop.
		if(stdout){
			System.out.println(message);
		}else{
			JOptionPane.showInternalMessageDialog(Desktop.getDesktop(),message);
		}
	}
}
