/*
 * A titled top-level frame of a given size whose ChaseFrame methods do nothing, besides returning
 * the shared desktop and reporting that it is not heavyweight.
 */
package jp.jalrefen.chase.mainpanel;

import java.awt.Dimension;

import javax.swing.JFrame;

/*
 * FrameChase : a top-level frame of the program
 */
@SuppressWarnings("serial")
public class FrameChase extends JFrame implements ChaseFrame {

	public FrameChase(String title, Dimension size) {
		super(title);
		setSize(size);
	}

	public ChaseDesktop getDesktop() {
		return (Desktop) Desktop.getDesktop();
	}

	public void selected() {
	}

	public void selected(boolean brandnew) {
	}

	public void unselect() {
	}

	public boolean isHeavyWeight() {
		return false;
	}

	public void saveState() {
	}
}
