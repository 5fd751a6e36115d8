package jp.jalrefen.chase.common;

/**
 * 
 * Interface for panels having post method
 * 
 */
public interface HasPost {
    /**
     * Performs the panel's post action; disablePost and enablePost switch it off and on.
     */
    public void post();
    public void disablePost();
    public void enablePost();
}
