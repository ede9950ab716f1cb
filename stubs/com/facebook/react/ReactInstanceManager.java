package com.facebook.react;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for React Native's manager of the script engine: the engine cannot run on the JVM, so
 * the context it makes has no bridge; it keeps the packages and forwards the host's life and the
 * back key (to the default handler, as no script takes it).
 */
public class ReactInstanceManager {

    /** Hears when the script context is ready. */
    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final ReactInstanceManagerBuilder mBuilder;
    private final List<ReactInstanceEventListener> mListeners = new CopyOnWriteArrayList<ReactInstanceEventListener>();
    private ReactApplicationContext mCurrentReactContext;
    private DefaultHardwareBackBtnHandler mBackBtnHandler;

    ReactInstanceManager(ReactInstanceManagerBuilder builder) {
        mBuilder = builder;
        mBackBtnHandler = builder.mDefaultHardwareBackBtnHandler;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public List<ReactPackage> getPackages() {
        return mBuilder.mPackages;
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    /** Makes the script context (without an engine) and tells the listeners. */
    public void createReactContextInBackground() {
        mCurrentReactContext = new ReactApplicationContext(mBuilder.mApplication);
        for (ReactInstanceEventListener listener : mListeners) {
            listener.onReactContextInitialized(mCurrentReactContext);
        }
    }

    public void recreateReactContextInBackground() {
        createReactContextInBackground();
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.remove(listener);
    }

    public DevSupportManager getDevSupportManager() {
        return mBuilder.mDevSupportManager;
    }

    public void showDevOptionsDialog() {
        mBuilder.mDevSupportManager.showDevOptionsDialog();
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        mBackBtnHandler = handler;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause() {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostPause();
        }
    }

    public void onHostPause(Activity activity) {
        onHostPause();
    }

    public void onHostDestroy() {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostDestroy();
        }
    }

    public void onHostDestroy(Activity activity) {
        onHostDestroy();
    }

    /** No script takes the back key, so it goes to the default handler. */
    public void onBackPressed() {
        if (mBackBtnHandler != null) {
            mBackBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    public void destroy() {
        onHostDestroy();
        mCurrentReactContext = null;
    }
}
