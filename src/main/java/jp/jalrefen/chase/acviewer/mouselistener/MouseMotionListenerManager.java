/*
 * Picks the action for a mouse event from its buttons and modifiers. Each action is created once
 * and reused, so its drag state carries from press to release.
 */
package jp.jalrefen.chase.acviewer.mouselistener;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import jp.jalrefen.chase.acviewer.MainPanel;

import org.apache.log4j.Logger;

public class MouseMotionListenerManager {

    private Logger logger = Logger.getLogger(MouseMotionListenerManager.class.getName());

    private MainPanel parent;
    private RightClickAction rightClickAction;
    private LeftClickAction leftClickAction;

    public MouseMotionListenerManager(MainPanel parent) {
        this.parent = parent;
    }

    private int rightClick = MouseEvent.BUTTON3_DOWN_MASK;
    /**
     * The masks are distinct bits, so their sum equals their OR. getModifiersEx is compared for
     * exact equality, so any extra modifier fails the mask test.
     */
    private int rightClickCtrl = rightClick + KeyEvent.CTRL_DOWN_MASK;
    private int leftClick = MouseEvent.BUTTON1_DOWN_MASK;
    private int leftClickCtrl = leftClick + KeyEvent.CTRL_DOWN_MASK;

    public MouseMotionListenerAction getAction(MouseEvent e) {
        int modifier = e.getModifiersEx();
        if(modifier == rightClick || modifier == rightClickCtrl ||
            e.getButton() == e.BUTTON3) {
            if(rightClickAction == null) rightClickAction = 
                new RightClickAction(parent);
            return (MouseMotionListenerAction)rightClickAction;
        }else if(modifier == leftClickCtrl || e.getButton() == e.BUTTON1) {
            if(leftClickAction == null) leftClickAction = 
                new LeftClickAction(parent);
            return (MouseMotionListenerAction)leftClickAction;
        }
        // Other events, such as the middle button, give null, which the caller has to handle.
        return null;
    }
}
