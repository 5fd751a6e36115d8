/*
 * execute resolves a dotted entry path from the root: it walks the blocks of every segment but the
 * last, creating any that are missing. It then writes the lowercased choice into the named
 * primitive entry, either as the value or as the unit. The entry is removed when nothing real is
 * chosen and replaced otherwise. Finally the input is returned to the root, and each registered
 * component is enabled or disabled by the selected index.
 */
package jp.jalrefen.chase.phase;

import java.util.EventObject;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import jp.jalrefen.chase.common.Command;
import jp.jalrefen.chase.inputinterface.InputInterface;
import jp.jalrefen.chase.inputinterface.InputInterfaceBlock;
import jp.jalrefen.chase.inputinterface.InputInterfacePrimitiveEntry;

import org.apache.log4j.Logger;

/**
 * シミュレーションフェーズの入力値を選択する JComboBox。
 * 選択された値を inputSpecifications[0] が示すエントリに書き込み、
 * setDisabableGUI() で登録した GUI を選択インデックスに応じて無効にする。
 */
class ComboBoxPhase extends JComboBox implements Command {
  private static Logger logger = Logger.getLogger(ComboBoxPhase.class.getName());

  private String[] choices;
  private String[] inputSpecifications;
  private InputInterface inputinterface;
  /**
   * Each element is a two-element Vector: an int[] of indices, then the JComponent those indices
   * disable.
   */
  private Vector disabableGUIs = new Vector();
  private boolean unitOnly = false;

  public ComboBoxPhase(String[] choices, String[] inputSpecifications,
                       InputInterface inputinterface) {
    super(choices);
    this.choices = choices;
    this.inputSpecifications = inputSpecifications;
    this.inputinterface = inputinterface;
  }

  public void execute(EventObject e) {
    inputinterface.selectRoot();
    String newText = (String) super.getSelectedItem();

logger.debug(super.getSelectedItem());

    // Only the first specification is used, so the array must hold at least one element.
    String inp = inputSpecifications[ 0];

logger.debug("inp: " + inp);

    // split takes a regex, hence the escaped dot. For example,
    // "charge_mixing.charge_preconditioning.amix" walks the blocks charge_mixing and
    // charge_preconditioning and names the entry amix.
    String fullName[] = inp.split("\\.");

    for (int i = 0; i < fullName.length - 1; ++i) {
      String ident = fullName[i];
      // A block that cannot be selected is created with addBlock, rather than the write failing.
      if (!inputinterface.selectBlock(ident)) {

logger.debug("creating block: " + ident);

        inputinterface.addBlock(new InputInterfaceBlock(ident));
      }
    }

    InputInterfacePrimitiveEntry entry = inputinterface.getPrimitiveEntry(
        fullName[fullName.length - 1]);
    entry.setName(fullName[fullName.length - 1]);
    // In unit-only mode the lowercased choice becomes the unit and the value is left as it is.
    // Otherwise it becomes the lowercased value and the unit is cleared.
    if (newText != null && unitOnly) {
      entry.setUnit(newText.toLowerCase());
    } else if (newText != null) {
      entry.setValue( ( (String) super.getSelectedItem()).toLowerCase());
      entry.setUnit("");
    }

    // A null selection or the NO_SELECTION item removes the entry instead of storing it.
    if (newText == null || newText.equals(PhaseInputFrame.NO_SELECTION)) {
      inputinterface.removeEntry(entry);
logger.debug("removed: " + entry.getName() + "=" + entry.getValue());

    }
    else {
      inputinterface.replaceEntry(entry);
logger.debug("replaced: " + entry.getName() + "=" + entry.getValue());
    }
    // Returns to the root so the next lookup starts from the top.
    inputinterface.selectRoot();

    for (int i = 0; i < disabableGUIs.size(); ++i) {
      Vector disset = (Vector) disabableGUIs.get(i);
      int[] index = (int[]) disset.get(0);
      JComponent jcomponent = (JComponent) disset.get(1);
      int selectedIndex = super.getSelectedIndex();
      boolean enable = true;
      // A component is disabled when the selected index appears in its array. For example, with
      // {0, 2}, choosing item 2 disables it and choosing item 1 enables it again.
      for (int j = 0; j < index.length; ++j) {
        logger.debug("diabable gui, index: " + index[j]);
        if (selectedIndex == index[j]) {
          enable = false;
        }
      }
      jcomponent.setEnabled(enable);
    }

  }

  /** the chooser then sets only the unit of the entry, keeping its value */
  protected void setUnitOnly(boolean unitOnly) {
    this.unitOnly = unitOnly;
  }

  /**
   *
   * @param index int[]
   *                  このインデックスが選択されたときに無効にする。
   * @param jcomponent JComponent
   *                  無効にしてもよいパネルを指定する。
   */
  protected void setDisabableGUI(int[] index, JComponent jcomponent) {
    Vector disset = new Vector();
    disset.add(index);
    disset.add(jcomponent);
    disabableGUIs.add(disset);
  }
}
