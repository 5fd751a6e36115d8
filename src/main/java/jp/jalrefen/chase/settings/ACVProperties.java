/*
 * Settings file at <user.home>/.chase/<value of the installation's acvconfig key>; keys absent
 * from that file are looked up in the defaults table handed to the constructor.
 */
package jp.jalrefen.chase.settings;

import java.util.Properties;

class ACVProperties extends GlobalProperties {

	protected ACVProperties( InstallationProperties installation,
			Properties defaultProperties ) {
		super( installation, defaultProperties );
	}

	@Override
	protected void setFileName() {
				fileName = chaseHomeDir + FS + installation.getProperty( "acvconfig" );
	}

	@Override
	public String getFileName() {
		return fileName;
	}

	@Override
	public int getPropertyType() {
		return PropertiesManager.PROPERTIES_ACV;
	}

}
