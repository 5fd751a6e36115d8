/*
 * Declares a single stop() for objects that can be halted on request.
 */
package jp.jalrefen.chase.acviewer;

public interface Stoppable {
    public abstract void stop();
}
