package jp.jalrefen.chase.acviewer;

import java.util.Arrays;

import org.apache.log4j.Logger;

/*
 * NewElementCreater : adds the elements of a configuration that the element table lacks (grey,
 * display radius 0.1, covalent radius 1.0)
 */
public class NewElementCreater {

	private static Logger logger = Logger.getLogger(NewElementCreater.class.getName());

	private ACVDataManager mACVD;
	private ConfigDataManager mCD;

	public NewElementCreater(ACVDataManager mACVD, ConfigDataManager mCD) {
		this.mACVD = mACVD;
		this.mCD = mCD;
	}

	/** returns the number of elements added */
	public int createNewElement() {
		int count = 0;
		String[] elements = mCD.getElements();
		for (int i = 0; i < elements.length; i++) {
			if (elements[i] == null || elements[i].trim().length() == 0
					|| Arrays.asList(mACVD.getElement()).contains(elements[i])) continue;
			logger.info("new element: " + elements[i]);
			mACVD.addElement(elements[i], new float[] { 0.5f, 0.5f, 0.5f }, 0.1f, 1.0);
			count++;
		}
		return count;
	}
}
