/*
 * Builds and rebuilds the Java 3D scene for the molecule view. The scene holds a pick-enabled
 * TGAtom group with the atoms, an axis TransformGroup, and mouse behaviours that rotate, translate
 * and zoom. To rebuild without losing the view, first call storeState, which saves both groups'
 * transforms and the atom selection and then makes fresh groups. Next call getObjRoot, which
 * builds a new root and puts the saved transforms back, and then doPost, which restores the
 * selection. setTransform applies an extra transform to both groups at once, so the axis follows
 * the atoms.
 */
package jp.jalrefen.chase.acviewer;

import com.sun.j3d.utils.behaviors.mouse.MouseZoom;

import java.awt.Container;
import java.awt.GraphicsConfiguration;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.vecmath.Vector3f;

import jp.jalrefen.chase.acviewer.mouselistener.MyMouseRotate;
import jp.jalrefen.chase.acviewer.mouselistener.MyMouseTranslate;
import jp.jalrefen.chase.acviewer.scenegraphelements.AtomPicker;
import jp.jalrefen.chase.acviewer.scenegraphelements.SceneGraphElementCreator;
import jp.jalrefen.chase.acviewer.scenegraphelements.TGAtom;

import org.apache.log4j.Logger;

/**
 * 3次元の画像を表示
 */
public class Show3D {

    private static Logger logger = Logger.getLogger(Show3D.class.getName());
    private JPanel panel;
    private MainPanel mp;
    private ACVDataManager mACVD;
    private ConfigDataManager mCD;
    private GraphicsConfiguration        config;

    // 変数
    private Container cont;
    private int NumAt;
    private int i;
    private int NumBond;
    private TGAtom tgatom;
    private TransformGroup objTransformAxis;
    private Transform3D trans3d;
    private Transform3D trans3dAxis;
    private Transform3D translateorigin;
    private int numNewElements = 0;
    private int lastNumAt;
    private int[] selectedAts;

    /**
     * .
     * @param parent 親
     */
    public Show3D(MainPanel parent) {
        this.mp = parent;
        this.mACVD = parent.getACV();
        this.mCD = parent.getCD();
        this.tgatom = new TGAtom();
        this.translateorigin = new Transform3D();
        // The axis starts offset to the lower left, at x -0.8 and y -0.7. Copying this into
        // trans3dAxis below means the first scene built also places the axis there.
        this.translateorigin.set(new Vector3f(-0.8f, -0.7f, 0.0f));
        this.objTransformAxis = new TransformGroup(translateorigin);
        this.objTransformAxis.setCapability(objTransformAxis.ALLOW_TRANSFORM_READ);
        this.objTransformAxis.setCapability(objTransformAxis.ALLOW_TRANSFORM_WRITE);
        this.trans3d = new Transform3D();
        this.trans3dAxis = new Transform3D();
        this.objTransformAxis.getTransform(trans3dAxis);
    }

    public void setmACVD(ACVDataManager mACVD) {
        this.mACVD = mACVD;
    }

    /**
     * ACVDataManagerを取得.
     * @return ACVDataManager
     */
    public ACVDataManager getACV() {
        return this.mACVD;
    }

    /**
     * ConfigDataManager.
     * @return ConfigDataManager
     */
    public ConfigDataManager getCD() {
        return mCD;
    }

    /**
     * 座標を保存.
     */
    public void storeState() {
        storeTrans();
        storeSelected();
        initTGAtom();
    }

    private void storeTrans() {
        // Saving into the fields lets createObjRoot put the rotation, translation and zoom back on
        // the replacement groups; without this a rebuild would reset the view.
        tgatom.getTransform(this.trans3d);
        objTransformAxis.getTransform(this.trans3dAxis);
    }

    private void storeSelected() {
        // The selection is read from the old group before initTGAtom replaces it, and doPost hands
        // both values to the new group.
        this.lastNumAt = tgatom.getLastNumAt();
        this.selectedAts = tgatom.getSelectedAtomsIndex();
    }

    private void initTGAtom() {
        this.tgatom.unregister(); // the old scene no longer takes updates
        this.tgatom = new TGAtom();
        // The new group needs transform read and write so the mouse behaviours and setTransform
        // can change it while live, and pick reporting so the picker can identify it.
        this.tgatom.setCapability(tgatom.ALLOW_TRANSFORM_READ);
        this.tgatom.setCapability(tgatom.ALLOW_TRANSFORM_WRITE);
        this.tgatom.setCapability(tgatom.ENABLE_PICK_REPORTING);
        // This placeholder is replaced by the creator's element 3 when the next root is built.
        this.objTransformAxis = new TransformGroup(translateorigin); 
        this.objTransformAxis.setCapability(objTransformAxis.ALLOW_TRANSFORM_READ);
        this.objTransformAxis.setCapability(objTransformAxis.ALLOW_TRANSFORM_WRITE);
    }

