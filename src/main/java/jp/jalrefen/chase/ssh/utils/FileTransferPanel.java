/*
 * Provides an abstract panel with a host chooser and three buttons: edit a file transfer scheme,
 * batch upload and batch download. Each button reads the host selected in the combo when it is
 * clicked and passes it to the remote-host helpers, with this panel as the ChaseFileHolder. A host
 * named localhost is skipped, with only a log message. The project directory plus the platform
 * file separator forms baseDir, which is handed to the batch transferer.
 */
package jp.jalrefen.chase.ssh.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import jp.jalrefen.chase.projectbrowser.ProjectInfo;
import jp.jalrefen.chase.ssh.hosts.HostSelector;
import jp.jalrefen.chase.ssh.hosts.HostSelectorCombo;
import jp.jalrefen.chase.ssh.remotehostexecuter.BatchFileTransferer;
import jp.jalrefen.chase.ssh.remotehostexecuter.ChaseFileHolder;
import jp.jalrefen.chase.ssh.remotehostexecuter.FileTransferSchemeManager;
import jp.jalrefen.chase.ssh.remotehostexecuter.FileTransferSchemePanel;

import org.apache.log4j.Logger;

public abstract class FileTransferPanel extends JPanel implements ChaseFileHolder{

	private Logger logger = Logger.getLogger(FileTransferPanel.class.getName());
	
	protected HostSelectorCombo hosts;
	
	/**
	 * Always ends with the separator. For example, a project directory work/p gives work/p/ where
	 * the separator is /.
	 */
	protected String baseDir;
	
	protected ProjectInfo projectInfo;
	
	public FileTransferPanel(ProjectInfo projectInfo) {
		this.baseDir = projectInfo.getProjectDirectory() + System.getProperty("file.separator");
		this.projectInfo = projectInfo;
		
		setBorder(new TitledBorder("file transfer"));

		// hosts is assigned inside createTransferPanel, so getHosts returns a non-null combo once
		// this constructor has finished.
		add(createTransferPanel());
	}
	
	private JPanel createTransferPanel() {
		JPanel ptransfer = new JPanel();
		hosts = new HostSelectorCombo();
		JButton editftscheme = new JButton("edit file transfer scheme");
		editftscheme.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bootFileTransferEditPanel();
			}
		});
		JButton btnupload = new JButton("batch upload");
		btnupload.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bootBatchFileUpload();
			}
		});
		JButton btndownload = new JButton("batch download");
		btndownload.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bootBatchFileDownload();
			}
		});
		ptransfer.add(hosts);
		ptransfer.add(editftscheme);
		ptransfer.add(btnupload);
		ptransfer.add(btndownload);
		
		return ptransfer;
	}
	
	private void bootFileTransferEditPanel() {
		// The comparison is exact and case-sensitive, so only the literal name localhost bypasses
		// the remote scheme editor.
		if (hosts.getSelectedHost().getName().equals("localhost")) {
			logger.info("no need to edit file transfer scheme for host 'localhost'.");
			return;
		}	
		new FileTransferSchemePanel(new FileTransferSchemeManager(hosts.getSelectedHost(), this));
	}
	
	private void bootBatchFileUpload() {
		if (hosts.getSelectedHost().getName().equals("localhost")) {
			logger.info("no need to transfer file for host 'localhost'.");
			return;
		}	
		// A new transferer is built on each click, so it uses the host selected at that moment.
		BatchFileTransferer bft = new BatchFileTransferer(baseDir, hosts.getSelectedHost(), this);
		bft.upload();
	}
	
	private void bootBatchFileDownload() {
		if (hosts.getSelectedHost().getName().equals("localhost")) {
			logger.info("no need to transfer file for host 'localhost'.");
			return;
		}	
		BatchFileTransferer bft = new BatchFileTransferer(baseDir, hosts.getSelectedHost(), this);
		bft.download();
	}
	
	public HostSelector getHosts() {
		return hosts;
	}
}
