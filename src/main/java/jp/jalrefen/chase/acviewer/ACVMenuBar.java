/*
 * Menu bar filled at construction: it takes the parent panel's data managers and data, builds an
 * ACVMenu from the plugin parser and adds each returned menu in array order, so the bar's
 * left-to-right order follows the parser's array.
 */
package jp.jalrefen.chase.acviewer;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.apache.log4j.Logger;

public class ACVMenuBar extends JMenuBar{

	private static Logger logger=Logger.getLogger(ACVMenuBar.class.getName());
	/** MainPanelクラス */
	private MainPanel parent;
	/** ACVDataManagerクラス */
	private ACVDataManager mACVD;
	/** ConfigDataManagerクラス */
	private ConfigDataManager mCD;
	private ACVData acvdata;

	public ACVMenuBar(MainPanel parent){
		this.parent = parent;
		mACVD=parent.getACV();
		mCD=parent.getCD();
		acvdata=parent.getData();
		ACVMenu menu=new ACVMenu(parent);
		createMenu(menu.getMenus());
	}

	private void createMenu(JMenu[] menus){
	        for(int i=0;i<menus.length;i++){
		add(menus[i]);
		}
	}
}
