/*
 * Base for the settings tables, each a Properties map bound to one file. Every constructor stores
 * the installation table, asks the subclass for the path through setFileName, then loads that
 * file, so subclasses must build the path only from fields already set. Load and store failures
 * are logged at debug level, not thrown.
 */
package jp.jalrefen.chase.settings;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public abstract class GlobalProperties extends Properties {

	private static Logger logger = Logger.getLogger(GlobalProperties.class.getName());

	/** プロパティ値を保存するファイルのパス */
	protected String fileName;

	/** プロパティのタイプ */
	protected int propertyType;

	/** installationファイルのプロパティ値 */
	protected InstallationProperties installation;

	/** 各種ディレクトリ */
	protected final String FS = System.getProperty("file.separator");
	protected final String homeDir = System.getProperty("user.home");
	protected final String instDir = System.getProperty("chase.home");
	/**
	 * With user.home "/home/u" and separator "/", this is "/home/u/.chase".
	 */
	protected final String chaseHomeDir = homeDir + FS + ".chase";

	protected GlobalProperties(){

		setFileName();

		loadProperty();

	}


	protected GlobalProperties( InstallationProperties installation ){

		this.installation = installation;

		setFileName();

		loadProperty();

	}


	protected GlobalProperties( InstallationProperties installation,
								Properties defaultProperties ){
		// Defaults answer getProperty for missing keys; store writes only this table's own
		// entries.
		super( defaultProperties );

		this.installation = installation;

		setFileName();

		loadProperty();

	}


	protected abstract void setFileName();

	public abstract String getFileName();

	public abstract int getPropertyType();


	/**
	 * 対応するプロパティファイルの読み込み
	 */
	private void loadProperty(){

		try( FileInputStream in = new FileInputStream(fileName) ){

			super.load( in );

		}catch( Exception exc ){

			// A failed load leaves the table empty apart from any defaults.
			logger.debug( "failed to load from file: " + fileName );

		}

	}


	/**
	 * プロパティの格納
	 */
	public void storeProperty(){

		try( FileOutputStream out = new FileOutputStream(fileName) ){

			super.store( out, "last modification" );

		}catch( Exception exc ){

			logger.debug( "failed to store property to file: " + fileName );

		}

	}

}
