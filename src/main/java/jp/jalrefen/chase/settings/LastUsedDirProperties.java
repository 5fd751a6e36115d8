/*
 * Settings file at <user.home>/.chase/<installation's last_used_dir value>, read when built;
 * PropertiesManager hands out one shared instance for PROPERTIES_LAST_USED_DIR.
 */
package jp.jalrefen.chase.settings;

import org.apache.log4j.Logger;

public class LastUsedDirProperties extends GlobalProperties{

	private Logger logger = Logger.getLogger(LastUsedDirProperties.class.getName());

	public LastUsedDirProperties( InstallationProperties installation ){
		super(installation);
	}

	@Override
	protected void setFileName() {

		fileName = chaseHomeDir + FS + installation.getProperty( "last_used_dir" );

	}

	@Override
	public String getFileName() {

		return fileName;
	}

	@Override
	public int getPropertyType() {

		return PropertiesManager.PROPERTIES_LAST_USED_DIR;
	}

}
