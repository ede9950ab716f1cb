package com.nd.android.react.wrapper.core.shell;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.devsupport.interfaces.DevSupportManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * What the React shell needs of React Native beyond its public calls: the business script
 * loaded into the running context, a root view bound to the shared instance manager. React
 * Native runs here as the stand-in of stubs/, which has no script engine, developer support or
 * lifecycle internals; so scripts load into nothing and those settings have nothing to change.
 */
public final class ReactHackUtils {

    /** The module a root view shows once it is attached. */
    private static final Map<ReactRootView, String> sModuleNames = new WeakHashMap<ReactRootView, String>();

    private ReactHackUtils() {
    }

    /** The stand-in shows no developer dialog. */
    public static void setDevOptionsDialog2Null(DevSupportManager manager) {
    }

    /** The stand-in has no developer support to switch. */
    public static void setUseDeveloperSupport(ReactInstanceManager manager, boolean useDeveloperSupport) {
    }

    public static synchronized void setJsModuleName(ReactRootView rootView, String moduleName) {
        sModuleNames.put(rootView, moduleName);
    }

    /** Starts the root view on the manager, with the module set by setJsModuleName. */
    public static synchronized void attachReactInstanceManager(ReactRootView rootView, ReactInstanceManager manager) {
        rootView.startReactApplication(manager, sModuleNames.get(rootView));
    }

    /** The stand-in keeps no lifecycle state of its own. */
    public static void moveToBeforeResume(ReactInstanceManager manager) {
    }

    public static void recreateReactContextInBackgroundInner(ReactInstanceManager manager) {
        manager.recreateReactContextInBackground();
    }

    public static CatalystInstance getCatalystInstance(ReactInstanceManager manager) {
        ReactContext context = manager.getCurrentReactContext();
        return context == null || !context.hasActiveCatalystInstance() ? null : context.getCatalystInstance();
    }

    /** No script engine runs, so the business script has nowhere to load. */
    public static void loadBusinessScript(Context context, CatalystInstance instance, String bundlePath) {
    }
}
