/*
 * Contract for a UI component that lets the user pick one host from the shared HostList.
 */
package jp.jalrefen.chase.ssh.hosts;

public interface HostSelector {
  public HostInfo getSelectedHost();
  public HostList getListofHosts();
  public int getSelectedIndex();
  public void recreate();
}
