/*
 * Detail frame with a table bound to structure.element_list.table, with columns element and
 * atomicnumber, and a close button. The frame listens to the table model and runs its events as
 * Commands. save is empty, so saveClose only closes.
 */
package jp.jalrefen.chase.phase;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JScrollPane;

import jp.jalrefen.chase.inputinterface.InputInterface;

/* ElementList : detail frame for the element list table of the structure block */
@SuppressWarnings("serial")
class ElementList extends PhaseInputChildrenPanel {

	public ElementList(InputInterface inputInterface) {
		super("Element list", true, true, true, true, inputInterface, new Dimension(400, 250));
	}

	void createGUI() {
		Container cont = getContentPane();
		cont.setLayout(new BoxLayout(cont, BoxLayout.Y_AXIS));
		String[] colname = {"element", "atomicnumber"};
		TableForInputInterface table = new TableForInputInterface(new String[] {"structure.element_list.table"}, inputInterface);
		// The model is made after the table because it takes the table itself, and it reports its
		// changes to this frame.
		table.setModel(new TableModelForInputInterface(table, colname, 5, this));
		JScrollPane scrPane = new JScrollPane(table);
		scrPane.setPreferredSize(new Dimension(350, 150));
		cont.add(scrPane);
		cont.add(new CloseButton(this));
	}

	public void save() {}
}
