package jp.jalrefen.chase.ssh.hosts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import jp.jalrefen.chase.ssh.SshClient;

/*
 * HostSelectorMenu : one item per host of the host list; choosing one connects the client to it.
 * The items are rebuilt whenever the menu opens, so hosts added meanwhile show up.
 */
@SuppressWarnings("serial")
public class HostSelectorMenu extends JMenu {

	private SshClient client;
	private HostList list = HostList.getHostList();

	public HostSelectorMenu(SshClient client, String title, int mnemonic) {
		super(title);
		this.client = client;
		setMnemonic(mnemonic);
		recreate();
		addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				recreate();
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
	}

	private void recreate() {
		removeAll();
		for (int i = 0; i < list.size(); i++) {
			final HostInfo host = list.getHostInfo(i);
			JMenuItem item = new JMenuItem(host.getName());
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					client.connect(host);
				}
			});
			add(item);
		}
	}
}
