/*
 * Builds and owns the Java 3D nodes for one atomic configuration: atoms, bonds and an optional
 * cell, created from the config data manager in the order prepare, atoms, bonds, cell. Atom
 * selection is kept on a stack. Mouse translation on the root branch is switched off while atoms
 * are selected, bonds joining selected atoms get highlight buffers, and a registered Measure
 * receives the stack once it holds enough atoms. On config updates positions are recomputed and
 * bond nodes are added, recreated or detached, with bondVector recording which bond indices
 * already have a node. setSceneGraphElementCreator must run before create, because it supplies mCD
 * and mACVD.
 */
package jp.jalrefen.chase.acviewer.scenegraphelements;

import com.sun.j3d.utils.behaviors.mouse.MouseTranslate;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import javax.media.j3d.Behavior;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

import jp.jalrefen.chase.acviewer.ACVDataManager;
import jp.jalrefen.chase.acviewer.ConfigData;
import jp.jalrefen.chase.acviewer.ConfigDataManager;
import jp.jalrefen.chase.acviewer.MainPanel;
import jp.jalrefen.chase.acviewer.ScaleShiftXYZ;
import jp.jalrefen.chase.acviewer.measure.Measurable;
import jp.jalrefen.chase.acviewer.measure.Measure;
import jp.jalrefen.chase.acviewer.measure.MeasureBranchGroup;
import jp.jalrefen.chase.acviewer.mouselistener.MyMouseRotate;
import jp.jalrefen.chase.acviewer.mouselistener.MyMouseTranslate;
import jp.jalrefen.chase.acviewer.scenegraphelements.bond.BondCalculator;
import jp.jalrefen.chase.acviewer.scenegraphelements.bond.BondInfo;
import jp.jalrefen.chase.acviewer.scenegraphelements.bond.BondObject;
import jp.jalrefen.chase.common.TaggedString;

import org.apache.log4j.Logger;

/**
 * Holds Shape3D objects and CellObject as children.
 * 
 * 
 */
