package jp.jalrefen.chase.main;

/*
 * PluginLoader : loads plug-in classes and resources named in the spec files
 */
public class PluginLoader extends ClassLoader {

	public PluginLoader() {
		super(PluginLoader.class.getClassLoader());
	}
}
