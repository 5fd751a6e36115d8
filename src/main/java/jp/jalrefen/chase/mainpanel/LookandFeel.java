/*
 * Menu with one radio item per class name in supported_lf. Each item is labelled by its simple
 * class name and is preselected when it names the current look and feel. For the skin look and
 * feel, choosing the item first loads a theme pack from chase.home/lib/skinlf, named by
 * look_and_feel_skin. On failure the menu puts the radio mark back on the look and feel still in
 * use and stops. Otherwise it calls menu.setUI with the class name and stores that name as
 * look_and_feel in global properties set 0.
 */
package jp.jalrefen.chase.mainpanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.UIManager;

import jp.jalrefen.chase.common.ConstParameters;
import jp.jalrefen.chase.common.MyJMenu;
import jp.jalrefen.chase.settings.GlobalProperties;
import jp.jalrefen.chase.settings.PropertiesManager;

import org.apache.log4j.Logger;

import com.l2fprod.gui.plaf.skin.SkinLookAndFeel;

/*
 * LookandFeel : the menu of supported look and feels; the choice is stored
 * as look_and_feel in chase.ini
 */
@SuppressWarnings("serial")
public class LookandFeel extends MyJMenu {

	private static Logger logger = Logger.getLogger(LookandFeel.class.getName());

	public static final String landf_metal = "javax.swing.plaf.metal.MetalLookAndFeel";

	public static final String landf_skin = "com.l2fprod.gui.plaf.skin.SkinLookAndFeel";

	/**
	 * Order here is the order of the menu items; a new entry needs a look-and-feel class name that
	 * menu.setUI accepts.
	 */
	public static final String[] supported_lf = { landf_metal, landf_skin };

	public LookandFeel(final ChaseMenu menu) {
		super("Look and Feel");
		final ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < supported_lf.length; i++) {
			final String name = supported_lf[i];
			// The label is the part after the last dot, for example
			// "javax.swing.plaf.metal.MetalLookAndFeel" gives "MetalLookAndFeel".
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(name.substring(name.lastIndexOf('.') + 1));
			item.setSelected(name.equals(UIManager.getLookAndFeel().getClass().getName()));
			group.add(item);
			add(item);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					GlobalProperties props = PropertiesManager.getGlobalProperties(0);
					if (name.equals(landf_skin)) {
						String skin = props.getProperty("look_and_feel_skin");
						// A missing or blank setting falls back to defaultthemepack.zip; the name
						// is trimmed before the path is built.
						if (skin == null || skin.trim().length() == 0) {
							skin = "defaultthemepack.zip";
						}
						try {
							SkinLookAndFeel.setSkin(SkinLookAndFeel.loadThemePack(
									System.getProperty("chase.home") + ConstParameters.FS + "lib" + ConstParameters.FS + "skinlf"
									+ ConstParameters.FS + skin.trim()));
						} catch (Exception ex) {
							logger.error("failed to load: " + skin, ex);
							// The button group has already moved the mark to the clicked item, so
							// the mark is matched back by label to the simple name of the active
							// look and feel. If no item has that label, all items stay unmarked.
							String current = UIManager.getLookAndFeel().getClass().getName();
							String currentText = current.substring(current.lastIndexOf('.') + 1);
							group.clearSelection();
							for (Enumeration<?> en = group.getElements(); en.hasMoreElements();) {
								AbstractButton b = (AbstractButton) en.nextElement();
								if (b.getText().equals(currentText)) {
									b.setSelected(true);
								}
							}
							// Returning here skips both setUI and the property store, so the saved
							// look_and_feel keeps its old value.
							return;
						}
					}
					// The look and feel is applied before it is stored, so a throw from setUI
					// leaves the stored value unchanged.
					menu.setUI(name);
					props.setProperty("look_and_feel", name);
					props.storeProperty();
				}
			});
		}
	}
}
