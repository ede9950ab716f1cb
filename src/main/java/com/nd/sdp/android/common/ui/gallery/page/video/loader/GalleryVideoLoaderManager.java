/*
 * Singleton that finds the app's IGalleryVideoLoader through manifest meta-data. On the first
 * getInstance call, every meta-data entry whose value equals "NDGalleryVideoLoader" is treated as
 * a fully qualified class name. That class is instantiated through its no-argument constructor.
 * The result is stored and returned by getGalleryVideoLoader, and it is null when no entry matches
 * or the app has no meta-data.
 */
package com.nd.sdp.android.common.ui.gallery.page.video.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.Set;

public class GalleryVideoLoaderManager {

    private static final String TAG = "IGalleryVideoLoader";
    private static final String MODULE_VALUE = "NDGalleryVideoLoader";

    private static GalleryVideoLoaderManager sGalleryVideoLoaderManager;

    private IGalleryVideoLoader mGalleryVideoLoader;

    /**
     * Uses double-checked creation. Only the context from the first call is used to parse;
     * contexts passed later are ignored.
     */
    public static GalleryVideoLoaderManager getInstance(Context context) {
        if (sGalleryVideoLoaderManager == null) {
            synchronized (GalleryVideoLoaderManager.class) {
                if (sGalleryVideoLoaderManager == null) {
                    sGalleryVideoLoaderManager = new GalleryVideoLoaderManager(context);
                }
            }
        }

        return sGalleryVideoLoaderManager;
    }

    private GalleryVideoLoaderManager(Context context) {
        if (mGalleryVideoLoader == null) {
            mGalleryVideoLoader = parse(context);
        }
    }

    public IGalleryVideoLoader getGalleryVideoLoader() {
        return mGalleryVideoLoader;
    }

    private IGalleryVideoLoader parse(Context context) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Loading VideoLoader modules");
        }

        try {
            IGalleryVideoLoader galleryVideoLoader = null;
            // Reads the app's own manifest meta-data. A missing package surfaces as a
            // RuntimeException below rather than as a checked exception.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData == null) {
                if (Log.isLoggable(TAG, Log.DEBUG))
                    Log.d(TAG, "Got null app info metadata");

                // With no meta-data bundle, the loader stays null and no error is raised.
                return galleryVideoLoader;
            }
            if (Log.isLoggable(TAG, Log.VERBOSE))
                Log.v(TAG, "Got app info metadata: " + ai.metaData);

            Set<String> keys = ai.metaData.keySet();
            // If several keys carry the module value, each is instantiated in turn and the one
            // iterated last is kept.
            for (String key : keys) {
                // equals requires the value to be exactly that String, so values of other types or
                // spellings are skipped.
                if (MODULE_VALUE.equals(ai.metaData.get(key))) {
                    galleryVideoLoader = parseModule(key);
                    if (Log.isLoggable(TAG, Log.DEBUG))
                        Log.d(TAG, "Loaded VideoLoader module: " + key);
                }
            }

            if (Log.isLoggable(TAG, Log.DEBUG))
                Log.d(TAG, "Finished loading VideoLoader modules");

            return galleryVideoLoader;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Unable to find metadata to parse GalleryVideoLoaders", e);
        }
    }

    /**
     * Every failure is rethrown unchecked. A missing class becomes an IllegalArgumentException; a
     * missing or failing constructor, or a class that does not implement IGalleryVideoLoader,
     * becomes a RuntimeException.
     */
    private static IGalleryVideoLoader parseModule(String className) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find IGalleryVideoLoader implementation", e);
        }

        Object module = null;
        try {
            // getDeclaredConstructor finds a no-argument constructor of any visibility. A
            // non-public one makes newInstance throw, and that is caught below.
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            module = constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Unable to instantiate IGalleryVideoLoader implementation for " + clazz, e);
        }

        if (!(module instanceof IGalleryVideoLoader)) {
            throw new RuntimeException("Expected instanceof IGalleryVideoLoader, but found: " + module);
        }

        return (IGalleryVideoLoader) module;
    }
}
