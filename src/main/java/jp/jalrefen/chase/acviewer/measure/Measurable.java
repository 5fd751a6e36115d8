/*
 * Lets a scene hold a Measure: register it, bracket it with startMeasure and endMeasure, and
 * supply getLenMax, getCOM, shapes and its element creator.
 */
package jp.jalrefen.chase.acviewer.measure;

import javax.media.j3d.BranchGroup;

import jp.jalrefen.chase.acviewer.scenegraphelements.SceneGraphElementCreator;

public interface Measurable {
    public void registerMeasure(Measure measure);
    public void startMeasure();
    public void endMeasure();
    public double getLenMax();
    public double[] getCOM(); 
    void addShape(BranchGroup shape); 
    SceneGraphElementCreator getCreator();
}
