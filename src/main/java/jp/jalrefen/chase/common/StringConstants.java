/*
 * Holds one shared static tag string; the private constructor prevents instances.
 */
package jp.jalrefen.chase.common;

import org.apache.log4j.Logger;

public class StringConstants {

	private static Logger logger = Logger.getLogger(StringConstants.class.getName());
	
	public static String phase_atom_tag = "structure.atom_list.atoms";

	private StringConstants() {}

}
