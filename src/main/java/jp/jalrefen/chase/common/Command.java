package jp.jalrefen.chase.common;

import java.util.EventObject;

/**
 * 
 * interface for command parsers.
 * 
 */
public interface Command {

    /**
     * Runs the command in response to the given event.
     */
    public void execute(EventObject evt);
}
