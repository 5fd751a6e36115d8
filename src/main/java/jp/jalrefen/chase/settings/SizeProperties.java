/*
 * Settings file at <user.home>/.chase/<installation's sizeinfo value>, loaded when built and
 * tagged with the PROPERTIES_SIZE type code.
 */
package jp.jalrefen.chase.settings;

class SizeProperties extends GlobalProperties {

	protected SizeProperties( InstallationProperties installation ) {
		super( installation );
	}

	@Override
	protected void setFileName() {
		fileName = chaseHomeDir + FS + installation.getProperty( "sizeinfo" );
	}

	@Override
	public String getFileName() {
		return fileName;
	}

	@Override
	public int getPropertyType() {
		return PropertiesManager.PROPERTIES_SIZE;
	}

}
