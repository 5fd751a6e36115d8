/*
 * Window menu whose items are rebuilt every time the menu opens, one per internal frame on the
 * shared desktop, each titled with its frame's title. Picking an item de-iconifies that frame,
 * shows it, moves it to the front and selects it.
 */
package jp.jalrefen.chase.mainpanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import jp.jalrefen.chase.common.MyJMenu;

/*
 * WindowMenu : lists the internal frames of the desktop; the chosen one is
 * brought to the front
 */
@SuppressWarnings("serial")
public class WindowMenu extends MyJMenu {

	public WindowMenu(String title, int shortcut) {
		super(title, shortcut);
		addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				// Old items are removed first, so items do not pile up across openings and frames
				// closed since the last opening drop out.
				removeAll();
				for (final JInternalFrame fr : Desktop.getDesktop().getAllFrames()) {
					JMenuItem item = new JMenuItem(fr.getTitle());
					item.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent ae) {
							try {
								// The steps run in order, so a veto at any step skips the rest. A
								// vetoed de-iconify leaves the frame iconified; a vetoed selection
								// leaves it in front but unselected.
								fr.setIcon(false);
								fr.setVisible(true);
								fr.moveToFront();
								fr.setSelected(true);
							} catch (PropertyVetoException ex) {
							}
						}
					});
					add(item);
				}
			}
			public void menuDeselected(MenuEvent e) {
			}
			public void menuCanceled(MenuEvent e) {
			}
		});
	}
}
