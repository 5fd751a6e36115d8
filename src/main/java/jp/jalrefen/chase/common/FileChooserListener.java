/*
 * Callback that receives the InternalFileChooser passed to approvedSelection.
 */
package jp.jalrefen.chase.common;

/**
 * 
 * listener for InternalFileChooser
 * 
 */

public interface FileChooserListener {
	public void approvedSelection(InternalFileChooser fchooser);
}
