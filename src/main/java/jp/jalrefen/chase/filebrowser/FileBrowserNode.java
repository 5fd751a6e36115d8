/*
 * Base node for the file browser tree. Each subclass handles its own mouse presses. The static
 * factories map a client type to a concrete node: SFTP_CLIENT gives an SftpNode built with the
 * same arguments, and any other type gives null, so callers must pass a known type.
 */
package jp.jalrefen.chase.filebrowser;

import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.jalrefen.chase.ssh.sftp.SftpNode;

import org.apache.log4j.Logger;

public abstract class FileBrowserNode extends DefaultMutableTreeNode {
	private static Logger logger = Logger.getLogger(FileBrowserNode.class.getName());
	public static int SFTP_CLIENT=0;
	
	
	public FileBrowserNode() {
		super();
	}
	
	public FileBrowserNode(Object userObject) {
		super(userObject);
	}
	
	public FileBrowserNode(Object userObject, boolean allowsChildren) {
		super(userObject, allowsChildren);
	}
	
	/**
	 * Receives a mouse press on this node, with the parent that performs the file actions.
	 */
	public abstract void mousePressed(MouseEvent e, FileBrowserParent parent, int mode);
	/*
	 * Creates a node for the given client type; returns null for unknown types.
	 */
	public static FileBrowserNode getInstance(int type) {
		if (type==SFTP_CLIENT) {
			return new SftpNode();
		}else
			return null;
	}
	
	public static FileBrowserNode getInstance(Object obj, int type) {
		if (type==SFTP_CLIENT) {
			return new SftpNode(obj);
		}else {
			return null;
		}
	}

	public static FileBrowserNode getInstance(Object obj,boolean allowChildren, int type) {
		if (type==SFTP_CLIENT) {
			return new SftpNode(obj,allowChildren);
		}else {
			return null;
		}
	}
}
