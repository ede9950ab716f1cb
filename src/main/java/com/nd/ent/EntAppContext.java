package com.nd.ent;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

import dagger.Provides;

/**
 * The application context for the ent libraries and the Dagger graphs built on them (the one the
 * framework keeps in AppContextUtils).
 */
public enum EntAppContext {
    instance;

    public Context getAppContext() {
        return AppContextUtils.getContext();
    }

    /**
     * @return whether the app is built debuggable (false before there is a context)
     */
    public static boolean isAppDebuggable() {
        Context context = instance.getAppContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Marks the application context among a graph's bindings.
     */
    @Qualifier
    @Retention(RetentionPolicy.RUNTIME)
    public @interface AppContext {
    }

    /**
     * Binds the application context.
     */
    @dagger.Module
    public static class Module {
        @Provides
        @AppContext
        public Context getAppContext() {
            return instance.getAppContext();
        }
    }
}
