package com.nd.ent.lifecycle.manager;

/**
 * Source of lifecycle events; an implementation may call a listener at once when it is added.
 */
public  interface Lifecycle {

    /**
     * Adds the given listener to the list of listeners to be notified of lifecycle events.
     *
     * @param listener The listener to add to the list.
     */
    public void addListener(LifecycleListener listener);

    /**
     * Removes the given listener from the list of listeners to be notified of lifecycle events.
     *
     * @param listener The listener to remove from the list.
     */
    public void removeListener(LifecycleListener listener);
}
