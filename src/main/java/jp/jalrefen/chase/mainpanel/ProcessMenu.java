/*
 * Process menu holding a single Process Viewer item, with mnemonic V. When ConstParameters.osName,
 * lower-cased and trimmed, does not start with "windows", the item starts a new ProcessViewer and
 * shows it. On Windows it instead constructs a MyThread with the taskmgr value from global
 * properties set 0. Each click makes a new viewer or thread.
 */
package jp.jalrefen.chase.mainpanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import jp.jalrefen.chase.common.ConstParameters;
import jp.jalrefen.chase.common.MyJMenu;
import jp.jalrefen.chase.common.MyJMenuItem;
import jp.jalrefen.chase.common.MyThread;
import jp.jalrefen.chase.process.ProcessViewer;
import jp.jalrefen.chase.settings.PropertiesManager;

/*
 * ProcessMenu : the Process menu of the main menu bar
 */
@SuppressWarnings("serial")
class ProcessMenu extends MyJMenu {

	ProcessMenu(String title, int shortcut) {
		super(title, shortcut);
		MyJMenuItem viewer = new MyJMenuItem("Process Viewer", KeyEvent.VK_V);
		viewer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Windows has its own task manager, named by the "taskmgr" property.
				if (!ConstParameters.osName.toLowerCase().trim().startsWith("windows")) {
					ProcessViewer psv = new ProcessViewer();
					// The viewer is started before it is made visible.
					psv.start();
					psv.setVisible(true);
				} else {
					new MyThread(PropertiesManager.getGlobalProperties(0).getProperty("taskmgr"));
				}
			}
		});
		add(viewer);
	}
}
