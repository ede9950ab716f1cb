/*
 * Holds one Application in a static field with no synchronisation; getApplication returns null
 * until setApplication is called, and a later call replaces it.
 */
package com.nd.cloudatlas.utils;

import android.app.Application;

/**
 * The application the SDK was initialised with.
 */
public final class AppContextKeeper {
    private static Application sApplication;

    private AppContextKeeper() {
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
