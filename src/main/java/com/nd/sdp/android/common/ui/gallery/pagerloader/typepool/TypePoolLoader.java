/*
 * Builds a map from each gallery data class to the view binder that displays it, collected from
 * providers declared in the application's manifest metadata. getTypePool keeps the map from parse
 * in the enum singleton. parse scans each metadata entry whose value equals PROVIDER_META_KEY and
 * treats the entry's name as a class name. It instantiates that class through parseModule and
 * stores the one class-to-binder pair the provider returns.
 */
package com.nd.sdp.android.common.ui.gallery.pagerloader.typepool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Constructor;
import java.util.Map;

/***
 * Builds the type pool from TypeProvider classes declared in the application's manifest metadata.
 */
public enum  TypePoolLoader {
    INSTANCE;

    /**
     * This is a marker value, not a name: a manifest meta-data entry is picked up when its value
     * equals this string, and its name gives the provider class.
     */
    public static final String PROVIDER_META_KEY = "com.nd.sdp.android.common.ui.gallery.TypeProvider";
    private static final String TAG = "GalleryTypePool";
    /**
     * Lazily filled cache shared by every caller of INSTANCE; it stays null until the first
     * getTypePool.
     */
    private ArrayMap<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData, ? extends RecyclePagerAdapter.ViewHolder>> mTypePool;

    TypePoolLoader() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ArrayMap<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData, ? extends RecyclePagerAdapter.ViewHolder>> getTypePool(Context context) {
        // If parse returned null because there was no metadata, nothing is cached and the next
        // call parses again.
        if (mTypePool == null) {
            mTypePool = parse(context);
        }
        return mTypePool;
    }

    public ArrayMap<Class<? extends GalleryData>,
                GalleryViewBinder<? extends GalleryData,
                        ? extends RecyclePagerAdapter.ViewHolder>> parse(Context context) {

        ArrayMap<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData, ? extends RecyclePagerAdapter.ViewHolder>> typePool = new ArrayMap<>();
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData == null) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Got null app info metadata");
                }
                return null;
            }

            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "Got app info metadata: " + appInfo.metaData);
            }

            // Example: an entry named a.b.ImageProvider whose value is this key yields that
            // provider's entry, say ImageData.class mapped to its binder.
            for (String key : appInfo.metaData.keySet()) {
                if (PROVIDER_META_KEY.equals(appInfo.metaData.get(key))) {
                    TypeProvider provider = parseModule(key);
                    Map.Entry<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData, ? extends RecyclePagerAdapter.ViewHolder>> entries = provider.get();
                    // If two providers return the same data class, the one visited later replaces
                    // the earlier binder.
                    typePool.put(entries.getKey(), entries.getValue());
                }
            }

            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Finished loading Glide modules");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is rethrown as an unchecked exception, so callers never handle a
            // checked one.
            throw new RuntimeException("Unable to find metadata to parse GalleryImageLoaders", e);
        }
        return typePool;
    }

    private static TypeProvider parseModule(String className) {
        Class<?> clazz;
        try {
            // One bad provider entry aborts the whole parse, since each failure here is rethrown
            // unchecked.
            clazz =  Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GalleryImageLoader implementation",  e);
        }
        Object ret;
        try {
            // The class needs a no-argument constructor usable from here; it is not made
            // accessible, so a private one fails at newInstance and is wrapped.
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            ret = constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Unable to instantiate GalleryImageLoader implementation for " + clazz, e);
        }
        // The type check comes after construction, so a class of the wrong type is still
        // instantiated once before being rejected.
        if (!(ret instanceof TypeProvider)) {
            throw new RuntimeException("Expected instanceof GalleryImageLoader, but found: " + ret);
        }

        return (TypeProvider) ret;
    }
}
