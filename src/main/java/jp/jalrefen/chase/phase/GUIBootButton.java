/*
 * Button that stores a frame class. Presses go to the parent listener, which calls execute.
 * execute builds the frame through the class's public constructor that takes an InputInterface and
 * then shows it. Detail frames based on PhaseInputChildrenPanel hide themselves at the end of
 * construction, so this call is what makes them appear. Each press makes a new frame.
 */
package jp.jalrefen.chase.phase;

import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JInternalFrame;

import jp.jalrefen.chase.common.Command;
import jp.jalrefen.chase.inputinterface.InputInterface;

import org.apache.log4j.Logger;

/* GUIBootButton : opens a detail frame of the input editor, made from its class when pressed */
@SuppressWarnings("serial")
class GUIBootButton extends JButton implements Command {

	private static Logger logger = Logger.getLogger(GUIBootButton.class.getName());

	private InputInterface inputInterface;
	private Class cls;

	public GUIBootButton(String label, InputInterface inputInterface, Class cls, EventListener parent) {
		super(label);
		this.inputInterface = inputInterface;
		this.cls = cls;
		addActionListener((ActionListener) parent);
	}

	public void execute(EventObject e) {
		try {
			// A class without that constructor, a constructor that throws, or a result that is not
			// a JInternalFrame are all caught below and logged, and no frame opens.
			JInternalFrame frame = (JInternalFrame) cls.getConstructor(InputInterface.class).newInstance(inputInterface);
			frame.setVisible(true);
		} catch (Exception exc) {
			logger.error("failed to open " + cls.getName(), exc);
		}
	}
}
