/*
 * Holds pseudopotential fields as parallel string arrays plus one boolean flag. NumPot is used
 * only to size the initial arrays.
 */
package jp.jalrefen.chase.common;

/**
 * 
 * This class describes pseudopotential information.
 */
public class PPInfo {
	
	private int NumPot;
	
	private String[] natomn;
	private String[] ival;
	private String[] iloc;
	private String[] itpcc;
	private String[] pptype;
	private boolean bpptype;
	
	/**
	 * Each array starts with NumPot null entries. A negative NumPot throws
	 * NegativeArraySizeException.
	 */
	public PPInfo(final int NumPot) {
		this.NumPot = NumPot;
		natomn = new String[NumPot];
		ival = new String[NumPot];
		iloc = new String[NumPot];
		itpcc = new String[NumPot];
		pptype = new String[NumPot];
	}
	
	/**
	 * The setters store the given array itself without checking its length against NumPot, and the
	 * getters return that same array, so writes through it are shared.
	 */
	public void setNatomn(final String[] natomn) {
		this.natomn = natomn;
	}
	
	public void setIval(final String[] ival) {
		this.ival = ival;
	}
	
	public void setIloc(final String[] iloc) {
		this.iloc = iloc;
	}
	
	public void setItpcc(final String[] itpcc) {
		this.itpcc = itpcc;
	}
	
	public void setPPtype(final String[] pptype) {
		this.pptype = pptype;
	}
	
	public void setbPPtype(final boolean bpptype) {
		this.bpptype = bpptype;
	}
	
	public String[] getNatomn() {
		return natomn;
	}
	
	public String[] getIval() {
		return ival;
	}
	
	public String[] getIloc() {
		return iloc;
	}
	
	public String[] getItpcc() {
		return itpcc;
	}
	
	public String[] getPPtype() {
		return pptype;
	}
	
	public boolean getbPPtype() {
		return bpptype;
	}
	
}
