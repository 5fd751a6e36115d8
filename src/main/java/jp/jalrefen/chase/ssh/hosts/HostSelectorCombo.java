package jp.jalrefen.chase.ssh.hosts;

import javax.swing.JComboBox;

/*
 * HostSelectorCombo : the hosts of the host list in a combo box ("localhost" first)
 */
@SuppressWarnings("serial")
public class HostSelectorCombo extends JComboBox implements HostSelector {

	private HostList list = HostList.getHostList();

	public HostSelectorCombo() {
		recreate();
	}

	public HostInfo getSelectedHost() {
		return list.getHostInfo(getSelectedIndex());
	}

	public HostList getListofHosts() {
		return list;
	}

	public void recreate() {
		removeAllItems();
		for (int i = 0; i < list.size(); i++) {
			addItem(list.getHostInfo(i).getName());
		}
	}
}
