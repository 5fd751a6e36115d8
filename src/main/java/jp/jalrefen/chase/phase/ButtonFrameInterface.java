/*
 * Declares three actions an input frame offers: save, save and close, and close without saving.
 */
package jp.jalrefen.chase.phase;

public interface ButtonFrameInterface{

	/** 保存 */
	public void save();

	/** 保存し閉じる */
	public void saveClose();

	/** 入力編集をキャンセルし閉じる。 */
	public void close();
}
