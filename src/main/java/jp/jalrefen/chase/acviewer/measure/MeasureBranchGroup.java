/*
 * A BranchGroup created with detach rights, so it can be removed from a live scene graph after
 * being attached.
 */
package jp.jalrefen.chase.acviewer.measure;

import javax.media.j3d.BranchGroup;

import org.apache.log4j.Logger;

public class MeasureBranchGroup extends BranchGroup {

    private Logger logger = Logger.getLogger(MeasureBranchGroup.class.getName());

    public MeasureBranchGroup() {
        super();
        setCapability(BranchGroup.ALLOW_DETACH);
    }
}
