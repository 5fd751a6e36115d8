/*
 * Callback contract through which a caller receives an edited set of atom coordinates to store.
 */
package jp.jalrefen.chase.acviewer;

import jp.jalrefen.chase.atomcoord.AtomCoords;

public interface ACVCaller{

  /**
   *新しい座標を保存する
   */

  public void save(AtomCoords newcoords);

}
