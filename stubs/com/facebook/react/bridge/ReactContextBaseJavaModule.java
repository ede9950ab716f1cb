/*
 * Gives subclasses the context they were built with and that context's current activity.
 */
package com.facebook.react.bridge;

import android.app.Activity;

/** Stand-in for React Native: a native module that knows its context. */
public abstract class ReactContextBaseJavaModule extends BaseJavaModule {

    private final ReactApplicationContext mReactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return mReactApplicationContext;
    }

    protected final Activity getCurrentActivity() {
        return mReactApplicationContext.getCurrentActivity();
    }
}
