package jp.jalrefen.chase.common;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import jp.jalrefen.chase.settings.GlobalProperties;
import jp.jalrefen.chase.settings.PropertiesManager;

/**
 * Writes submit.sh or submit.bat into the project directory and runs it in a background thread.
 */
public class LocalScriptExecuter{
	
	// script type 
	final public static int	 PHASE=0;
	final public static int	 EKCAL=1;
	final public static int	 CIAO=2;
	final public static int	 ABCAP=3;
	
	// properties information
	private final String LS=System.getProperty("line.separator");
	private final String FS=System.getProperty("file.separator");
	private final String submitSh="submit.sh";
	private final String submitBat="submit.bat";
	private final String whiteSpace=" ";
	
	// information
	private int scriptType=-1;
	
	// MPI information
	private int np;                 // for all
	private int ne, nk;             // for PHASE

	// directory information
	private String projDir;

	// message box
	private MyMessageBox mbox=new MyMessageBox();

	// OS information
	private boolean isWindows=false;

	

	public LocalScriptExecuter(){
		// An os.name starting with "windows" in any case selects the .bat branch and disables MPI.
		this.isWindows=System.getProperty("os.name").toLowerCase().startsWith("windows");
	}

	/**
	* The type is defined as PHASE or EKCAL.
	*
	* @param script type 
	* 
	*/

	public LocalScriptExecuter(int scriptType){
		this.scriptType=scriptType;
		this.isWindows=System.getProperty("os.name").toLowerCase().startsWith("windows");
	}

	/**
	 * Lets the caller choose the OS branch regardless of the running system.
	 */
	public LocalScriptExecuter(int scriptType, boolean isWindows){
		this.scriptType=scriptType;
		this.isWindows=isWindows;
	}
	/**
	* <p>set the script type
	*
	* @param script type 
	* 
	*/
	
	public void setScriptType(int scriptType){
		this.scriptType=scriptType;
	}
	
	/**
	* <p>set the MPI parameters
	*
	* @param np: number of total processes 
	* 
	*/
	public void setMPIParams(int np){
		this.np=np;
	}

	/**
	* <p>set the MPI parameters for PHASE
	*
	* @param ne: number of processes for band index
	* @param nk: number of processes for k point
	* 
	*/
	public void setMPIParamsPhase(int ne, int nk){
		this.ne=ne;
		this.nk=nk;
	}

	/**
	* <p>set the projDir
	*
	* @param projDir: project directory 
	* 
	*/
	public void setProjDir(String projDir){
		this.projDir=projDir;
		if (! projDir.trim().endsWith(System.getProperty("file.separator"))){
			projDir=projDir+System.getProperty("file.separator");
		}
	}

	/**
	* <p>execute the script
	* 
	*/
	public boolean execute() throws Exception{
		return executeScript();
	}

	/**
	* <p>execute the script
	* 
	*/
	private boolean executeScript() throws Exception{

		GlobalProperties prop=PropertiesManager.getGlobalProperties(0);
		boolean bret=true;

		// get program path
		String exePath=new String();
		// Only PHASE and EKCAL set a program path here.
		if (scriptType==PHASE){
			exePath=System.getProperty("chase.home")
				+FS+prop.getProperty("phasedir")
				+FS+"phase";
		}
		else if (scriptType==EKCAL){
			exePath=System.getProperty("chase.home")
				+FS+prop.getProperty("ekcaldir")
				+FS+"ekcal";
		}
		if (this.isWindows){
			exePath=exePath+".exe";
		}

		String check
			=" ... check Preferences -> program paths";
		// check existances of path
		if (exePath==null){
			mbox.setText("could not find executable file "+check);
			return false;
		}
		if (! (new File(exePath)).exists()){
			mbox.setText("could not find "+exePath+check);
			return false;
		}
		exePath=Utils.getPathDQ(exePath);

		String mpirunPath="";
		String nee="";
		String nke="";
		String npe="";
		// The MPI launcher is used only when mpienable parses as true and the OS is not Windows.
		// Otherwise mpirunPath and the ne, nk and np arguments stay empty. For example, np=8, ne=2
		// and nk=4 give "-np 8 ... ne=2 nk=4".
		if (new Boolean(prop.getProperty("mpienable")).booleanValue() && !this.isWindows){ // MPI is not used on Windows
			mpirunPath=prop.getProperty("mpirunpath");
			if (mpirunPath==null){
				mbox.setText("could not find mpirun "+check);
				return false;
			}
			if (! (new File(mpirunPath)).exists()){
				mbox.setText("could not find mpirun "+check);
				return false;
			}
			mpirunPath=Utils.getPathDQ(mpirunPath);

			nee="ne="+ne;
			nke="nk="+nk;
			npe="-np "+np;
		}

		// make submission script 
		String exeString="";
		String submit=new String();
		// Ensures a separator before the file name, so "/work/proj" becomes
		// "/work/proj/submit.sh".
		if (!projDir.endsWith(FS)){
			projDir=projDir+FS;
		}
		if (this.isWindows){
			submit=projDir+submitBat;
		}
		else{
			submit=projDir+submitSh;
			// The shebang line is written only for the Unix script.
			exeString="#!/bin/sh"+LS;
		}

		// cd projDir
		exeString=exeString+"cd "+Utils.getPathDQ(projDir)+LS;

		if (this.isWindows){
			exeString=exeString
				+"cmd.exe /c "
				+exePath+" ";
			exeString=exeString+"> Log &";
		}
		else if (scriptType==PHASE){
			exeString=exeString
				+mpirunPath+" "+npe+" ";
			exeString=exeString
				+exePath+" "+nee+" "+nke+" ";
			// The trailing & runs the program in the background, so the script returns at once.
			exeString=exeString+"> errLog 2>&1 &"+LS;
		}
		else if (scriptType==EKCAL){
			exeString=exeString+
				mpirunPath+" "+
				exePath+" > errLog 2>&1 &"+LS;
		}

		FileWriter fwriter=new FileWriter(submit);
		try {
			BufferedWriter bwriter=new BufferedWriter(fwriter);
			bwriter.write(exeString, 0, exeString.length());
			bwriter.flush();
		} finally {
			fwriter.close();
		}

		if (!this.isWindows){
			// The script is run directly by path, so it is made executable first: rwx for the
			// owner and read for others.
			Process process
				=Runtime.getRuntime().exec(new String[]{"chmod", "744", submit});
			process.waitFor();
		}

		// execute submission script in thread
		MyThread myth
			=new MyThread(Utils.getPathDQ(submit));
	
		return bret;
	}
}
