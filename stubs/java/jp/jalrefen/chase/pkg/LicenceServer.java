/*
 * LicenceServer : a stand-in for the product's licence server, which cannot
 * be had here. It refuses every activation code; it makes no key and stores
 * nothing.
 */
package jp.jalrefen.chase.pkg;

import org.apache.log4j.Logger;

public class LicenceServer {

	private static Logger logger = Logger.getLogger(LicenceServer.class.getName());

	public static boolean activate(String code) {
		logger.info("licence server stand-in: activation refused");
		return false;
	}
}
