/*
 * Settings file at <user.home>/.chase/<installation's chaseini value>, loaded as soon as the
 * instance is built.
 */
package jp.jalrefen.chase.settings;

class ChaseProperties extends GlobalProperties {

	protected ChaseProperties( InstallationProperties prop ) {
		super( prop );
	}

	@Override
	protected void setFileName() {
		fileName = chaseHomeDir + FS + installation.getProperty( "chaseini" );
	}

	@Override
	public String getFileName() {
		return fileName;
	}

	@Override
	public int getPropertyType() {
		return PropertiesManager.PROPERTIES_INSTALLATION;
	}

}
