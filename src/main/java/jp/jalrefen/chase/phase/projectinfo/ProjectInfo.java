/*
 * Loads a project description from project.c3p in a base directory and turns its listed
 * sub-projects into SubProjectInfo objects. The constructor parses the file with DataManager and
 * lets ProjectIntegretyChecker gather the entries under project/subprojects. getSubProjectInfo
 * then maps one entry, whose name is a block and whose value is a type, to a PhaseInfo built from
 * that block's fnamesdata entries. The InputInterface's current block selection is shared state,
 * so each lookup restarts from selectRoot.
 */
package jp.jalrefen.chase.phase.projectinfo;

import java.util.Calendar;

import jp.jalrefen.chase.inputinterface.DataManager;
import jp.jalrefen.chase.inputinterface.InputInterface;
import jp.jalrefen.chase.inputinterface.InputInterfacePrimitiveEntry;

import org.apache.log4j.Logger;

public class ProjectInfo {

	private static Logger logger = Logger.getLogger(ProjectInfo.class.getName());
	public static final String PROJECTFILE_NAME = "project.c3p"; 
	
	private final String FS = System.getProperty("file.separator");
	
	private String baseDir;
	private String projectFile;
	private InputInterface inputInterface;
	private InputInterfacePrimitiveEntry[] subprojs;
	
	public ProjectInfo(String baseDir) {
		this.baseDir = baseDir;
		projectFile = baseDir+FS+PROJECTFILE_NAME;
	
		DataManager dm = new DataManager(projectFile, true);
		dm.parse();
		inputInterface = dm.getInputInterface();

		ProjectIntegretyChecker checker = new ProjectIntegretyChecker(inputInterface);
		checker.check();
		
		// Stays null when the file lacks a project or subprojects block, and then getSubProjects
		// returns null.
		subprojs = checker.getSubProjects();
		
		if(subprojs != null) {
			for(int i=0; i<subprojs.length; i++) {
				logger.debug("found subproject: "+subprojs[i].getName()+", project type: "+subprojs[i].getValue());
			}
		}
		
		debug();	
	}
	
	public String getProjectDirectory() {
		return baseDir;
	}
	
	public InputInterface getInfo() {
		
		return inputInterface;
	}
	
	/**
	 * The index must lie within getSubProjects(). Only the type scf yields a PhaseInfo, and any
	 * other type returns null.
	 */
	public SubProjectInfo getSubProjectInfo(int index) {
		
		String type = subprojs[index].getValue().trim();
		String name = subprojs[index].getName().trim();
		
		if(type.equals("scf")) {
			return createPhaseInfo(name, type);
		}
			
		return null;
	}
	
	public InputInterfacePrimitiveEntry[] getSubProjects() {
		return subprojs;
	}
	
	/**
	 * Leaves the selection at \P/fnamesdata. createPhaseInfo calls selectRoot first, so it is
	 * unaffected.
	 */
	private void debug() {
	
		inputInterface.scanList();
		inputInterface.selectRoot();
		inputInterface.selectBlock("\\P");
		inputInterface.selectBlock("fnamesdata");
		
		InputInterfacePrimitiveEntry entry = inputInterface.getPrimitiveEntry("F_INP");
		logger.debug(entry.getName()+": "+entry.getValue());
		
		entry = inputInterface.getPrimitiveEntry("F_POT(1)");
		logger.debug(entry.getName()+": "+entry.getValue());
		logger.debug("project file: "+projectFile);
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1, and HOUR is the 12-hour field.
		logger.debug("the time is: "+calendar.get(Calendar.YEAR)
				     +"/"+(calendar.get(Calendar.MONTH)+1)
				     +"/"+calendar.get(Calendar.DAY_OF_MONTH)
					 +" "+calendar.get(Calendar.HOUR)
					 +":"+calendar.get(Calendar.MINUTE)
					 +":"+calendar.get(Calendar.SECOND)
					 +" ("+calendar.getTimeZone().getDisplayName()+")");
		
	}
	
	private PhaseInfo createPhaseInfo(String blockName, String type) {
		// Block \P maps to baseDir itself, while another block such as sub1 under /work/p gives
		// /work/p/sub1.
		String subpath = FS+blockName;
		if(blockName.trim().equals("\\P")) subpath="";
		inputInterface.selectRoot();
		// The && means fnamesdata is selected only after the named block is found, and either
		// block missing gives null.
		if(inputInterface.selectBlock(blockName) && inputInterface.selectBlock("fnamesdata")){
			InputInterfacePrimitiveEntry[] fnames = inputInterface.getAllPrimitiveEntries();
			PhaseInfo pi = new PhaseInfo(fnames, baseDir+subpath);
			pi.setType(type);
			return pi;
		}
		
		return null;
	}
	
}
