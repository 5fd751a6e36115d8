/*
 * Supplies a value string and its unit string from an input panel.
 */
package jp.jalrefen.chase.primitiveguis;

public interface PhaseInputPanelInterface {
	public String getValue();
	public String getUnit();
}
