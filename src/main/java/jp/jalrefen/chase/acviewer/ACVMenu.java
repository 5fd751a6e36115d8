/*
 * Fetches the menu array from the parent panel's plugin parser once at construction and hands it
 * out; getMenus asks the parser again only if the stored array is null.
 */
package jp.jalrefen.chase.acviewer;

import javax.swing.JMenu;

import org.apache.log4j.Logger;

/**
 *MenuとMenuItemのクラス
 */
public class ACVMenu{

	private Logger logger=Logger.getLogger(ACVMenu.class.getName());
	/** MainPanelクラス */
	private MainPanel parent;
	private JMenu[] menus;

	public ACVMenu(MainPanel parent){
		this.parent = parent;
		createMenus();
	}

	private void createMenus(){
                menus=parent.getPluginParser().getMenus();
	}

	protected JMenu[] getMenus(){
		if(menus==null) menus=parent.getPluginParser().getMenus();
		return menus;
	}
}
