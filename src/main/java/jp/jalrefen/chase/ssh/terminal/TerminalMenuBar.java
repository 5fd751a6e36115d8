/*
 * Builds the menu bar for an SSH terminal window around one SshClient. It holds a File menu whose
 * exit item ends the session, the hosts selector menu, and a Tools menu that opens a host
 * configurator or an SFTP client. Each listener reads the client field only when clicked.
 */
package jp.jalrefen.chase.ssh.terminal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;

import jp.jalrefen.chase.common.MyJMenu;
import jp.jalrefen.chase.common.MyJMenuItem;
import jp.jalrefen.chase.ssh.SshClient;
import jp.jalrefen.chase.ssh.hosts.HostConfigurator;
import jp.jalrefen.chase.ssh.hosts.HostInfo;
import jp.jalrefen.chase.ssh.hosts.HostSelectorMenu;
import jp.jalrefen.chase.ssh.sftp.SftpClient;

class TerminalMenuBar extends JMenuBar {

  SshClient client;

  protected TerminalMenuBar(SshClient client) {
	this.client = client;

    init();
  }

  private void init() {
    add(fileMenu());
    add(new HostSelectorMenu(client, "hosts", KeyEvent.VK_H));
    add(toolsMenu());
  }

  private MyJMenu fileMenu() {
	MyJMenu file = new MyJMenu("File", KeyEvent.VK_F, false);
	MyJMenuItem exit = new MyJMenuItem("exit", KeyEvent.VK_X);
	file.add(exit);
	
    exit.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The connection is closed first, and then the client is disposed as an internal frame.
        // The cast requires the client object to be a JInternalFrame.
        client.disconnect();
        ((JInternalFrame)client).dispose();
      }
    });
	
    return file;
  }

  private MyJMenu toolsMenu() {
    MyJMenu tool = new MyJMenu("Tools", KeyEvent.VK_T, false);
    MyJMenuItem host = new MyJMenuItem("host configurator", KeyEvent.VK_H);
    MyJMenuItem sftp = new MyJMenuItem("sftp client", KeyEvent.VK_S);
    tool.add(host);
    tool.add(sftp);

    host.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
      	new HostConfigurator();
      }
   });
   
    sftp.addActionListener( new ActionListener() {
    	public void actionPerformed(ActionEvent e) {
    		// The new SFTP window gets a clone() of the client's current host info, cast back to
    		// HostInfo, not the client's own object.
    		new SftpClient((HostInfo)client.getHostInfo().clone());
    	}
    });

   return tool;
  }

}
