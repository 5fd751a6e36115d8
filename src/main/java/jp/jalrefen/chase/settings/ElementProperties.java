/*
 * Settings file at <user.home>/.chase/<installation's elementinfo value>, loaded when the instance
 * is built and tagged with the PROPERTIES_ELEMINFO type code.
 */
package jp.jalrefen.chase.settings;

class ElementProperties extends GlobalProperties {

	protected ElementProperties( InstallationProperties installation ) {
		super( installation );
	}

	@Override
	protected void setFileName() {
		fileName = chaseHomeDir + FS + installation.getProperty( "elementinfo" );
	}

	@Override
	public String getFileName() {
		return fileName;
	}

	@Override
	public int getPropertyType() {
		return PropertiesManager.PROPERTIES_ELEMINFO;
	}

}
