/*
 * Button that calls its parent's save; the parent must also be an ActionListener, or the
 * constructor's cast throws, and it receives the click and calls execute.
 */
package jp.jalrefen.chase.phase;

import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.JButton;

import jp.jalrefen.chase.common.Command;

class SaveButton extends JButton implements Command {

  private ButtonFrameInterface parent;

  public SaveButton(String text, ButtonFrameInterface parent) {
    super(text);

    this.parent = parent;

    addActionListener((ActionListener)parent);
  }

  public SaveButton(ButtonFrameInterface parent) {
    super("Save"); //default name

    this.parent = parent;

    addActionListener((ActionListener)parent);

  }

  public void execute(EventObject e) {
    parent.save();
  }

}
