/*
 * Checks that a parsed project has a project block holding a subprojects block, and if so collects
 * the subprojects block's primitive entries. check must run before the getters. Until then, or
 * when a block is missing, both flags stay false and getSubProjects returns null.
 */
package jp.jalrefen.chase.phase.projectinfo;

import jp.jalrefen.chase.inputinterface.InputInterface;
import jp.jalrefen.chase.inputinterface.InputInterfacePrimitiveEntry;

import org.apache.log4j.Logger;

class ProjectIntegretyChecker {

	private static Logger logger = Logger.getLogger(ProjectIntegretyChecker.class.getName());
	
	private InputInterface inputInterface;
	private boolean project = false;
	private boolean subprojects = false;
	private InputInterfacePrimitiveEntry[] subs;
	
	
	protected ProjectIntegretyChecker(InputInterface inputInterface) {
		this.inputInterface = inputInterface;
	}
	
	protected void check() {
		inputInterface.selectRoot();
		
		project = inputInterface.selectBlock("project");
		if(project) {
			// Looked up only after the project block was found and selected.
			subprojects = inputInterface.selectBlock("subprojects");
		}
		
		logger.debug("has project tag: "+project);
		logger.debug("has sub projects: "+subprojects);
		
		if(subprojects) {
			subs = inputInterface.getAllPrimitiveEntries();
			if(subs != null) logger.debug("number of subprojects: "+subs.length); 
		}	
	}
	
	protected boolean hasProjectTag() {return project;}
	protected boolean hasSubProjects() {return subprojects;}
	protected InputInterfacePrimitiveEntry[] getSubProjects() {return subs;}
}
