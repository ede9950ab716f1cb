package com.nd.ent.lifecycle.manager;

/**
 * Callbacks tied to a component's lifecycle; implementations may register or unregister in
 * onDestroy.
 */
public interface LifecycleListener {

    /**
     * Callback for when the observed component is started.
     */
    public void onStart();

    /**
     * Callback for when the observed component is stopped.
     */
    public void onStop();

    /**
     * Callback for when the observed component is destroyed.
     */
    public void onDestroy();
}
