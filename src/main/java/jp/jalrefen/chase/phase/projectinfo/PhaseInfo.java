/*
 * Holds one phase sub-project's file-name entries and its directory. It finds the input file and
 * the F_POT entries among those entries. ProjectInfo builds it from a block's fnamesdata entries
 * and reports it as SubProjectInfo.PHASE.
 */
package jp.jalrefen.chase.phase.projectinfo;

import java.util.Vector;

import jp.jalrefen.chase.inputinterface.InputInterface;
import jp.jalrefen.chase.inputinterface.InputInterfacePrimitiveEntry;

public class PhaseInfo extends SubProjectInfo{

	private String path;
	private String type;
	private InputInterface inputInterface;
	private InputInterfacePrimitiveEntry[] fnames; 
	
	public static final String SCF = "scf";
	public static final String BAND = "band";
	public static final String DOS = "dos";

	/**
	 * Leaves fnames null, so setFnames must run before getInputFileName or getPPFiles, because
	 * both loop over it.
	 */
	protected PhaseInfo() {}
	
	protected PhaseInfo(InputInterfacePrimitiveEntry[] fnames) {
		this.fnames = fnames;
	}
	
	protected PhaseInfo(InputInterfacePrimitiveEntry[] fnames, String path) {
		this.fnames = fnames;
		this.path = path;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public int getProjectType() {
		return SubProjectInfo.PHASE;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public String getDirectory() {
		return path;
	}
	
	public void init() {}
	
	public InputInterface getInputInterface() {
		return inputInterface;
	}
	
	public InputInterfacePrimitiveEntry[] getFnames() {
		return fnames;
	}
	
	/**
	 * Joins the directory and the F_INP value with the platform separator, e.g. /work/p and
	 * input.data give /work/p/input.data.
	 */
	public String getInputFilePath() {
		return path+System.getProperty("file.separator")+getInputFileName();
	}
	
	/**
	 * Returns the first match on the exact trimmed name F_INP, or null when no entry matches.
	 */
	public String getInputFileName() {
		for(int i=0; i<fnames.length; i++) {
			if(fnames[i].getName().trim().equals("F_INP")){
				return fnames[i].getValue();
			}
		}
		
		return null;
	}
	
	/**
	 * Collects F_POT(1), F_POT(2) and so on in array order, and returns null rather than an empty
	 * array when none exist.
	 */
	public String[] getPPFiles() {
		
		Vector ppvec = new Vector();
		
		for(int i=0; i<fnames.length; i++) {
			if(fnames[i].getName().trim().startsWith("F_POT")){
				ppvec.addElement(fnames[i].getValue());
			}
		}
		
		if(ppvec.size() == 0) return null;
		
		String[] ret = new String[ppvec.size()];
		
		for(int i=0; i<ppvec.size(); i++){
			ret[i] = (String)ppvec.get(i);
		}
		
		return ret;
	}
	
	protected void setFnames(InputInterfacePrimitiveEntry[] fnames) {
		this.fnames = fnames;
	}	
	
}
