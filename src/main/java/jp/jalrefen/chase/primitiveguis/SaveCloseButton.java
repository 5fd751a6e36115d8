/*
 * A Swing button whose execute asks its ButtonFrameInterface owner to save and close.
 */
package jp.jalrefen.chase.primitiveguis;

import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.JButton;

import jp.jalrefen.chase.common.Command;

public class SaveCloseButton extends JButton implements Command {

	private ButtonFrameInterface parent;
	
	public SaveCloseButton(String text, ButtonFrameInterface parent) {
		super(text);
		this.parent = parent;
		// The parent must also implement ActionListener, or this cast throws ClassCastException.
		addActionListener((ActionListener)parent);
	}

	public SaveCloseButton(ButtonFrameInterface parent) {
		super("Save & Close");
		this.parent = parent;
		addActionListener((ActionListener)parent);
	}	
	
	public void execute(EventObject e) {
		parent.saveClose();
	}
	
	
}
