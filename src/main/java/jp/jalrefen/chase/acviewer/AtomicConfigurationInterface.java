/*
 * Contract for atomic-configuration table components to react to table edits, plus two cell-scheme
 * constants.
 */
package jp.jalrefen.chase.acviewer;

/**
 *
AtomicConfiguration表のコンポーネントがこのクラスで定義された動作をするためのインターフェイス.
 */


public interface AtomicConfigurationInterface{

  public static final int CELLSCHEME_VEC=0;
  public static final int CELLSCHEME_ABC=1;
  public void tableHasUpdated();
}
