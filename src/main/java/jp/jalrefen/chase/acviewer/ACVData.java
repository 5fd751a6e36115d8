package jp.jalrefen.chase.acviewer;

import java.util.Vector;

/* ACVData : the frames a viewer shows and the directory its exports go to */
public class ACVData {

	private Vector frames;
	private String parentDir;

	public ACVData(Vector frames, String parentDir) {
		this.frames = frames;
		this.parentDir = parentDir;
	}

	public Vector getFrames() {
		return frames;
	}

	public String getParentDir() {
		return parentDir;
	}
}
