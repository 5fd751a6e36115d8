/*
 * File whose getName, when hasRegExp is set, gives the absolute path relative to parentdir instead
 * of the last path segment.
 */
package jp.jalrefen.chase.ssh.remotehostexecuter;

import java.io.File;

import org.apache.log4j.Logger;

public class RegExpFile extends File {

	private Logger logger = Logger.getLogger(RegExpFile.class.getName());
	private String parentdir;
	private boolean hasRegExp = false;

	public RegExpFile(String filename, String parentdir, boolean hasRegExp) {

		super(filename);
		this.parentdir = parentdir;
		this.hasRegExp = hasRegExp;

	}

	//with a regexp, the name is the path relative to parentdir.
	@Override
	public String getName() {

		if (hasRegExp == false) {

			return super.getName();

		}

		// Example: parentdir /a/b and path /a/b/c/d.txt skip the separator (sub 1) and give
		// c/d.txt; with /a/b/ sub is 0; a shorter path gives "".
		int sub = 1;

		if (parentdir.endsWith(System.getProperty("file.separator"))) {

			sub = 0;

		}

		String ret = "";

		try {

			ret = getAbsolutePath().substring(parentdir.length() + sub);

		} catch (StringIndexOutOfBoundsException ee) {

			ret = "";

		}

		return ret;

	}

}
