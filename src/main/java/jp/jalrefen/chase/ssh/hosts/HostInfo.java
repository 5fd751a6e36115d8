/*
 * Holds a host's name and an ordered list of tag/value pairs. Setting a tag updates the matching
 * entry in place or appends a new one, so each tag occurs once and keeps the position where it was
 * first set. Every lookup is a linear scan of that list.
 */
package jp.jalrefen.chase.ssh.hosts;

import java.util.Vector;

import jp.jalrefen.chase.common.TaggedString;

import org.apache.log4j.Logger;

/*
 * HostInfo : a host's name and its properties (address, username, bindir, basedir, mpidir,
 * savepass, password) in the order they were set
 */
public class HostInfo implements Cloneable {

	private static Logger logger = Logger.getLogger(HostInfo.class.getName());

	private String name;

	private Vector props = new Vector();

	public HostInfo(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Tags are compared with equals, so they are case-sensitive; a changed value keeps its entry's
	 * position.
	 */
	public void setProperty(String tag, String value) {
		for (int i = 0; i < props.size(); i++) {
			TaggedString ts = (TaggedString) props.get(i);
			if (ts.getTag().equals(tag)) {
				ts.setValue(value);
				return;
			}
		}
		props.add(new TaggedString(tag, value));
	}

	/** null when the property is not set */
	public String getProperty(String tag) {
		for (int i = 0; i < props.size(); i++) {
			TaggedString ts = (TaggedString) props.get(i);
			if (ts.getTag().equals(tag)) {
				return ts.getValue();
			}
		}
		return null;
	}

	public TaggedString[] getHostProperties() {
		// The array is new, but its elements are the stored TaggedString objects themselves.
		return (TaggedString[]) props.toArray(new TaggedString[props.size()]);
	}

	public String getPasswordString() {
		return getProperty("password");
	}

	public void setPasswordString(String password) {
		setProperty("password", password);
	}

	public void setSavePassword(boolean savepass) {
		setProperty("savepass", String.valueOf(savepass));
	}

	void debug() {
		logger.debug("host: " + name);
		for (int i = 0; i < props.size(); i++) {
			TaggedString ts = (TaggedString) props.get(i);
			// The password is left out of the debug log.
			if (!ts.getTag().equals("password")) {
				logger.debug("  " + ts.getTag() + "=" + ts.getValue());
			}
		}
	}

	/**
	 * Builds a new HostInfo through setProperty instead of calling super.clone; each entry becomes
	 * a new TaggedString in the same order, so setting values on the copy leaves the original
	 * unchanged.
	 */
	public Object clone() {
		HostInfo ret = new HostInfo(name);
		for (int i = 0; i < props.size(); i++) {
			TaggedString ts = (TaggedString) props.get(i);
			ret.setProperty(ts.getTag(), ts.getValue());
		}
		return ret;
	}
}
