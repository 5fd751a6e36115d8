package jp.jalrefen.chase.inputinterface.inputinterfacetable;

import java.net.URL;
import java.util.List;

import jp.jalrefen.chase.common.XMLUtils;
import jp.jalrefen.chase.inputinterface.InputInterface;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/*
 * InputInterfaceTableSpecManager : reads the table specs of an input file format, an XML file of the form
 *   <tablespecs>
 *     <table name="structure.atom_list.atoms">
 *       <column name="element" firstlettercaps="true"/>
 *       <column name="rx"/>
 *       <column name="ignored" ignoreonsave="true"/>
 *     </table>
 *   </tablespecs>
 */
public class InputInterfaceTableSpecManager {

	private static Logger logger = Logger.getLogger(InputInterfaceTableSpecManager.class.getName());

	private InputInterfaceTableSpec[] specs = new InputInterfaceTableSpec[0];

	public InputInterfaceTableSpecManager(URL url, InputInterface input) {
		Document doc = XMLUtils.getDocumentFrom(url);
		if (doc != null) {
			List tables = doc.getRootElement().getChildren("table");
			specs = new InputInterfaceTableSpec[tables.size()];
			for (int i = 0; i < specs.length; i++) {
				Element table = (Element) tables.get(i);
				List cols = table.getChildren("column");
				InputInterfaceTableColumns[] columns = new InputInterfaceTableColumns[cols.size()];
				for (int j = 0; j < columns.length; j++) {
					Element col = (Element) cols.get(j);
					columns[j] = new InputInterfaceTableColumns(col.getAttributeValue("name"),
						"true".equals(col.getAttributeValue("firstlettercaps")),
						"true".equals(col.getAttributeValue("ignoreonsave")));
				}
				specs[i] = new InputInterfaceTableSpec(table.getAttributeValue("name"), columns);
				logger.debug("table spec: " + specs[i].getName());
			}
		}
		input.setInputInterfaceTableSpecs(specs);
	}

	/** the spec of the block of that full name (a trailing '.table' and case ignored), null when there is none */
	public InputInterfaceTableSpec getTableSpec(String name) {
		if (name.endsWith(".table"))
			name = name.substring(0, name.length() - ".table".length());
		for (int i = 0; i < specs.length; i++) {
			if (specs[i].getName().equalsIgnoreCase(name))
				return specs[i];
		}
		return null;
	}
}
