/*
 * Forwards host resume, pause and destroy to every registered listener, holding the resumed
 * activity only weakly and dropping it after destroy; getJSModule always throws, since
 * getCatalystInstance does.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for React Native's context of a running script: no script engine runs on the JVM, so
 * it never has an active bridge; it keeps the host activity and the life listeners.
 */
public class ReactContext extends ContextWrapper {

    private final CopyOnWriteArraySet<LifecycleEventListener> mListeners = new CopyOnWriteArraySet<LifecycleEventListener>();
    private WeakReference<Activity> mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public boolean hasActiveCatalystInstance() {
        return false;
    }

    public CatalystInstance getCatalystInstance() {
        throw new IllegalStateException("no script engine runs in this stand-in");
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return getCatalystInstance().getJSModule(jsInterface);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = new WeakReference<Activity>(activity);
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        mListeners.add(listener);
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        mListeners.remove(listener);
    }

    public void onHostResume(Activity activity) {
        setCurrentActivity(activity);
        for (LifecycleEventListener listener : mListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : mListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : mListeners) {
            listener.onHostDestroy();
        }
        mCurrentActivity = null;
    }
}
