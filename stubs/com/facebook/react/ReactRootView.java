package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for React Native's root view of a script page: no script engine runs on the JVM, so
 * it stays empty; it keeps the instance manager and the module it was asked to start.
 */
public class ReactRootView extends FrameLayout {

    private ReactInstanceManager mReactInstanceManager;
    private String mJSModuleName;
    private Bundle mLaunchOptions;

    public ReactRootView(Context context) {
        super(context);
    }

    public ReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName) {
        startReactApplication(reactInstanceManager, moduleName, null);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle launchOptions) {
        mReactInstanceManager = reactInstanceManager;
        mJSModuleName = moduleName;
        mLaunchOptions = launchOptions;
    }

    public void unmountReactApplication() {
        mReactInstanceManager = null;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }

    public String getJSModuleName() {
        return mJSModuleName;
    }

    public Bundle getLaunchOptions() {
        return mLaunchOptions;
    }
}
