package jp.jalrefen.chase.acviewer.scenegraphelements;

/**
 * 選択できるオブジェクトに与えるインターフェース。
 * 本インターフェースを実装すれば、選択可能になる。
 * 
 */
public interface Selectable {
    
    /**
     * このノードが選択されたときに呼び出されるinterfaceです。
     */
    
    public void selected(final AtomObject selectedObj);
    /**
     * このノードが選択解除されたときに呼び出されるinterfaceです。
     */
    public void deselected(final AtomObject selectedObj);
    /**
     * 選択されているすべてのオブジェクトを選択解除します。
     */
    public void deselectAll();
}
