/*
 * Declares the hooks an editable scene element provides while being edited interactively. The
 * expected order is dynamicallyEditInitialize first, then createBuffer, then
 * dynamicallyEditIntermediateState acting on the buffer, and dynamicallyEditFinalize last.
 * getBuffer and getTransformBuffer expose the working nodes to the caller.
 */
package jp.jalrefen.chase.acviewer.scenegraphelements;

import java.awt.event.InputEvent;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

/**
 * 一部のSceneGraphElementに付与される機能
 * エディットモードにて編集される際に必要な処理を行う。
 *
 */
public interface DynamicallyEditable {
	/**
	 * 動的に編集を行う場合には、バッファBrabchGroupを作成し、編集を行う。
	 * 対象となるBranchGroupをbufferにputする。
	 * 
	 * 編集の前処理を行うためのメソッド。
	 * BranchGroupにおいては、中間状態に入る前にvisibleをfalseにすることになっているので
	 * 中間状態に入る前に呼び出される本メソッドによって内容のコピーを行うと良い。
	 */
    public void dynamicallyEditInitialize(TransformGroup tg);
    
    /**
     * 編集処理を行うBuffer上で変形を反映させるためのメソッド。
     * このメソッドを呼び出す前にcreateBufferメソッドを呼び出す。
     * このメソッドで作成した中間状態は本クラス内にて保持される。
     * 各オブジェクトごとにカスタマイズする必要がある。
     * @param trans
     * @param canvas
     * @param e
     */
    public void dynamicallyEditIntermediateState(final Transform3D trans ,final TransformGroup canvas,final InputEvent e);
    /**
     * createBufferメソッド等によって作成されTransformGroupをBranchGroupから取り除く。
     * この際、visibleはtrueにする必要がある。
     */
    
    public void dynamicallyEditFinalize(final TransformGroup canvas);
    /**
     * この編集において利用される箱BranchGroup
     */
    public BranchGroup getBuffer();

    public TransformGroup getTransformBuffer();
    
    
    /**
     * According to the description of dynamicallyEditIntermediateState, this has to be called
     * before that method.
     */
    public void createBuffer();
}
