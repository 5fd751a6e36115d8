/*
 * Text editor bound to one named host property, exchanged as a string.
 */
package jp.jalrefen.chase.ssh.hosts;

interface HostConfigEditors {
  public String getPropertyType();
  public String getValue();
  public void setValue(String value);
}
