/*
 * Builds a fixed axis triad: three arrows of length 0.1 along x, y and z from a shared origin,
 * each with a text label at its tip that turns to face the viewer. The whole group is then shifted
 * by one translation. The configuration-update hooks do nothing, so the triad never changes after
 * create() builds it.
 */
package jp.jalrefen.chase.acviewer.scenegraphelements;

import com.sun.j3d.utils.geometry.Text2D;

import java.awt.Font;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import jp.jalrefen.chase.acviewer.CylinderCreator;

import org.apache.log4j.Logger;

class AxisObject extends SceneGraphElement{
	private static Logger logger=Logger.getLogger(AxisObject.class.getName());
	public AxisObject(){};
	public int getType(){return 3;}

	protected void create(){
		CylinderCreator cylindercreate=new CylinderCreator();
		BranchGroup XAxis=new BranchGroup();
		BranchGroup YAxis=new BranchGroup();
		BranchGroup ZAxis=new BranchGroup();
		cylindercreate.setResolution(30);
		Transform3D rotatex=new Transform3D();
		Transform3D rotatey=new Transform3D();
		Transform3D rotatez=new Transform3D();
		rotatex.rotZ(-Math.PI/2);
		rotatey.rotY(0);
		rotatez.rotX(Math.PI/2);
		// Each arrow runs from the origin to 0.1 along one axis, passing shaft radius 0.005, head
		// radius 0.02 and head height 0.04 in the same argument order AtomObject uses for its
		// force arrows.
		XAxis=cylindercreate.create(new Point3d(0,0,0),
			new Point3d(.1,0,0),0.005,0.02f,0.04f);
		YAxis=cylindercreate.create(new Point3d(0,0,0),
			new Point3d(0,0.1,0),0.005,0.02f,0.04f);
		ZAxis=cylindercreate.create(new Point3d(0,0,0),
			new Point3d(0,0,.1),0.005,0.02f,0.04f);

		Transform3D translatex=new Transform3D();
		Transform3D translatey=new Transform3D();
		Transform3D translatez=new Transform3D();
        Transform3D translateorigin=new Transform3D();
		// These offsets equal the arrow length of 0.1, so each label group starts exactly at its
		// arrow's tip.
		translatex.set(new Vector3f(0.1f,0f,0f));
		translatey.set(new Vector3f(0f,0.1f,0f));
		translatez.set(new Vector3f(0f,0f,0.1f));
		translateorigin.set(new Vector3f(-0.8f,-0.7f,0f));
		translatex.setScale(1.0);
		translatey.setScale(1.0);
		translatez.setScale(1.0);
		TransformGroup tfgx=new TransformGroup(translatex);
		TransformGroup tfgy=new TransformGroup(translatey);
		TransformGroup tfgz=new TransformGroup(translatez);
		TransformGroup tfgxc=new TransformGroup();
		TransformGroup tfgyc=new TransformGroup();
        TransformGroup tfgzc=new TransformGroup();
		tfgxc.setTransform(rotatex);
		tfgyc.setTransform(rotatey);
        tfgzc.setTransform(rotatez);

		TransformGroup tfgxc2=new TransformGroup(translatex);
		TransformGroup tfgyc2=new TransformGroup(translatey);
		TransformGroup tfgzc2=new TransformGroup(translatez);
		tfgxc2.addChild(tfgxc);
		tfgyc2.addChild(tfgyc);
		tfgzc2.addChild(tfgzc);
		Point3f lpx=new Point3f(0.1f,0,0);
		Point3f lpy=new Point3f(0.0f,0.1f,0);
		Point3f lpz=new Point3f(0.0f,0,0.1f);
		Font3D f3d=new Font3D(new Font("TimesRoman",Font.ITALIC,1),new FontExtrusion());
		Color3f color_wkl2=new Color3f(0,0,0);
		Text2D xtext=new Text2D(" x",color_wkl2,"TimesRoman",18,Font.ITALIC);
		Text2D ytext=new Text2D(" y",color_wkl2,"TimesRoman",18,Font.ITALIC);
		Text2D ztext=new Text2D(" z",color_wkl2,"TimesRoman",18,Font.ITALIC);
		
		Point3f lp3f=new Point3f(0,0,0);

		// ROTATE_ABOUT_POINT about (0,0,0) in each label's translated frame keeps the letter
		// facing the viewer while it pivots on the arrow tip.
		OrientedShape3D xtextShape=new OrientedShape3D(xtext.getGeometry(), xtext.getAppearance(),OrientedShape3D.ROTATE_ABOUT_POINT,lp3f);
		OrientedShape3D ytextShape=new OrientedShape3D(ytext.getGeometry(), ytext.getAppearance(),OrientedShape3D.ROTATE_ABOUT_POINT,lp3f);
		OrientedShape3D ztextShape=new OrientedShape3D(ztext.getGeometry(), ztext.getAppearance(),OrientedShape3D.ROTATE_ABOUT_POINT,lp3f);
		tfgx.addChild(xtextShape);
		tfgy.addChild(ytextShape);
		tfgz.addChild(ztextShape);

		// The translation of (-0.8,-0.7,0) is set on this group itself, so the arrows and labels
		// added below all move together and keep their relative layout.
		setTransform(translateorigin);
		addChild(XAxis);addChild(YAxis);addChild(ZAxis);

		addChild(tfgx);
		addChild(tfgy);
		addChild(tfgz);
	};

	/**
	 * Both update hooks are empty because the triad does not depend on the configuration data.
	 */
	public void configDataUpdate(){}
	public void configDataUpdate(boolean rescaleOnCombobox){}
}
