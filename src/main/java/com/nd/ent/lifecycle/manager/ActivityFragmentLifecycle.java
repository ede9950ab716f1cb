/*
 * Tracks whether one host is started or destroyed and passes each transition on to its listeners.
 * A listener added later gets the callback for the current state at once: onDestroy once
 * destroyed, otherwise onStart or onStop.
 */
package com.nd.ent.lifecycle.manager;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The lifecycle of one activity or fragment, as its headless fragment reports it; a listener added
 * late is told the state it has reached.
 */
class ActivityFragmentLifecycle implements Lifecycle {

    /**
     * The set is backed by a WeakHashMap, so a listener that nothing else references drops out
     * without removeListener.
     */
    private final Set<LifecycleListener> listeners =
            Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>());
    private boolean started;
    private boolean destroyed;

    @Override
    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
        if (destroyed) {
            listener.onDestroy();
        } else if (started) {
            listener.onStart();
        } else {
            listener.onStop();
        }
    }

    @Override
    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    void onStart() {
        started = true;
        for (LifecycleListener listener : snapshot()) {
            listener.onStart();
        }
    }

    void onStop() {
        started = false;
        for (LifecycleListener listener : snapshot()) {
            listener.onStop();
        }
    }

    void onDestroy() {
        destroyed = true;
        for (LifecycleListener listener : snapshot()) {
            listener.onDestroy();
        }
    }

    /**
     * Callbacks loop over this copy, so a listener may add or remove listeners while it is being
     * notified without causing a ConcurrentModificationException.
     */
    private LifecycleListener[] snapshot() {
        return listeners.toArray(new LifecycleListener[listeners.size()]);
    }
}