public class TGAtom extends TransformGroup implements
	Selectable, Measurable, ConfigData
{

    private static Logger logger = Logger.getLogger(TGAtom.class
	    .getName());

    private SceneGraphElementCreator creator;

    private MainPanel mp;

    /**
     * Length that positions are divided by, taken from ScaleShiftXYZ or, when not rescaling, from
     * the config data.
     */
    private double lenmax;

    /**
     * Centre subtracted from positions in prepare; returned by getCOM.
     */
    private double jusin[];

    private Measure measure;

    /**
     * Set between startMeasure and endMeasure; selected only runs a measure while this is true.
     */
    private boolean measureAtWork = false;

    /**
     * Atoms in selection order; the whole stack is passed to Measure.measure.
     */
    private Stack selectedAtoms = new Stack();

    private ConfigDataManager mCD;

    private ACVDataManager mACVD;

    /**
     * Positions copied from the config data and then shifted and scaled here, so the manager's own
     * array is only read.
     */
    private double[][] Dpos;

    /**
     * Per-atom forces taken directly from the config data, indexed like Dpos.
     */
    private double[][] Dforce;

    /**
     * Atom count from the last prepare; getLastNumAt reports it.
     */
    private int NumAt;

    /**
     * Cell vectors from the last rescaling prepare; all zeros when the cell is not drawn or the
     * config data has none.
     */
    private double[][] cellvec;

    private BondCalculator bondCalculator;

    /**
     * Bond data indexed by bond slot; BondObject.getIndex values point into it.
     */
    private BondInfo[] bondInfo;

    /**
     * Only read through getRescaleOnUpdate; prepare takes its flag as a parameter.
     */
    private boolean rescaleOnUpdate = true;

    /**
     * Integer slot indices that already have a bond node as a child, so updateBond adds each bond
     * at most once.
     */
    private Vector bondVector = new Vector();

    private Transform3D buffer = new Transform3D();

    /**
     * These capabilities allow the transform and the children to be read and changed after the
     * group is live, which adding bonds, detaching measure groups and picking all depend on.
     */
    public TGAtom() {
	setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
	setCapability(TransformGroup.ENABLE_PICK_REPORTING);
	setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
	setCapability(TransformGroup.ALLOW_CHILDREN_READ);
	setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    }

    public void setParentFrame(MainPanel p) {
	mp = p;
    }

    public MainPanel getParentFrame() {
	return mp;
    }

    /**
     * The picker goes inside its own BranchGroup because Java 3D only lets branch groups be added
     * to a live node.
     */
    public void setPicker(AtomPicker picker) {
	picker.setParent(this);
	BranchGroup bg = new BranchGroup();
	bg.addChild(picker);
	addChild(bg);
    }

    /**
     * Registering a measure of the same class as the current one first ends the old measure. In
     * every case the new measure is stored and measuring starts, and both steps clear the
     * selection.
     */
    public void registerMeasure(Measure measure) {
	if ((this.measure != null)
		&& (measure != null)
		&& this.measure.getClass().getName().equals(
			measure.getClass().getName()))
	{
	    endMeasure();
	}
	this.measure = measure;
	startMeasure();
    }

    /**
     * With no measure registered, this always starts measuring, so measureAtWork can be true while
     * measure is null.
     */
    public void toggleMeasure() {
	if (measureAtWork && (measure != null)) {
	    endMeasure();
	} else {
	    startMeasure();
	}
    }

    /**
     * Clearing first means that the next click becomes the first atom of the measurement.
     */
    public void startMeasure() {
	deselectAll();
	measureAtWork = true;
	logger.debug("start measure");
    }

    public void endMeasure() {
	deselectAll();
	measureAtWork = false;
	measure = null;
	logger.debug("end measure");
    }

    /**
     * Example: with a measure that needs 3 atoms, the third selection measures the stack, draws
     * the result and clears the selection.
     */
    public void selected(AtomObject obj) {
	BranchGroup root = mp.getRootBranch();
	Enumeration enu = root.getAllChildren();
	while (enu.hasMoreElements()) {
	    Object object = enu.nextElement();
	    if (object instanceof MouseTranslate) {
		((Behavior) object).setEnable(false);
	    }
	}
	selectedAtoms.push(obj);
	doBond();
	if (measure != null) {
	    // A negative required count returns before measuring, so that measure never fires from a
	    // selection.
	    if (measure.getNumberOfNecessaryAtoms() < 0) {
		return;
	    }
	} else {
	    return;
	}
	if (measureAtWork
		&& (selectedAtoms.size() >= measure.getNumberOfNecessaryAtoms()))
	{
	    measure.measure(selectedAtoms);
	    measure.draw();
	    deselectAll();
	}
    }

    /**
     * Clears every bond's buffer, then creates a buffer for each bond joining two selected atoms.
     * Example: selected indices {0,2,5} give the pairs (0,2), (0,5) and (2,5), and each pair with
     * a bond index of 0 or more gets that bond's buffer. Selection is read from the children's
     * isSelected flags, not from the stack.
     */
    private void doBond() {
	int[] satoms = getSelectedAtomsIndex();
	if ((satoms == null) || (satoms.length == 0)) {
	    return;
	}
	BondObject[] bonds = getBondObjects();
	if (bonds == null) {
	    return;
	}
	for (int i = 0; i < bonds.length; i++) {
	    bonds[i].nullifyBuffer();
	}
	for (int i = 0; i < (satoms.length - 1); i++) {
	    for (int j = i + 1; j < satoms.length; j++) {
		int bind = bondCalculator.getBondIndex(satoms[i], satoms[j]);
		logger.debug("index of bond for atom " + satoms[i] + " and "
			+ satoms[j] + ": " + bind);
		if (bind >= 0) {
		    for (int k = 0; k < bonds.length; k++) {
			// The null check makes sure a buffer is created only once, even when several pairs map
			// to the same bond.
			if ((null == bonds[k].getBuffer())
				&& (bonds[k].getIndex() == bind))
			{
			    logger.debug("creating buffer...");
			    bonds[k].createBuffer();
			}
		    }
		}
	    }
	}
    }

    public void removeMeasureObjects() {
	Enumeration enumeration = getAllChildren();
	while (enumeration.hasMoreElements()) {
	    Object obj = enumeration.nextElement();
	    if (obj instanceof MeasureBranchGroup) {
		((MeasureBranchGroup) obj).detach();
	    }
	}
    }

    public void addShape(BranchGroup shape) {
	addChild(shape);
    }

    public SceneGraphElementCreator getCreator() {
	return creator;
    }

    /**
     * Mouse translation is enabled again only once the stack is empty; clear resets each behavior
     * before it is enabled.
     */
    public void deselected(AtomObject obj) {
	if (selectedAtoms.remove(obj)) {
	    logger.debug("removed atom " + obj.getID()
		    + " from 'selected' list");
	}
	doBond();
	if (selectedAtoms.empty()) {
	    BranchGroup root = mp.getRootBranch();
	    Enumeration enu = root.getAllChildren();
	    while (enu.hasMoreElements()) {
		Object object = enu.nextElement();
		if (object instanceof MyMouseTranslate) {
		    ((MyMouseTranslate) object).clear();
		    ((Behavior) object).setEnable(true);
		}
	    }
	}
    }

    /**
     * Returns early when nothing is selected. Otherwise the stack is replaced after each atom's
     * unSelect, so it ends empty whatever those calls did to it.
     */
    public void deselectAll() {
	AtomObject[] selected = getSelectedAtoms();
	if (selected == null) {
	    return;
	}
	logger.debug("removing all atoms.");
	int n = selected.length;
	for (int i = 0; i < n; i++) {
	    selected[i].unSelect();
	}
	    BranchGroup root = mp.getRootBranch();
	    Enumeration enu = root.getAllChildren();
	    selectedAtoms = new Stack();
	    while (enu.hasMoreElements()) {
		Object object = enu.nextElement();
		if (object instanceof MyMouseTranslate) {
		    ((MyMouseTranslate) object).clear();
		    ((Behavior) object).setEnable(true);
		}
	    }
    }

    /**
     * init runs on each MyMouseRotate before it is enabled or disabled.
     */
    public void setRotationEnabled(boolean enable) {
	BranchGroup root = mp.getRootBranch();
	Enumeration enu = root.getAllChildren();
	while (enu.hasMoreElements()) {
	    Object object = enu.nextElement();
	    if (object instanceof MyMouseRotate) {
		((MyMouseRotate) object).init();
		((Behavior) object).setEnable(enable);
	    }
	}
    }

    private void setLenMax(double l) {
	lenmax = l;
    }

    public double getLenMax() {
	return lenmax;
    }

    private void setCOM(double[] s) {
	jusin = s;
    }

    public double[] getCOM() {
	return jusin;
    }

    /**
     * Caches the managers that prepare, addAtoms and addCell read, and registers this group with
     * the config data manager.
     */
    public void setSceneGraphElementCreator(SceneGraphElementCreator creator) {
	this.creator = creator;
	this.mCD = creator.getConfigData();
	this.mACVD = creator.getACVData();
	mCD.register(this);
    }

    /**
     * Takes this group and its atoms off the config data, before a redraw registers their
     * replacements.
     */
    public void unregister() {
	if (mCD == null) {
	    return;
	}
	mCD.unregister(this);
	AtomObject[] atoms = getAtomObjects();
	for (int i = 0; (atoms != null) && (i < atoms.length); i++) {
	    mCD.unregister(atoms[i]);
	}
    }

    public ConfigDataManager getConfigData() {
	return creator.getConfigData();
    }

    public ACVDataManager getACVData() {
	return creator.getACVData();
    }

    /**
     * prepare must come first, since it sets NumAt, Dpos, Dforce and cellvec, which the other
     * three steps read.
     */
    public void create() {
	prepare();
	addAtoms();
	addBond();
	addCell();
    }

    /**
     * Selects again each atom whose zero-based index (ID minus 1) is in the buffer, but only when
     * the atom count still equals last. Example: last 10 and buffer {0,3} select the atoms with
     * IDs 1 and 4.
     */
    public void restoreSelection(int last, int[] selectedBuffer) {
	logger.debug("restoreing selection...");
	logger.debug("numat now: " + mCD.getNumAt()
		+ ", previous numat: " + last);
	if ((selectedBuffer == null) || (selectedBuffer.length == 0)) {
	    return;
	}
	logger.debug("size of 'selected' buffer: "
		+ selectedBuffer.length);
	if (mCD.getNumAt() == last) {
	    AtomObject[] atoms = getAtomObjects();
	    if (atoms == null) {
		return;
	    }
	    if (selectedBuffer == null) {
		return;
	    }
	    for (int i = 0; i < atoms.length; i++) {
		for (int j = 0; j < selectedBuffer.length; j++) {
		    if (Integer.parseInt(atoms[i].getID()) - 1 == selectedBuffer[j])
		    {
			atoms[i].setSelected();
		    }
		}
	    }

	}
    }

    private void prepare() {
	prepare(true);
    }

    /**
     * Copies the positions, then either lets ScaleShiftXYZ shift and scale them, together with the
     * cell when it is drawn, or subtracts the config data's COM and divides by its lenmax. Example
     * for the second branch: position (3,0,0), COM (1,0,0) and lenmax 2 give (1,0,0).
     */
    private void prepare(boolean rescaleOnUpdate) {

	this.NumAt = mCD.getNumAt();

	double[][] DposOrig = mCD.getPos();

	Dpos = new double[NumAt][3];
	for (int i = 0; i < NumAt; i++) {
	    logger.debug("DposOrig: " + DposOrig[i][0] + " "
		    + DposOrig[i][1] + " " + DposOrig[i][2]);
	    for (int j = 0; j < 3; j++) {
		Dpos[i][j] = DposOrig[i][j];
	    }
	}

	if (rescaleOnUpdate) {
	    // Shift and Scaling of Atoms (Cartesian)
	    ScaleShiftXYZ ssxyz = new ScaleShiftXYZ(mACVD, mCD);

	    double[][] cellvec_tmp;
	    this.cellvec = new double[3][3];

	    // The cell is copied and scaled along with the atoms only when it is drawn and present;
	    // otherwise only the positions are scaled.
	    if ((mACVD.getDrawCell())
		    && ((cellvec_tmp = mCD.getCell()) != null))
	    {
		for (int i = 0; i < 3; i++) {
		    for (int j = 0; j < 3; j++) {
			cellvec[i][j] = cellvec_tmp[i][j];
		    }
		}
		// A failure here is only logged, and lenmax and COM are still read from ssxyz afterwards.
		try {
		    ssxyz.SSVecs(Dpos, NumAt, cellvec);
		} catch (Exception e) {
		    logger
			    .warn("failed shifting & scaling of cellvector");
		}
	    } else {
		ssxyz.SSVecs(Dpos, NumAt);
	    }

	    setLenMax(ssxyz.getLenMax());
	    setCOM(ssxyz.getCOM());
	} else {
	    for (int i = 0; i < NumAt; i++) {
		double x = Dpos[i][0];
		double y = Dpos[i][1];
		double z = Dpos[i][2];
		// The local lenmax hides the field and is read from the config data again for each atom.
		double lenmax = mCD.getLenMax();
		double[] COM = mCD.getCOM();
		x -= COM[0];
		y -= COM[1];
		z -= COM[2];
		x /= lenmax;
		y /= lenmax;
		z /= lenmax;
		Dpos[i][0] = x;
		Dpos[i][1] = y;
		Dpos[i][2] = z;
		setLenMax(mCD.getLenMax());
		setCOM(mCD.getCOM());
	    }
	}
	Dforce = mCD.getForce();
    }

    /**
     * Atoms with a null or empty element get no node, while later atoms keep i+1 as their ID. The
     * atomic number is the last matching index in the element table, or 1 when nothing matches.
     */
    private void addAtoms() {
	String[] elements = mCD.getElements();
	TaggedString[][] auxils = mCD.getAuxils();
	for (int i = 0; i < NumAt; i++) {
	    int atomicNumber = 1;
	    if ((elements[i] == null) || (elements[i].length() == 0)) {
		continue;
	    }
	    for (int j = 0; j < mACVD.getNumEl(); j++) {
		if (elements[i].equals(mACVD.getElement()[j])) {
		    atomicNumber = j;
		}
	    }
	    int mobile = 0, weight = 1;
	    try {
		// The column count comes from row 0. Tags "mobile" and "weight" are matched ignoring case
		// and surrounding spaces, and a value that does not parse keeps the previous one. A null
		// table or entry lands in the catch below, which resets the values to mobile 0 and weight
		// 1.
		for (int au = 0; au < auxils[0].length; au++) {
		    TaggedString ts = auxils[i][au];
		    if (ts.getTag().trim().equalsIgnoreCase("mobile")) {
			try {
			    mobile = Integer.parseInt(ts.getValue());
			} catch (NumberFormatException nfe) {
			} // do nothing
		    } else if (ts.getTag().trim().equalsIgnoreCase("weight"))
		    {
			try {
			    weight = Integer.parseInt(ts.getValue());
			} catch (NumberFormatException nfe) {
			} // do nothing
		    }
		}
	    } catch (NullPointerException npe) {
		// no auxiliary information
		mobile = 0;
		weight = 1;
	    }
	    logger.debug("elements, pos, label, mobile: " + elements[i]
		    + " " + Dpos[i][0] + " " + Dpos[i][1] + " "
		    + Dpos[i][2] + " " + " " + mobile);
	    // IDs are one-based strings; getSelectedAtomsIndex and restoreSelection subtract 1 from
	    // them.
	    String ID = new Integer(i + 1).toString();
	    SceneGraphElement at = creator.getSceneGraphElement(ID,
		    atomicNumber, Dpos[i], Dforce[i], mobile, weight);
	    at.register(mCD, mACVD, this);
	    mCD.register(at);
	    this.addChild(at);
	}
    }

    /**
     * Adds a node for each valid slot below getNumBondMax, tags the node with its slot index and
     * records that index in bondVector.
     */
    private void addBond() {
	bondCalculator = new BondCalculator(mACVD, mCD);
	bondCalculator.calculateBond(Dpos);
	bondInfo = bondCalculator.getBondInfo();
	bondCalculator.getNumBond();
	int NumBondMax = bondCalculator.getNumBondMax();
	for (int i = 0; i < NumBondMax; i++) {
	    if (bondInfo[i].isValid()) {
		double[] NearestNeighbor_ = bondInfo[i]
			.getCoordinates();
		SceneGraphElementBG bond = creator
			.getSceneGraphElement(NearestNeighbor_);
		((BondObject) bond).setIndex(i);
		addChild(bond);
		bondVector.addElement(new Integer(i));
	    }
	}
    }

    /**
     * Uses the cellvec from the last rescaling prepare.
     */
    private void addCell() {
	double[] cellOrigin = mCD.getCellOriginVector();
	if (mACVD.getDrawCell() && mCD.getValidCell()) {
	    addChild(creator.getSceneGraphElement(cellOrigin, cellvec));
	}
    }

    public int getSelectedAtomCount() {
	int ret = 0;
	for (int i = 0; i < this.numChildren(); i++) {
	    if ((this.getChild(i) instanceof AtomObject)
		    && ((AtomObject) this.getChild(i)).isSelected())
	    {
		ret++;
	    }
	}
	return ret;
    }

    /**
     * Returns zero-based indices in child order, or null instead of an empty array when nothing is
     * selected.
     */
    public int[] getSelectedAtomsIndex() {
	int[] ret;
	Vector vret = new Vector();
	for (int i = 0; i < this.numChildren(); i++) {
	    if ((this.getChild(i) instanceof AtomObject)
		    && ((AtomObject) this.getChild(i)).isSelected())
	    {
		// the Serial number in the Mol file or the index number
		vret.addElement(((AtomObject) this.getChild(i)).getID());
	    }
	}
	if (vret.size() == 0) {
	    return null;
	}
	ret = new int[vret.size()];
	for (int i = 0; i < vret.size(); i++) {
	    ret[i] = Integer.parseInt((String) vret.elementAt(i)) - 1;
	}
	return ret;
    }

    public void setRescaleOnUpdate(boolean b) {
	rescaleOnUpdate = b;
    }

    public boolean getRescaleOnUpdate() {
	return rescaleOnUpdate;
    }

    /**
     * Does nothing while the panel is redrawing; otherwise positions and bonds are updated in
     * place instead of the group being rebuilt.
     */
    public void configDataUpdate(boolean rescaleOnUpdate) {

	if (mp.doRedraw()) {
	    return;
	}

	prepare(rescaleOnUpdate);
	updateBond();
    }

    /**
     * Unlike the overload, this one always rescales.
     */
    public void configDataUpdate() {

	if (mp.doRedraw()) {
	    return;
	}

	prepare();
	updateBond();
    }

    public int getLastNumAt() {
	// the count this scene was built with: the config data may already hold the new atoms
	int last = NumAt;
	logger.debug("stored selection; numat now: " + last);
	return last;
    }

    /**
     * Valid slots without a node get a new node. Then every bond node is recreated from the new
     * coordinates, or detached and removed from bondVector when its slot is no longer valid.
     */
    private void updateBond() {
	bondCalculator.calculateBond(Dpos);
	bondInfo = bondCalculator.getBondInfo();
	int NumBondMax = bondCalculator.getNumBondMax();
	for (int i = 0; i < NumBondMax; i++) {
	    if (bondInfo[i].isValid()) {
		if (alreadyDrawn(i)) {
		    continue;
		}
		double[] NearestNeighbor_ = bondInfo[i]
			.getCoordinates();
		SceneGraphElementBG bond = creator
			.getSceneGraphElement(NearestNeighbor_);
		((BondObject) bond).setIndex(i);
		addChild(bond);
		bondVector.addElement(new Integer(i));
	    }
	}
	BondObject[] bonds = this.getBondObjects();
	if (bonds == null) {
	    return;
	}
	for (int i = 0; i < bonds.length; i++) {
	    recreateBond(bonds[i]);
	}
    }

    // return true if already drawn
    private boolean alreadyDrawn(int i) {
	int ind = bondVector.indexOf(new Integer(i));
	if (ind < 0) {
	    return false;
	} else {
	    return true;
	}
    }

    private void recreateBond(BondObject bond) {
	logger.debug("recreating bond no. " + bond.getIndex());
	int ind = bond.getIndex();
	// The coordinates are read before the validity check, so bondInfo[ind] must exist for every
	// index a node carries.
	double[] NearestNeighbor_ = bondInfo[ind].getCoordinates();
	if (bondInfo[ind].isValid()) {
	    bond.recreate(NearestNeighbor_);
	} else {
	    bond.detach();
	    bondVector.remove(new Integer(ind));
	}
    }

    public boolean needsUpdate() {
	return true;
    }

    /**
     * Scans direct children only and returns null, not an empty array, when there are none; the
     * other collectors below follow the same rule.
     */
    public DynamicallyEditable[] getDynamicallyEditableElements() {
	Vector retvec = new Vector();
	for (int i = 0; i < numChildren(); i++) {
	    if (getChild(i) instanceof DynamicallyEditable) {
		retvec.addElement(getChild(i));
	    }
	}
	if (retvec.size() == 0) {
	    return null;
	}
	DynamicallyEditable[] rets = new DynamicallyEditable[retvec.size()];
	retvec.copyInto(rets);
	return rets;
    }

    private BondObject[] getBondObjects() {
	Vector retvec = new Vector();
	for (int i = 0; i < numChildren(); i++) {
	    if (getChild(i) instanceof BondObject) {
		retvec.addElement(getChild(i));
	    }
	}
	if (retvec.size() == 0) {
	    return null;
	}
	BondObject[] rets = new BondObject[retvec.size()];
	retvec.copyInto(rets);
	return rets;
    }

    public AtomObject[] getAtomObjects() {
	Vector retvec = new Vector();
	for (int i = 0; i < numChildren(); i++) {
	    if (getChild(i) instanceof AtomObject) {
		retvec.addElement(getChild(i));
	    }
	}
	if (retvec.size() == 0) {
	    return null;
	}
	AtomObject[] rets = new AtomObject[retvec.size()];
	retvec.copyInto(rets);
	return rets;
    }

    /**
     * Selection here comes from each atom's isSelected flag, not from the selectedAtoms stack.
     */
    public AtomObject[] getSelectedAtoms() {
	AtomObject[] all = getAtomObjects();
	if (all == null) {
	    return null;
	}
	Vector retvec = new Vector();
	for (int i = 0; i < all.length; i++) {
	    if (all[i].isSelected()) {
		retvec.addElement(all[i]);
	    }
	}
	if (retvec.size() == 0) {
	    return null;
	}
	AtomObject[] rets = new AtomObject[retvec.size()];
	retvec.copyInto(rets);
	return rets;
    }
}
