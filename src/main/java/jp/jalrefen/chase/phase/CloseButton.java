/*
 * Button that closes the frame that owns it. The frame is registered as the button's action
 * listener, and execute calls close() on that frame.
 */
package jp.jalrefen.chase.phase;

import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.JButton;

import jp.jalrefen.chase.common.Command;

class CloseButton extends JButton implements Command{

  private ButtonFrameInterface parent;

  public CloseButton(String text, ButtonFrameInterface parent) {
    super(text);
    this.parent = parent;
    // The cast throws ClassCastException unless parent is also an ActionListener.
    super.addActionListener((ActionListener)(parent));
  }

  public CloseButton(ButtonFrameInterface parent){
    super("Close");
    this.parent = parent;
    super.addActionListener((ActionListener)(parent));
  }

  public void execute(EventObject e){
    parent.close();
  }
}
