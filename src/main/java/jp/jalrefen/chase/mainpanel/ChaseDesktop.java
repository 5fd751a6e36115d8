package jp.jalrefen.chase.mainpanel;

import java.awt.Component;

/** *************************************************************** <br>
  * <br>
  * component listener method for ajusting the <br>
  * location and size of chase.Desktop<br>
  * <br>
  * <br>
  * @see jp.jalrefen.chase.mainpanel.Desktop<br>
  * <br>
  * <br>
  * ***************************************************************  */
interface ChaseDesktop {

  /**
   * These mirror the ComponentListener callbacks but take no event argument.
   */
  void componentHidden();
  void componentShown();
  void componentMoved();
  void componentResized();
  /**
   *  ****************************************************************  *<br>
   *<br>
   * set the location of the internal frame appropriately <br>
   *<br>
   * @param  comp       the internal frame
   * @param  position   the position
   *<br>
   *<br>
   *  ****************************************************************  */
  void initialLocation(Component comp);
  /**
   * This overload takes an explicit position; the one-argument form chooses the position itself.
   */
  void initialLocation(Component comp, int position);
}
