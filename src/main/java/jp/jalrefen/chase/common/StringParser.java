/*
 * Strips the user's home-directory prefix from a project path by character count.
 */
package jp.jalrefen.chase.common;

import jp.jalrefen.chase.phase.PhaseFrame;

public class StringParser {

	String str;
	PhaseFrame frame;
	
	public StringParser() {}
	
	public StringParser(final String str) {
		this.str = str;
	}
	
	public void setString(final String str) {
		this.str = str;
	}
	
	public String getString() {
		return str;
	}
	
	public String getIniDirForHEP(final String projdir) {
		
		String inidir = new String();
		String homedir = new String(); 

		homedir = System.getProperty("user.home");
		char c_projdir[] = projdir.toCharArray();
		char c_homedir[] = homedir.toCharArray();
		
		// Skips as many characters as the home path has, without checking that projdir starts with
		// it. For example, home "/home/u" (7) and "/home/u/proj" give "/proj", and a shorter
		// projdir gives "".
		for (int i = c_homedir.length; i < c_projdir.length; i++) {
			inidir += c_projdir[i];
		}

		if (inidir != null) {
			return inidir;
		} else {
			return "";
		}
		
	}

}
