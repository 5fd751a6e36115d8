/*
 * Reads <chase.home>/install/install_files/files, whose keys give the file names the other
 * settings classes use; it needs no installation table itself.
 */
package jp.jalrefen.chase.settings;

class InstallationProperties extends GlobalProperties{

	protected InstallationProperties(){}

	@Override
	protected void setFileName() {

		fileName = instDir + FS + "install" + FS + "install_files" + FS + "files";

	}

	@Override
	public String getFileName() {

		return this.fileName;
	}


	@Override
	public int getPropertyType() {

		return PropertiesManager.PROPERTIES_INSTALLATION;
	}

}
