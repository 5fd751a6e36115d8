/*
 * Hands out one shared settings table per type code, creating each lazily on first request and
 * caching it in a static field. The installation table is built first because every other table
 * reads its file name from it. The ACV table is also seeded with defaults read from a properties
 * resource on the classpath.
 */
package jp.jalrefen.chase.settings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public class PropertiesManager {

	/** CHASEの設定に関するプロパティファイル */
	public static final int PROPERTIES_CHASE = 0;

	/** ADVISORの設定に関するプロパティファイル*/
	public static final int PROPERTIES_ACV = 1;

	/** サイズファイルに関するプロパティファイル */
	public static final int PROPERTIES_SIZE = 2;

	/** 元素情報に関するプロパティファイル */
	public static final int PROPERTIES_ELEMINFO = 3;

	/** CHASEのインストールに関するプロパティファイル */
	public static final int PROPERTIES_INSTALLATION = 4;

	/**各プロジェクトの開始を行うタイミングを記録するためのファイル*/
	public static final int PROPERTIES_LAST_USED_DIR = 5;

	/** ウィンドウ保存用のファイル */
	public static final int PROPERTIES_WINDOW = 6;


	/** 各ファイルのPropertiesオブジェクト */
	private static InstallationProperties installation;
	private static GlobalProperties Chase;
	private static GlobalProperties ACV;
	private static GlobalProperties Size;
	private static GlobalProperties Element;
	private static GlobalProperties Last_used_dir;
	private static GlobalProperties windows;

	private static Logger logger = Logger.getLogger(PropertiesManager.class.getName());

	/**
	 * Returns the cached table for propertyType, or null after a debug log for any code without a
	 * branch; PROPERTIES_INSTALLATION (4) has no branch, so the installation table itself is not
	 * returned here.
	 */
	public static GlobalProperties getGlobalProperties( int propertyType ){

		if( installation == null ){

			installation = new InstallationProperties();

		}

		if( propertyType == PROPERTIES_CHASE ){

			if( Chase == null ){

				Chase = new ChaseProperties( installation );

			}

			return Chase;

		}else if( propertyType == PROPERTIES_ACV ){

			if( ACV == null ){

				// acvconfig ファイルが見つからない場合にはjarファイルからプロパティ値を求める
				InputStream inStream = GlobalProperties.class.getResourceAsStream(
				                                                                  "/jp/jalrefen/chase/settings/acvconfig.properties");

				Properties props = new Properties();

				try {

					// An IOException while reading the resource is ignored, leaving the defaults
					// with whatever was read before it.
					props.load(inStream);

				} catch (IOException ioe) {

				} finally {

					if( inStream != null ){
						try {
							inStream.close();
						} catch (IOException e) {
						}
					}

				}

				// Built after the resource stream is closed; the defaults are only consulted for
				// keys missing from the user's acvconfig file.
				ACV = new ACVProperties( installation, props );

			}

			return ACV;

		}else if( propertyType == PROPERTIES_SIZE ){

			if( Size == null ){

				Size = new SizeProperties( installation );

			}

			return Size;

		}else if( propertyType == PROPERTIES_ELEMINFO ){

			if( Element == null ){

				Element = new ElementProperties( installation );

			}

			return Element;

		}else if( propertyType == PROPERTIES_LAST_USED_DIR ){

			if( Last_used_dir == null ){

				Last_used_dir = new LastUsedDirProperties( installation );

			}

			return Last_used_dir;

		}else if( propertyType == PROPERTIES_WINDOW ){

			if( windows == null ){

				windows = new WindowProperties( installation );

			}

			return windows;

		}else{

			logger.debug( "wrong property type" );
			return null;

		}

	}


}
