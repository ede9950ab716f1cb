package com.nd.smartcan.appfactory;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * What only the app factory itself uses: the creation of a component from the class its entry
 * names.
 */
public class PrivateMethodForAppFactory {

    private static final String TAG = "PrivateMethodForAppFactory";

    /**
     * A new instance of the component's class, or null when the entry names no class, the class
     * is not in the app or it is no ComponentBase.
     */
    public ComponentBase getComponentInstance(String comId, String className) {
        if (TextUtils.isEmpty(className)) {
            Logger.w(TAG, comId + " names no class");
            return null;
        }
        try {
            Object instance = Class.forName(className).newInstance();
            if (instance instanceof ComponentBase) {
                return (ComponentBase) instance;
            }
            Logger.w(TAG, comId + ": " + className + " is no ComponentBase");
        } catch (ClassNotFoundException e) {
            Logger.w(TAG, comId + ": class " + className + " is not in the app");
        } catch (Exception | LinkageError e) {
            Logger.w(TAG, comId + ": cannot create " + className + ": " + e);
        }
        return null;
    }
}
