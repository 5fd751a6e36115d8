/*
 * Abstract base for sub-project descriptions, whose getProjectType returns a code such as PHASE.
 */
package jp.jalrefen.chase.phase.projectinfo;

public abstract class SubProjectInfo {

	public static final int PHASE = 0;
	
	protected SubProjectInfo() {}
	public abstract int getProjectType();
	public abstract String getDirectory();
	public abstract void init();
}
