/*
 * A panel with a single combo box of string choices, optionally framed by a titled border naming
 * it; the current selection is read and set by value.
 */
package jp.jalrefen.chase.common;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ChoicePanel extends JPanel {

    JLabel m_tag;

    public JComboBox m_choice;

    public ChoicePanel(String tag, String[] choice) {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        m_choice = new JComboBox(choice);
        add(m_choice);
        setBorder(new TitledBorder(tag));
    }

    public ChoicePanel(String[] choice) {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        m_choice = new JComboBox(choice);
        add(m_choice);
    }

    public String getChoice() {
        // The cast holds because every item came from the String array; the result is null when
        // nothing is selected.
        return (String) m_choice.getSelectedItem();
    }

    public void setChoice(String choice) {
        // For a non-editable JComboBox, a value not in the list leaves the selection unchanged.
        m_choice.setSelectedItem(choice);
    }
}
