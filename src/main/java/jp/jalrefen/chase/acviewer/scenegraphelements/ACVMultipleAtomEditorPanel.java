/*
 * Builds a translation form with x, y and z fields and apply, delete and close buttons, and edits
 * the atoms currently selected in the scene. Apply parses the three fields, shifts each selected
 * atom in the coordinate data's atom list, then calls update() and revalidates. Delete removes the
 * selected atoms from the list, highest index first, and stores the coordinates back. Close
 * disposes the owning window. Each selected atom is mapped to a list position by parsing its ID
 * string as an integer and subtracting one.
 */
package jp.jalrefen.chase.acviewer.scenegraphelements;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.jalrefen.chase.acviewer.MainPanel;
import jp.jalrefen.chase.atomcoord.AtomCoords;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;

class ACVMultipleAtomEditorPanel extends JPanel {

    private Logger logger = Logger.getLogger(ACVMultipleAtomEditorPanel.class
	    .getName());

    /**
     * The owning window; its getParentFrame gives the MainPanel whose scene holds the selection
     * and whose getCD() holds the coordinates.
     */
    private ACVMultipleAtomEditor parent;

    protected ACVMultipleAtomEditorPanel(ACVMultipleAtomEditor parent) {
	super();
	this.parent = parent;
	initComponents();
    }
    /**
     * Creates the widgets, then nests GroupLayouts: each coordinate field sits in its own titled
     * panel, the three sit in the Translation panel, the buttons in a second panel, and both
     * panels stack in this one. The fields start at "0.0", so applying without edits shifts by
     * zero.
     */
    private void initComponents() {
	jTextField5 = new JTextField();
	jPanel1 = new JPanel();
	jPanel4 = new JPanel();
	editY = new JTextField();
	jPanel5 = new JPanel();
	editZ = new JTextField();
	jPanel6 = new JPanel();
	editX = new JTextField();
	jPanel2 = new JPanel();
	closeButton = new JButton();
	applyButton = new JButton();
	deleteButton = new JButton();
	jTextField5.setText("0.0");
	jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Translation",
		0, 0, new Font("MS UI Gothic", 0, 12), new Color(0, 51, 102)));
	jPanel4.setBorder(BorderFactory.createTitledBorder(null, "y", 0, 0,
		new Font("MS UI Gothic", 2, 12)));
	editY.setText("0.0");
	editY.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent evt) {
		editYActionPerformed(evt);
	    }
	});

	GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
	jPanel4.setLayout(jPanel4Layout);
	// In this layout API -1 and -2 are the default-size and preferred-size markers, so the field
	// prefers 100 pixels wide and may grow without limit.
	jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(1)
		.add(editY, -1, 100, Short.MAX_VALUE));
	jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(1)
		.add(1, jPanel4Layout.createSequentialGroup().add(editY, -2, -1,
			-2).addContainerGap(-1, Short.MAX_VALUE)));
	jPanel5.setBorder(BorderFactory.createTitledBorder(null, "z", 0, 0,
		new Font("MS UI Gothic", 2, 12)));
	editZ.setText("0.0");

	GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
	jPanel5.setLayout(jPanel5Layout);
	jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(1)
		.add(editZ, -1, 100, Short.MAX_VALUE));
	jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(1)
		.add(1, jPanel5Layout.createSequentialGroup().add(editZ, -2, -1,
			-2).addContainerGap(-1, Short.MAX_VALUE)));
	jPanel6.setBorder(BorderFactory.createTitledBorder(null, "x", 0, 0,
		new Font("MS UI Gothic", 2, 12)));
	editX.setText("0.0");

	GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
	jPanel6.setLayout(jPanel6Layout);
	jPanel6Layout.setHorizontalGroup(jPanel6Layout.createParallelGroup(1)
		.add(editX, -1, 100, Short.MAX_VALUE));
	jPanel6Layout.setVerticalGroup(jPanel6Layout.createParallelGroup(1)
		.add(1, jPanel6Layout.createSequentialGroup().add(editX, -2, -1,
			-2).addContainerGap(-1, Short.MAX_VALUE)));

	GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
	jPanel1.setLayout(jPanel1Layout);
	// Lays the coordinate panels out as x (jPanel6), then y (jPanel4) after a fixed 20-pixel gap,
	// then z (jPanel5) after a gap that can stretch.
	jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(1)
		.add(
			1,
			jPanel1Layout
				.createSequentialGroup()
				.addContainerGap()
				.add(jPanel6, -2, -1, -2)
				.add(20, 20, 20)
				.add(jPanel4, -2, -1, -2)
				.addPreferredGap(0, 17, Short.MAX_VALUE)
				.add(jPanel5, -2, -1, -2).addContainerGap()));
	jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(1)
		.add(
			1,
			jPanel1Layout
				.createSequentialGroup()
				.add(jPanel1Layout.createParallelGroup(2, false).add(
					1, jPanel5).add(1, jPanel4).add(jPanel6))
				.addContainerGap()));
	closeButton.setText("close");
	closeButton.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent evt) {
		closeButtonActionPerformed(evt);
	    }
	});

	applyButton.setText("apply");
	applyButton.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent evt) {
		applyButtonActionPerformed(evt);
	    }
	});

	deleteButton.setText("delete selected atoms");
	deleteButton.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent evt) {
		deleteButtonActionPerformed(evt);
	    }
	});

	GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
	jPanel2.setLayout(jPanel2Layout);
	jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(1)
		.add(
			2,
			jPanel2Layout.createSequentialGroup()
				.addContainerGap(-1, Short.MAX_VALUE)
				.add(applyButton).addPreferredGap(0).add(
					deleteButton).addPreferredGap(0).add(
					closeButton).addContainerGap()));
	jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(1)
		.add(
			1,
			jPanel2Layout
				.createSequentialGroup()
				.addContainerGap()
				.add(
					jPanel2Layout.createParallelGroup(1).add(
						closeButton).add(
						1,
						jPanel2Layout.createParallelGroup(3)
							.add(applyButton).add(
								deleteButton)))
				.addContainerGap(-1, Short.MAX_VALUE)));
	GroupLayout layout = new GroupLayout(this);
	setLayout(layout);
	layout.setHorizontalGroup(layout.createParallelGroup(1).add(
		1,
		layout.createSequentialGroup().add(
			layout.createParallelGroup(1).add(
				1,
				layout.createSequentialGroup().addContainerGap()
					.add(jPanel1, -2, -1, -2))
				.add(
					1,
					layout.createSequentialGroup().add(69, 69, 69)
						.add(jPanel2, -2, -1, -2)))
			.addContainerGap(24, Short.MAX_VALUE)));
	// Fixes the Translation panel at 81 pixels high; the gap above the button row is the part that
	// stretches.
	layout.setVerticalGroup(layout.createParallelGroup(1).add(
		1,
		layout.createSequentialGroup().addContainerGap().add(jPanel1,
			-2, 81, -2).addPreferredGap(0, 14, Short.MAX_VALUE).add(
			jPanel2, -2, -1, -2).addContainerGap()));
    }

    private void deleteButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_deleteButtonActionPerformed
	deleteAll();
    }// GEN-LAST:event_deleteButtonActionPerformed

    /**
     * doTranslation stores through setCoordsNoUpdate, so the update() call here comes after it. It
     * also runs when doTranslation returned early on bad input or an empty selection.
     */
    private void applyButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_applyButtonActionPerformed

	doTranslation();
	parent.getParentFrame().getCD().update();
	this.revalidate();
    }// GEN-LAST:event_applyButtonActionPerformed

    /**
     * Turns the selected atoms' one-based IDs into zero-based list indices, sorts them, and
     * removes from the end. With IDs "2" and "5" the indices are 1 and 4: index 4 goes first, so
     * index 1 still names the intended atom. The list is handed back through setCoords, and the
     * selection is then cleared.
     */
    private void deleteAll() {
	MainPanel parentFrame = parent.getParentFrame();
	TGAtom tgatom = (TGAtom) parentFrame.getScene().getTGAtom();
	AtomObject[] atoms = tgatom.getSelectedAtoms();
	if (atoms == null || atoms.length == 0) {
	    return;
	}
	AtomCoords coords = parent.getParentFrame().getCD().getAtomCoords();
	Vector indexVector = new Vector();
	for (int i = 0; i < atoms.length; i++) {
	    // Integer.parseInt throws NumberFormatException for a non-numeric ID, and nothing in this
	    // method catches it.
	    int id = Integer.parseInt(atoms[i].getID()) - 1;
	    indexVector.addElement(new Integer(id));
	}
	if (indexVector.size() == 0) {
	    return;
	}
	Integer[] indeces = new Integer[indexVector.size()];
	indexVector.copyInto(indeces);
	// Sorting lets the descending loop work whatever order getSelectedAtoms returns the atoms in.
	Arrays.sort(indeces);

	// remove from the highest index down so earlier removals don't shift later ones
	for (int i = indeces.length - 1; i >= 0; i--) {
	    coords.getAtomList().removeAtomAt(indeces[i].intValue());
	}

	// Sets the undo count to the number of selected atoms.
	coords.getAtomList().setUndoCount(atoms.length);
	parent.getParentFrame().getCD().setCoords(coords);
	// Deselects after removal; otherwise the next apply or delete would still read the old
	// selection and its IDs.
	tgatom.deselectAll();
	this.revalidate();
    }

    /**
     * Parses all three fields before touching any atom, so one bad field leaves every atom
     * unchanged. Example: an atom with ID "3" at (1.0, 2.0, 0.5) and fields 0.5, 0, -1 becomes
     * list entry 2 at (1.5, 2.0, -0.5). It keeps its element name and auxil.
     */
    private void doTranslation() {
	double x = 0.0;
	double y = 0.0;
	double z = 0.0;
	try {
	    x = Double.parseDouble(editX.getText());
	    y = Double.parseDouble(editY.getText());
	    z = Double.parseDouble(editZ.getText());
	} catch (NumberFormatException nfe) {
	    logger
		    .error("enter double values.");
	    return;
	} catch (NullPointerException npe) {
	    logger
		    .error("found invalid value at 'translation'");
	    return;
	}
	MainPanel parentFrame = parent.getParentFrame();
	TGAtom tgatom = (TGAtom) parentFrame.getScene().getTGAtom();
	AtomObject[] atoms = tgatom.getSelectedAtoms();
	if (atoms == null || atoms.length == 0) {
	    return;
	}
	AtomCoords coords = parent.getParentFrame().getCD().getAtomCoords();
	for (int i = 0; i < atoms.length; i++) {
	    int id = Integer.parseInt(atoms[i].getID()) - 1;
	    // The position is read from the coordinate data using the same zero-based index that
	    // addresses the atom list.
	    double[] pos = parent.getParentFrame().getCD().getPos(id);
	    pos[0] += x;
	    pos[1] += y;
	    pos[2] += z;
	    // Written fully qualified because this package has its own class named Atom (a Sphere),
	    // which would otherwise be picked.
	    jp.jalrefen.chase.atomcoord.Atom atnow = coords
		    .getAtomList().getAtomAt(id);
	    // Stores a new atom at the same index with the shifted position and the old element name
	    // and auxil.
	    coords.getAtomList().replaceAtomAt(
		    id,
		    new jp.jalrefen.chase.atomcoord.Atom(atnow
			    .getElementName(), pos, atnow.getAuxil()));
	}
	coords.getAtomList().setUndoCount(atoms.length);
	// Stores the edited coordinates without the update that setCoords would trigger; the apply
	// handler calls update() afterwards.
	parent.getParentFrame().getCD().setCoordsNoUpdate(coords);
    }

    /**
     * Disposes the owning window; values typed into the fields but not applied are dropped.
     */
    private void closeButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_closeButtonActionPerformed
	parent.dispose();
    }// GEN-LAST:event_closeButtonActionPerformed

    private void editYActionPerformed(ActionEvent evt) {// GEN-FIRST:event_editYActionPerformed
    }// GEN-LAST:event_editYActionPerformed

    public JButton applyButton;

    public JButton closeButton;

    public JButton deleteButton;

    /**
     * Read as text only when apply is pressed; typing alone changes nothing.
     */
    public JTextField editX;

    public JTextField editY;

    public JTextField editZ;

    public JPanel jPanel1;

    public JPanel jPanel2;

    public JPanel jPanel4;

    public JPanel jPanel5;

    public JPanel jPanel6;

    public JTextField jTextField5;

}
