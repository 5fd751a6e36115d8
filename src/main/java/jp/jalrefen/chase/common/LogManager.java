/*
 * Collects status text in eight separate string buffers. Each buffer has a clear method that
 * empties it, a set method that appends one line, and a get method that returns the text gathered
 * so far. The buffers are independent of each other. A caller must clear a buffer before filling
 * it again, otherwise the new lines are added after the old ones.
 */
package jp.jalrefen.chase.common;

public class LogManager {
	private String phaseinpstatpp;    //phase.inp stat pp
	private String ppstat;                     //phase.out PP stat
	private String xctype;               //phase.inp stat xctype
	private String el;                                   //element list
	private String alel;
	private String PPel;                                   //pseudo potential element list
	private String solcm;
	private String cm;
	/**
	 * Line terminator appended after every stored value, taken from ConstParameters.
	 */
	private String CR = ConstParameters.CR;
	
	
	/**
	 * Every buffer starts empty, so a get before any set returns an empty string rather than null.
	 */
	public LogManager (){
		phaseinpstatpp = new String();
		ppstat = new String();
		xctype = new String();
		el = new String();
		alel = new String();
		cm = new String();
		PPel=new String();
		solcm=new String();
	}
	//----------------clear Method-------------------------
	public void clearPhaseInpStatPP(){
		phaseinpstatpp = new String();
	}
	
	public void clearPhaseInpStatXCType(){
		xctype = new String();
	}

	public void clearPhaseInpStatEl(){
		el = new String();
	}
	
	public void clearPhaseInpStatAlEl(){
		alel = new String();
	}
	
	public void clearPhaseInpStatPPEl(){
		PPel = new String();
	}
	public void clearPhaseInpStatSolCm(){
		solcm = new String();
	}
	public void clearPhaseInpStatCm(){
		cm = new String();
	}
	public void clearPhasePPStat(){
		ppstat = new String();
	}
	
	//-----------------set Method (appends a line) -------------------------
	public void setPhaseInpStatPP(String value){
		// Appends rather than replaces: setting "a" then "b" gives "a" + CR + "b" + CR, and every
		// other set method works the same way.
		phaseinpstatpp += (value + CR);
	}
		
	public void setPhaseInpStatXCType(String value){
		xctype += (value + CR);
	}
	
	public void setPhaseInpStatEl(String value){
		el += (value + CR);
	}
	
	public void setPhaseInpStatAlEl(String value){
		alel += (value + CR);
	}
	
	public void setPhaseInpStatPPEl(String value){
		PPel += (value + CR);
	}
	
	public void setPhaseInpStatSolCm(String value){
		solcm += (value + CR);
	}
	
	public void setPhaseInpStatCm(String value){
		cm += (value + CR);
	}
	
	public void setPhasePPStat(String value){
		ppstat += (value + CR);
	}
	//-------------------get Method --------------------------
	
	public String getPhaseInpStatPP(){
		return phaseinpstatpp;
	}
	
	public String getPhaseInpStatXCType(){
		return xctype;
	}
	public String getPhaseInpStatEl(){
		return el;
	}
	public String getPhaseInpStatAlEl(){
		return alel;
	}
	public String getPhaseInpStatPPEl(){
		return PPel;
	}
	public String getPhaseInpStatSolCm(){
		return solcm;
	}
	public String getPhaseInpStatCm(){
		return cm;
	}
	public String getPhasePPStat(){
		return ppstat;
	}
}
