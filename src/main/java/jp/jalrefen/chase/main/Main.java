package jp.jalrefen.chase.main;

import jp.jalrefen.chase.common.XMLUtils;
import jp.jalrefen.chase.mainpanel.Chase;

import org.jdom.Document;

/*
 * Main : the start of the program; log4j configures itself from /log4j.properties
 */
public class Main {

	private static Chase root;

	public static void main(String[] args) {
		if (System.getProperty("chase.home") == null) {
			String home = System.getenv("CHASE_HOME");
			System.setProperty("chase.home", home != null ? home : System.getProperty("user.dir"));
		}
		// on the main thread: the splash sleeps in the constructor
		root = new Chase(true);
		root.display(true);
	}

	public static Chase getRootFrame() {
		return root;
	}

	/** the shipped default_properties.xml */
	public static Document getDefaultPropertiesDocument() {
		return XMLUtils.getDocumentFrom(Main.class.getResource("default_properties.xml"));
	}
}
