package com.sydelio.mired.Interface;

/**
 * The one-argument notify is an overload, so it does not clash with the final no-argument
 * Object.notify().
 */
public interface Observer {
    /**
     * Allow to notify Observer that something has change
     *
     * @param arg the object that changed
     */
    public void notify(Object arg);
}
