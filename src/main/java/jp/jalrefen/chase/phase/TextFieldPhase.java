/*
 * Stores a text field's trimmed text as one named entry in the input interface when run as a
 * command.
 */
package jp.jalrefen.chase.phase;

import java.util.EventObject;

import javax.swing.JTextField;

import jp.jalrefen.chase.common.Command;
import jp.jalrefen.chase.inputinterface.InputInterface;
import jp.jalrefen.chase.inputinterface.InputInterfaceBlock;
import jp.jalrefen.chase.inputinterface.InputInterfacePrimitiveEntry;

import org.apache.log4j.Logger;

class TextFieldPhase extends JTextField implements Command {

  private static Logger logger = Logger.getLogger(TextFieldPhase.class.getName());
  private String[] inputSpecifications;
  private InputInterface inputinterface;

  public TextFieldPhase(int columns) {
    super(columns);
  }

  /**
   * Only this constructor sets the specification and the interface that execute needs; the
   * one-argument form leaves both null.
   */
  public TextFieldPhase(int columns, String[] inputSpecification, InputInterface inputinterface) {
    super(columns);
    this.inputSpecifications = inputSpecification;
    this.inputinterface = inputinterface;
  }

  public void execute(EventObject e) {
    inputinterface.selectRoot();
    // Only the first specification is used. A dotted path such as a.b.c walks through blocks a and
    // b, creating any that are missing, and names the entry c.
    String inp = inputSpecifications[0];
    logger.debug("inp: " + inp);
    String[] fullName = inp.split("\\.");
    for (int i = 0; i < fullName.length - 1; i++) {
      String ident = fullName[i].trim();
      if (!inputinterface.selectBlock(ident)) {
        logger.debug("creating block: " + ident);
        inputinterface.addBlock(new InputInterfaceBlock(ident));
      }
    }

    InputInterfacePrimitiveEntry entry = inputinterface.getPrimitiveEntry(fullName[fullName
        .length - 1]);
    entry.setName(fullName[fullName.length - 1]);
    String value = super.getText().trim();
    entry.setValue(value);

    // Blank text removes the entry instead of storing an empty value.
    if (value.length() == 0) {
      inputinterface.removeEntry(entry);
    } else {
      inputinterface.replaceEntry(entry);
    }
    // Returns the selection to the root, as it was at the start of execute.
    inputinterface.selectRoot();

  }

}
