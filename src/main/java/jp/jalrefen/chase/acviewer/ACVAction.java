package jp.jalrefen.chase.acviewer;

import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;

import jp.jalrefen.chase.main.PluginLoader;

import org.apache.log4j.Logger;

/**
 * Base class for menu actions that are loaded by class name and keep the MainPanel they act on.
 */
public abstract class ACVAction implements ActionListener{

  private static Logger logger=Logger.getLogger(ACVAction.class.getName());
  protected MainPanel parent;

  public ACVAction(MainPanel parent){
    this.parent=parent;
  }

  /**
   * Loads the action class at the given path and creates it with its first declared constructor.
   * Returns null if loading fails.
   */
  public static ACVAction getAction(MainPanel parent, String path){
    ACVAction action=null;
    PluginLoader pl=new PluginLoader();
    try{
      Class cla=pl.loadClass(path);
      Constructor[] constructor=cla.getDeclaredConstructors();
      // getDeclaredConstructors gives no fixed order, so the class should declare just one
      // constructor, taking a MainPanel; otherwise newInstance fails and null is returned.
      action=(ACVAction)(constructor[0].newInstance(parent));
    }
    catch(Exception ex){
      logger.error("failed to load class: "+path+" ... contact ExampleCorp.");
      ex.printStackTrace();
    }
    return action;
  }
}
