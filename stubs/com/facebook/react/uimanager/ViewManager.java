package com.facebook.react.uimanager;

import android.view.View;

/** Stand-in for React Native: makes the native views a script page names. */
public abstract class ViewManager<T extends View, C> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** Whether this manager may replace one of the same name; not by default. */
    public boolean canOverrideExistingModule() {
        return false;
    }
}
