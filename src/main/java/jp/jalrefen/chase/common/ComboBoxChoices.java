package jp.jalrefen.chase.common;

/**
 * interface to specify choices of ComboBox.
 *
 */
public interface ComboBoxChoices {
    /**
     * Supplies the items a combo box lists; the other variants select them by column or attribute.
     */
    public Object[] getChoices();
    public Object[] getChoices(int index); // choices[i]
    public Object[] getChoices(String attr); // choices[attr]
    public String getToolTipTexts(int index); // tooltips
}
