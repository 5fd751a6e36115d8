/*
 * Runs one command string through ExternalProgramExecuter on its own thread; failures are printed
 * and logged, never thrown back to the creator.
 */
package jp.jalrefen.chase.common;

import org.apache.log4j.Logger;

public class MyThread extends Thread{

	private static Logger logger=Logger.getLogger(MyThread.class.getName());

	private String exeString;
	
	public MyThread(String exeString){
		this.exeString=exeString;
		// Starts at once, so constructing the object launches the command.
		start();
	}
	
	/**
	* <p>reset executing string
	* 
	*/
	public void setExeString(String exeString){
		this.exeString=exeString;
	}

	/**
	* <p>run
	* 
	*/
	public void run(){
		try{
			ExternalProgramExecuter.execute(exeString);
		}
		catch (Exception exception){
			exception.printStackTrace();
			logger.error("failed execution of: "+exeString);
		}
	}
}
