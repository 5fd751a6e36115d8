/*
 * Contract for components registered with ConfigDataManager, which polls needsUpdate and then
 * calls configDataUpdate.
 */
package jp.jalrefen.chase.acviewer;

/**
 *
ConfigDataListenerを実装したクラスがコンポーネントとして持つべきメソッドをの定義.
 */

public interface ConfigData{

	public void configDataUpdate();//Min..やLen...などのアップデート
        public void configDataUpdate(boolean rescaleOnCombobox);//Min..やLen...などのアップデート

	public boolean needsUpdate();//更新が必要かどうか
}
