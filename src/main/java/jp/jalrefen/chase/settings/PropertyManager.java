/*
 * Standalone settings helper: each instance reads the installation file
 * <chase.home>/install/install_files/files, uses its keys to pick one settings file by type code,
 * and loads that file into its own Properties table. Its type codes differ from
 * PropertiesManager's (here SIZE is 3 and ELEMINFO is 4). Project settings are loaded by
 * setProjDir, not at construction, and load failures only print a message and leave an empty
 * table.
 */
package jp.jalrefen.chase.settings;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class PropertyManager {
	
	// プロパティタイプ
	public static final int PROPERTY_CHASE      = 0;
	public static final int PROPERTY_ACV        = 1;
	public static final int PROPERTY_PROJ       = 2;
	public static final int PROPERTY_SIZE       = 3;
	public static final int PROPERTY_ELEMINFO   = 4;
	public static final int PROPERTY_SETTING_FILES    = 5;
	
	// 復帰コード
	public static final int NORMAL              =  0;
	public static final int ERR                 =  1;
	
	
	private final String FS      = System.getProperty("file.separator"); 
	private final String homeDir = System.getProperty("user.home");
	private final String instDir = System.getProperty("chase.home");
	
	// インストールファイルに記述してあるファイル名
	private final String fileSystem    = "chase.ini";
	private final String fileAcv       = "acvconfig";
	private final String fileProj      = "chase.par";
	private final String fileElementInfo = "elementinfo";
	private final String fileSize      = "sizeinfo";
	private final String fileFile      = "files";
	
	private String chaseHomeDir = homeDir + FS + ".chase";
	
	// プロパティファイル名
	private String propertyFile = new String();
	private String projdir = new String();
	// プロパティタイプ
	private int propertyType;
	
	
	private Properties prop = new Properties();
	// インストールファイル(files)で定義されたファイル
	private Properties propChaseInstall = new Properties();
	
	
	/**
	 * An unknown type code prints a message and leaves both the file name and the table empty.
	 */
	public PropertyManager(int propertyType) {
		this.propertyType = propertyType;

		// fileファイルを読み込む。
		loadChaseInstallPropertyFile();
		
		if( propertyType == PROPERTY_CHASE ){
			this.propertyFile = this.chaseHomeDir + FS + this.propChaseInstall.getProperty("chaseini");	
			loadPropertyFile();
		}else if( propertyType == PROPERTY_ACV ){
			this.propertyFile = this.chaseHomeDir + FS + this.propChaseInstall.getProperty(this.fileAcv);	
			loadPropertyFile();
		}else if( propertyType == PROPERTY_PROJ ){
			// projdir is still empty here, so the name is just chase.par and nothing is loaded
			// until setProjDir supplies the directory.
			this.propertyFile = this.projdir + this.fileProj;
		}else if( propertyType == PROPERTY_SIZE ){
			this.propertyFile = this.chaseHomeDir + FS + this.propChaseInstall.getProperty(this.fileSize);	
			loadPropertyFile();
		}else if( propertyType == PROPERTY_ELEMINFO ){
			this.propertyFile = this.chaseHomeDir + FS + this.propChaseInstall.getProperty(this.fileElementInfo);			
			loadPropertyFile();
		}else if( propertyType == PROPERTY_SETTING_FILES ){
			// Loads the installation file itself into prop, separately from the copy in
			// propChaseInstall.
			this.propertyFile = this.instDir + FS + "install" + FS + "install_files" + FS + this.fileFile;			
			loadPropertyFile();
		}else{
			System.out.println("invalid propertyType!");
		}

	}
	
	/**
	 * Leaves the type at 0 (PROPERTY_CHASE), the file name empty and both tables empty; nothing is
	 * loaded.
	 */
	public PropertyManager() {
	}

	
	
	
	
	// プロパティタイプの設定
	public void setPropertyType(int propertyType){
		// Only records the code, which setProjDir checks; no file is reloaded.
		this.propertyType = propertyType;
	}
	
	// プロパティファイル名の取得
	public String getFileName(){
		return this.propertyFile;
	}

	
	// プロパティ値の設定/取得
	public String getProperty(String key){
		return this.prop.getProperty(key);
	}
	public void setProperty(String key,String value){
		this.prop.setProperty(key, value);
	}
	
	// プロパティファイル保存
	public int storeProperty(){
		// Writes the whole table over the file and returns NORMAL, or ERR if opening or writing
		// fails.
		try{
			try(FileOutputStream out = new FileOutputStream(this.propertyFile)){
				this.prop.store(out,"last modification:");
			}
			return NORMAL;
		}catch(Exception e){
			return ERR;
		}
	}
	
	// プロジェクトディレクトリ設定
	public void setProjDir(String projdir){
		// projdir is joined to chase.par with no separator, so it must end in one: "/work/p1/"
		// gives "/work/p1/chase.par". For any other type the old file name is kept and reloaded
		// after the message.
		this.projdir = projdir;
		if( this.propertyType == PROPERTY_PROJ ){
			this.propertyFile = this.projdir + this.fileProj;
		}else{
			System.out.println("wrong property type!");
		}
			
		this.loadPropertyFile();
	}
	
	// propの取得
	public Properties getProp(){
		// Returns the live table; each reload replaces it, so a reference taken earlier stops
		// tracking later loads.
		return this.prop;
	}
	
	// プロパティファイルを読み込む
	private void loadPropertyFile(){
		
		try{
			// A fresh table on each load discards values set with setProperty before the reload.
			this.prop = new Properties();
			try(FileInputStream in = new FileInputStream(this.propertyFile)){
				this.prop.load(in);
			}
		}catch(Exception e){
			System.out.println("failed to load property file " + this.propertyFile);
		}
		
	}
	
	// インストールファイルを読み込む
	private void loadChaseInstallPropertyFile(){
		String installFile;
		installFile = this.instDir + FS + "install" + FS + "install_files" + FS + this.fileFile;
		try{
			this.propChaseInstall = new Properties();
			try(FileInputStream in = new FileInputStream(installFile)){
				this.propChaseInstall.load(in);
			}
		}catch(Exception e){
			System.out.println("failed to load property file " + installFile);
		}
		
	}

}
