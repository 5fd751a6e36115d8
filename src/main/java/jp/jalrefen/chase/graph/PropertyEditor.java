package jp.jalrefen.chase.graph;

/*
 * PropertyEditor : a sub-window of a GraphPanel, disposed together with it
 */
public interface PropertyEditor {
	public void dispose();
}
