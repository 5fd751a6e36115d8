/*
 * Event with only a source; Upload sends one with itself as source.
 */
package jp.jalrefen.chase.ssh.sftp;

import java.util.EventObject;

public class SftpEvent extends EventObject
{
	public SftpEvent(Object source)
	{ super(source); }

}
