package jp.jalrefen.chase.common;

import jp.jalrefen.chase.mainpanel.InternalFrameChase;

/*
 * InternalFrameFileChooser : the internal frame holding an InternalFileChooser
 */
@SuppressWarnings("serial")
public class InternalFrameFileChooser extends InternalFrameChase {

	public InternalFrameFileChooser(String title) {
		super(title, true, true, false, false, new java.awt.Dimension(500, 400));
	}
}
