/*
 * Callbacks a frame gives its Save, Save & Close and Close buttons.
 */
package jp.jalrefen.chase.primitiveguis;

public interface ButtonFrameInterface {

	public void save();
	public void saveClose();
	public void close();
}
