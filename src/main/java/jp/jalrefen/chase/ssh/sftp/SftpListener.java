/*
 * Callbacks for finished transfers; SftpClient reloads the target tree.
 */
package jp.jalrefen.chase.ssh.sftp;

public interface SftpListener
{
	public void uploadFinished(SftpEvent se);	
	public void downloadFinished(SftpEvent se);	
	
}
