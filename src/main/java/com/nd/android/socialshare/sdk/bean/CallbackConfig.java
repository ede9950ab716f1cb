/*
 * Keeps one ordered list of share and sign-in listeners under the object's lock, hands out typed
 * snapshots of it, and fires start and completion events on the listeners of a requested type. The
 * fire methods hold no lock: they loop over the copy getListener returns, so a callback that
 * registers or unregisters a listener does not disturb the loop in progress.
 */
package com.nd.android.socialshare.sdk.bean;

import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * The listeners registered for every share and authorisation, and their firing.
 */
public class CallbackConfig {

    /** A listener that the config keeps. */
    public interface ICallbackListener {
    }

    /**
     * Registration order is firing order, since every lookup walks this list front to back.
     */
    private final List<ICallbackListener> mListeners = new ArrayList<ICallbackListener>();

    public synchronized void registerListener(ICallbackListener listener) {
        // Null and equal listeners are dropped, so registering the same listener twice leaves one
        // entry.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void unregisterListener(ICallbackListener listener) {
        mListeners.remove(listener);
    }

    /** How many times the listener is registered. */
    public synchronized int contains(ICallbackListener listener) {
        int count = 0;
        for (ICallbackListener l : mListeners) {
            // Matches by identity, while registration compares with equals.
            if (l == listener) {
                count++;
            }
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends ICallbackListener> T[] getListener(Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (ICallbackListener l : mListeners) {
            if (type.isInstance(l)) {
                found.add((T) l);
            }
        }
        // Array.newInstance gives the array the runtime type T[]; for example, two matching
        // listeners out of three yield a length-2 array, and none yields an empty one.
        return found.toArray((T[]) Array.newInstance(type, found.size()));
    }

    public void fireAllListenersOnStart(Class<? extends ICallbackListener> type) {
        for (ICallbackListener l : getListener(type)) {
            // A listener that is both kinds gets only the SnsPostListener call, and a listener of
            // neither kind gets no call.
            if (l instanceof SocializeListeners.SnsPostListener) {
                ((SocializeListeners.SnsPostListener) l).onStart();
            } else if (l instanceof SocializeListeners.SocializeClientListener) {
                ((SocializeListeners.SocializeClientListener) l).onStart();
            }
        }
    }

    public void fireAllListenersOnComplete(Class<? extends ICallbackListener> type, SHARE_MEDIA platform, int stCode,
                                           SocializeEntity entity) {
        for (ICallbackListener l : getListener(type)) {
            if (l instanceof SocializeListeners.SnsPostListener) {
                ((SocializeListeners.SnsPostListener) l).onComplete(platform, stCode, entity);
            } else if (l instanceof SocializeListeners.SocializeClientListener) {
                ((SocializeListeners.SocializeClientListener) l).onComplete(stCode, entity);
            }
        }
    }

    public synchronized void cleanListeners() {
        mListeners.clear();
    }
}
