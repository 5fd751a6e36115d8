/*
 * Toggle control bound to one named host property, exchanged as a boolean.
 */
package jp.jalrefen.chase.ssh.hosts;

interface HostConfigButtons {
  public String getPropertyType();
  public boolean isSelected();
  public void setSelected(boolean yesno);
}
