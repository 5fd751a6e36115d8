package jp.jalrefen.chase.mainpanel;

/* this interface is for adjusting location of the internal frame *
 * must be implement with a jp.jalrefen.chase.mainpanel.Desktop <br>
 * <br>
 */
public interface ChaseFrame {

  /**
   * Position codes, with distinct values 0 to 3.
   */
  public static final int AUTOMATIC = 0;
  public static final int CENTER = 1;
  public static final int WEST = 2;
  public static final int EAST = 3;

  ChaseDesktop getDesktop();

  void selected();
  void selected(boolean brandnew);
  void unselect();
  boolean isHeavyWeight();
  /**
   * Called by Chase.exiting() for each registered frame when the window closes.
   */
  void saveState();
}
