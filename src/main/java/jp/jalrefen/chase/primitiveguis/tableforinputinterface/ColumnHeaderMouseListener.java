/*
 * Forwards each mouse press to the pressed component's Command execute method, passing the
 * original event along.
 */
package jp.jalrefen.chase.primitiveguis.tableforinputinterface;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import jp.jalrefen.chase.common.Command;

class ColumnHeaderMouseListener extends MouseAdapter 
{
	protected ColumnHeaderMouseListener()
	{
		super();
	}

	public void mousePressed(MouseEvent e)
	{// MouesPressedの時につかむだけ
		// The source component must implement Command, or this cast throws ClassCastException.
		Command command = (Command)e.getSource();
		command.execute(e);
	}
}