    public void createNewElement() {
        NewElementCreater creater = new NewElementCreater(mACVD, mCD);
        // Only the count that the creator returns is kept.
        this.numNewElements = creater.createNewElement();
    }

    public BranchGroup getObjRoot() {
        // Each call builds a new root around the current tgatom, and Java 3D lets a node have only
        // one parent, so storeState, which swaps in a fresh group, comes before each rebuild.
        return createObjRoot();
    }

    protected void doPost() {
        // Runs after the new root is built, so the saved selection is applied to the replacement
        // group.
        tgatom.restoreSelection(lastNumAt, selectedAts);
    }

    private BranchGroup createObjRoot() {

        // 要素作成機を宣言
        SceneGraphElementCreator creator = new SceneGraphElementCreator(mACVD, mCD);
        // ObjRootを宣言
        BranchGroup objRoot = new BranchGroup();
        // Detach and child read, write and extend rights let the root be removed from, and changed
        // in, a live universe.
        objRoot.setCapability(BranchGroup.ALLOW_DETACH);
        objRoot.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        objRoot.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        objRoot.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);

        //原子をPickするためのPickerをObjectRootに設定
        AtomPicker picker =
            new AtomPicker(mACVD.getParent().getCanvas(), objRoot, new BoundingSphere());   
        // The picker, creator, parent frame and the two-way link between creator and group are all
        // set before create() fills the group.
        tgatom.setPicker(picker);
        tgatom.setSceneGraphElementCreator(creator);
        creator.setTGAtom(tgatom);
        tgatom.setParentFrame(mp);
        tgatom.create();

        // Restores the atom view saved by storeTrans; before any save this is the identity set in
        // the constructor.
        tgatom.setTransform(trans3d);
        objRoot.addChild(tgatom);

        // 回転
        MyMouseRotate myMouseRotate = new MyMouseRotate();
        // Rotate, translate and zoom all drive the atom group, each scheduled within a default
        // BoundingSphere, radius 1 at the origin.
        myMouseRotate.setTransformGroup(tgatom);
        myMouseRotate.setSchedulingBounds(new BoundingSphere());
        objRoot.addChild(myMouseRotate);
       
        // 移動 
        MyMouseTranslate myMouseTranslate = new MyMouseTranslate();
        myMouseTranslate.setTransformGroup(tgatom);
        myMouseTranslate.setSchedulingBounds(new BoundingSphere());
        objRoot.addChild(myMouseTranslate);
    
        // ズーム
        MouseZoom myMouseZoom = new MouseZoom();
        myMouseZoom.setTransformGroup(tgatom);
        myMouseZoom.setSchedulingBounds(new BoundingSphere());
        objRoot.addChild(myMouseZoom);

        // 軸
        objTransformAxis = creator.getSceneGraphElement(3);
        objTransformAxis.setTransform(trans3dAxis);

        // This rotate behaviour turns the axis on its own and is added even when the axis is
        // hidden.
        MyMouseRotate myMouseRotateAxis = new MyMouseRotate();
        myMouseRotateAxis.setTransformGroup(objTransformAxis);
        myMouseRotateAxis.setSchedulingBounds(new BoundingSphere());
        objRoot.addChild(myMouseRotateAxis);
        
        // Element 4 is added only when getLegend() is true and the axis group only when getAxis()
        // is true; elements 5 and 6 always go in.
        if (mACVD.getLegend()) objRoot.addChild(creator.getSceneGraphElement(4));
        if (mACVD.getAxis()) objRoot.addChild(objTransformAxis);

        objRoot.addChild(creator.getSceneGraphElement(5));
        objRoot.addChild(creator.getSceneGraphElement(6));
        return objRoot;
    }

    public TransformGroup getTGAtom() {
        return tgatom;
    }

    public TransformGroup getTGAxis() {
        return objTransformAxis;
    }

    public void setTransform(Transform3D transform) {
        // Right-multiplies each group's current transform by the argument, so for a current
        // transform R and argument T the result is R·T. Applying it to both groups keeps the axis
        // turning with the atoms.
        Transform3D at = new Transform3D();
        tgatom.getTransform(at);
        at.mul(transform);
        tgatom.setTransform(at);
        Transform3D axi = new Transform3D();
        objTransformAxis.getTransform(axi);
        axi.mul(transform);
        objTransformAxis.setTransform(axi);
    }
}
