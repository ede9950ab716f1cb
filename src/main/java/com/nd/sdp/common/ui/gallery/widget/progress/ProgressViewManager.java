/*
 * Lazily creates one process-wide manager that chooses the ProgressViewProvider for gallery
 * progress views. On the first getInstance call, the constructor reads the app's manifest
 * meta-data and builds any class whose meta-data value equals MODULE_VALUE through its Context
 * constructor. If nothing matches or loading throws, it falls back to DefaultProgressViewProvider.
 * Later callers get the same provider, and any Context they pass is ignored.
 */
package com.nd.sdp.common.ui.gallery.widget.progress;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Constructor;

/**
 * 用于进行 ProgressViewProvider 实例的初始化工作
 */
public class ProgressViewManager {

    private static final String TAG = "GalleryProgressView";
    /**
     * Meta-data value that marks an entry as a provider; the entry's key, not this value, is the
     * class name that gets loaded.
     */
    private static final String MODULE_VALUE = "NDGalleryProgresView";

    private static ProgressViewManager sProgressViewManager;

    public static ProgressViewManager getInstance(Context context) {
        if (sProgressViewManager == null) {
            synchronized (ProgressViewManager.class) {
                // Rechecked under the lock so that two threads racing past the first check still
                // construct only one manager.
                if (sProgressViewManager == null) {
                    sProgressViewManager = new ProgressViewManager(context);
                }
            }
        }
        return sProgressViewManager;
    }

    private ProgressViewProvider mProgressViewProvider;

    private ProgressViewManager(Context context) {
        // parse throws RuntimeException if the package is not found or a listed class cannot be
        // loaded, instantiated or cast; every such failure falls back to the default provider.
        try {
            mProgressViewProvider = parse(context);
        } catch (Exception e) {
            Log.d(TAG, "Use default progress view");
        }

        // Also covers parse returning null when there is no meta-data or no matching entry.
        if (mProgressViewProvider == null) {
            mProgressViewProvider = new DefaultProgressViewProvider();
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ProgressViewProvider getProgressViewProvider() {
        return mProgressViewProvider;
    }

    /**
     * 在 Manifest 中查找具体的ProgressViewProvider 实现类
     * @param context context
     * @return 定义在 Manifest 中的 ProgressViewProvider 实现类（自定义 provider），如果没有则为 null
     */
    private ProgressViewProvider parse(Context context) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Loading progress view provider");
        }
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle data = ai.metaData;

            if (data == null) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Got null app info metadata");
                }
                return null;
            }

            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "Got app info metadata: " + data);
            }

            ProgressViewProvider result = null;
            // Every matching key is instantiated, and when several match, the last one iterated
            // wins; Bundle key order is not specified. One failing entry aborts the whole parse.
            for (String key: data.keySet()) {
                if (MODULE_VALUE.equals(data.get(key))) {
                    result = parseModule(context, key);
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "Loaded ProgressViewProvider: " + key);
                    }
                }
            }

            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Finished loading ProgressViewProvider");
            }

            return result;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Unable to find metadata to parse ProgressViewProvider", e);
        }
    }


    @NonNull
    private static ProgressViewProvider parseModule(Context context, String className) {
        Class<?> clazz;
        try {
            // The class name is the meta-data key, so it must be fully qualified.
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find ProgressViewProvider implementation", e);
        }

        Object module;
        try {
            // The implementation needs a constructor taking exactly one Context; a no-arg
            // constructor is not tried, and any reflection failure is wrapped in RuntimeException.
            Constructor<?> constructor = clazz.getDeclaredConstructor(new Class[] {Context.class});
            module = constructor.newInstance(new Object[] {context});
        } catch (Exception e) {
            throw new RuntimeException("Unable to instantiate ProgressViewProvider implementation for " + clazz, e);
        }

        // A class that loads but does not implement ProgressViewProvider is rejected here instead
        // of failing later with ClassCastException.
        if (!(module instanceof ProgressViewProvider)) {
            throw new RuntimeException("Expected instanceof ProgressViewProvider, but found: " + module);
        }

        return (ProgressViewProvider) module;
    }
}
