package jp.jalrefen.chase.common;

import java.net.URL;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;

/*
 * XMLUtils : XML helpers
 */
public class XMLUtils {

	private static Logger logger = Logger.getLogger(XMLUtils.class.getName());

	/** the document at url, null on any error */
	public static Document getDocumentFrom(URL url) {
		try {
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			return builder.build(url);
		} catch (Exception e) {
			logger.error("failed to read: " + url);
			return null;
		}
	}
}
