/*
 * Builds one process-wide holder for the image loader implementation that the app selects in its
 * manifest. parse reads the application's meta-data and picks every entry whose value is the
 * marker string. It treats that entry's key as a class name, and parseModule builds the class
 * reflectively through its Context constructor. getInstance creates the holder on the first call,
 * using that call's Context; later calls return the same instance and ignore their Context.
 * getGalleryImageLoader returns null when there is no meta-data or no entry matches.
 */
package com.nd.sdp.android.common.ui.gallery.page.image.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Constructor;

public class GalleryImageLoaderManager {

    private static final String TAG = "GalleryImageLoader";
    /**
     * Marker that an entry must carry as its value; the entry's name, not its value, must be the
     * fully qualified loader class.
     */
    private static final String MODULE_VALUE = "NDGalleryImageLoader";
    public static GalleryImageLoaderManager sGalleryImageLoaderManager;
    private final GalleryImageLoader mGalleryImageLoader;

    public static GalleryImageLoaderManager getInstance(Context context) {
        if (sGalleryImageLoaderManager == null) {
            synchronized (GalleryImageLoaderManager.class) {
                // Checked again under the class lock, so two threads that both pass the first
                // check still build only one instance.
                if (sGalleryImageLoaderManager == null) {
                    sGalleryImageLoaderManager = new GalleryImageLoaderManager(context);
                }
            }
        }
        return sGalleryImageLoaderManager;
    }

    public GalleryImageLoaderManager(Context context) {
        mGalleryImageLoader = parse(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GalleryImageLoader getGalleryImageLoader() {
        return mGalleryImageLoader;
    }

    /**
     * 解析GalleryImageLoader
     * @return 清单元数据中声明的最后一个实现，没有时为 null
     */
    public GalleryImageLoader parse(Context context) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Loading Glide modules");
        }
        GalleryImageLoader galleryImageLoader = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo.metaData == null) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Got null app info metadata");
                }
                return null;
            }
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "Got app info metadata: " + appInfo.metaData);
            }

            // Each matching key is instantiated in turn and overwrites the previous result, so
            // with several matches every class is constructed but only one is kept.
            for (String key : appInfo.metaData.keySet()) {
                if (MODULE_VALUE.equals(appInfo.metaData.get(key))) {
                    galleryImageLoader = parseModule(context, key);
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "Loaded Glide module: " + key);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is rethrown as an unchecked exception rather than reported as a
            // null loader.
            throw new RuntimeException("Unable to find metadata to parse GalleryImageLoaders", e);
        }
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Finished loading Glide modules");
        }

        return galleryImageLoader;
    }

    private static GalleryImageLoader parseModule(Context context, String className) {
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(
                    "Unable to find GalleryImageLoader implementation", e);
        }

        Object module;
        try {
            // The implementation needs a constructor taking exactly one Context; failure to find
            // or call it, including an exception thrown inside it, is wrapped in a
            // RuntimeException.
            Constructor<?> constructor = clazz.getDeclaredConstructor(Context.class);
            module = constructor.newInstance(context);
        } catch (Exception e) {
            throw new RuntimeException("Unable to instantiate GalleryImageLoader" +
                    " implementation for " + clazz, e);
        }

        // The type is checked only after construction, so a class of the wrong type still has its
        // constructor run before this throws.
        if (!(module instanceof GalleryImageLoader)) {
            throw new RuntimeException("Expected instanceof GalleryImageLoader, but found: " + module);
        }
        return (GalleryImageLoader) module;
    }
}
