/*
 * Abstract base for the detail frames of the PHASE input editor. The InternalFrameChase
 * constructor adds the frame to the desktop and shows it. This constructor then stores
 * inputInterface, builds the widgets through createGUI and hides the frame again. Each listener
 * method casts the event source to Command and runs it, so every widget that reports here must
 * implement Command.
 */
package jp.jalrefen.chase.phase;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import jp.jalrefen.chase.common.Command;
import jp.jalrefen.chase.inputinterface.InputInterface;
import jp.jalrefen.chase.mainpanel.InternalFrameChase;

/* PhaseInputChildrenPanel : base of the detail frames of the PHASE input editor, opened hidden */
@SuppressWarnings("serial")
abstract class PhaseInputChildrenPanel extends InternalFrameChase implements ButtonFrameInterface,
		ActionListener, TableModelListener, CaretListener {

	protected static final String NO_SELECTION = PhaseInputFrame.NO_SELECTION;

	protected InputInterface inputInterface;

	protected PhaseInputChildrenPanel(String title, boolean resizable, boolean closable, boolean maximizable,
			boolean iconifiable, InputInterface inputInterface, Dimension size) {
		super(title, resizable, closable, maximizable, iconifiable, size);
		this.inputInterface = inputInterface;
		// inputInterface is assigned first because createGUI reads it. createGUI runs before the
		// subclass's field initialisers.
		createGUI();
		// The frame is hidden again, since InternalFrameChase showed it; whoever opens the frame
		// shows it later.
		setVisible(false);
	}

	abstract void createGUI();

	public abstract void save();

	public void close() {
		dispose();
	}

	/**
	 * Saves, then disposes of the frame.
	 */
	public void saveClose() {
		save();
		close();
	}

	public void actionPerformed(ActionEvent e) {
		((Command) e.getSource()).execute(e);
	}

	public void tableChanged(TableModelEvent e) {
		((Command) e.getSource()).execute(e);
	}

	public void caretUpdate(CaretEvent e) {
		((Command) e.getSource()).execute(e);
	}
}
