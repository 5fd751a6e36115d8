/*
 * Button that calls its parent's saveClose; the parent must also be an ActionListener, or the
 * constructor's cast throws, and it receives the click and calls execute.
 */
package jp.jalrefen.chase.phase;

import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.JButton;

import jp.jalrefen.chase.common.Command;

class SaveCloseButton extends JButton implements Command {

  private ButtonFrameInterface parent;

  public SaveCloseButton(String text, ButtonFrameInterface parent) {
    super(text);

    this.parent = parent;

    addActionListener((ActionListener)parent);
  }

  public SaveCloseButton(ButtonFrameInterface parent) {
    super("Save & Close"); //default name

    this.parent = parent;

    addActionListener((ActionListener)parent);
  }

  public void execute(EventObject e) {
    parent.saveClose();
  }

}
