/*
 * Common view of the solver input widgets: a value and a unit.
 */
package jp.jalrefen.chase.phase;

interface PhaseInputPanelInterface {
  public String getValue();

  public String getUnit();

}
