package jp.jalrefen.chase.acviewer;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.jalrefen.chase.atomcoord.AtomCoords;

/*
 * ACVButtons : the frame selector above the canvas; it shows the chosen frame of a multi-frame
 * input
 */
@SuppressWarnings("serial")
public class ACVButtons extends JPanel {

	public ACVButtons(final MainPanel parent) {
		super(new FlowLayout(FlowLayout.LEFT));
		final Vector frames = parent.getFramesAC();
		final JComboBox combo = new JComboBox();
		for (int i = 0; i < frames.size(); i++) combo.addItem("frame " + (i + 1));
		combo.setEnabled(frames.size() > 1);
		// the list opens over the heavyweight canvas
		combo.setLightWeightPopupEnabled(false);
		combo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				parent.getCD().setCoords((AtomCoords) frames.get(combo.getSelectedIndex()), false);
			}
		});
		add(new JLabel("frame of " + frames.size() + ":"));
		add(combo);
		setMaximumSize(new Dimension(Integer.MAX_VALUE, getPreferredSize().height));
	}
}
