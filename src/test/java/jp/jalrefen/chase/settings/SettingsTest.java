/*
 * Checks values read from the installed settings. Global property sets 0, 1 and 2 each hold a
 * given key. ElementInfo maps the symbol Si to the number 14 and back, and gives a mass as a
 * string that begins with "51195.5".
 */
package jp.jalrefen.chase.settings;

import static org.junit.Assert.*;

import jp.jalrefen.chase.common.ElementInfo;

import org.junit.Test;

public class SettingsTest {

	@Test
	public void settingsLoadFromTheInstalledFiles() {
		assertEquals("false", PropertiesManager.getGlobalProperties(0).getProperty("mpienable"));
		assertEquals("20", PropertiesManager.getGlobalProperties(2).getProperty("PPSIZE_MAX_PHASE"));
		assertEquals("true", PropertiesManager.getGlobalProperties(1).getProperty("draw_cell"));
		ElementInfo el = new ElementInfo();
		assertEquals(14, el.getNumberFromSymbol("Si"));
		assertEquals("Si", el.getSymbolFromNumber(14));
		assertTrue(el.getMassFromSymbol("Si").startsWith("51195.5"));
	}
}
