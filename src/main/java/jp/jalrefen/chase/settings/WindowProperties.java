/*
 * Settings file at <user.home>/.chase/<installation's windows value>, loaded when built;
 * PropertiesManager keeps one shared instance for PROPERTIES_WINDOW.
 */
package jp.jalrefen.chase.settings;

import org.apache.log4j.Logger;

class WindowProperties extends GlobalProperties {

	private Logger logger = Logger.getLogger(WindowProperties.class.getName());

	public WindowProperties( InstallationProperties inst ){
		super(inst);

	}

	@Override
	protected void setFileName() {
		fileName = chaseHomeDir + FS + installation.getProperty( "windows" );

	}

	@Override
	public int getPropertyType() {
		return PropertiesManager.PROPERTIES_WINDOW;
	}

	@Override
	public String getFileName() {
		return fileName;
	}

}
