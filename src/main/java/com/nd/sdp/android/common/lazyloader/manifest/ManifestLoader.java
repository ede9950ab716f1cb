/*
 * Creates one object named by an application meta-data entry in the manifest. load reads the
 * package's meta-data bundle and takes the string under the configured key. It passes that string,
 * with the result class and the optional params and paramsClass, to Utils.reflectGet. It returns
 * null when the bundle or the key is absent, and each call reads the package info again.
 */
package com.nd.sdp.android.common.lazyloader.manifest;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.nd.sdp.android.common.lazyloader.LazyLoader;
import com.nd.sdp.android.common.lazyloader.utils.Utils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 读取AndroidManifest中key对应的meta-data值作为类名，生成该类对象
 */
public class ManifestLoader<T> implements LazyLoader<T> {
    private static final String TAG = "ManifestLoader";
    private final String mKey;
    private final Class<T> mResultClass;
    private Context mApplicationContext;
    private Object[] mParams;
    private Class[] mParamsClass;

    /**
     * 根据AndroidManifest中meta-data name来创建一个类实例
     *
     * @param context
     * @param key         k meta-data name
     * @param resultClass
     * @param <T>
     * @return T 类对象
     */
    public static <T> ManifestLoader<T> create(Context context, String key, Class<T> resultClass) {
        // Stores the application context so the loader can be held without keeping an Activity
        // alive.
        return new ManifestLoader<T>(context.getApplicationContext(), key, resultClass);
    }

    private ManifestLoader(Context applicationContext, String key, Class<T> resultClass) {
        mApplicationContext = applicationContext;
        mKey = key;
        mResultClass = resultClass;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ManifestLoader<T> params(Object... params) {
        mParams = params;
        return this;
    }

    public ManifestLoader<T> paramsClass(Class... classes) {
        mParamsClass = classes;
        return this;
    }

    @Override
    public T load() {
        T result;
        try {
            PackageManager packageManager = mApplicationContext.getPackageManager();
            // The GET_META_DATA flag is needed; without it ApplicationInfo.metaData is left null.
            ApplicationInfo ai = packageManager.getApplicationInfo(mApplicationContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;

            // With no meta-data at all, load returns null at once and logs only if the tag is
            // enabled for DEBUG.
            if (metaData == null) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Got null app info metadata");
                }
                return null;
            }

            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "Got app info metadata: " + metaData);
            }
            if (metaData.containsKey(mKey)) {
                // If the key holds a non-string value, Bundle.getString returns null, and that
                // null is what reflectGet receives.
                String propertyName = metaData.getString(mKey);
                result = Utils.reflectGet(propertyName, mResultClass, mParams, mParamsClass);
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Loaded : " + mKey);
                }
            } else {
                result = null;
            }

        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package is rethrown as an unchecked
            // RuntimeException that names the result type and keeps the cause.
            throw new RuntimeException("Unable to find metadata to parse " + mResultClass.toString(), e);
        }

        return result;
    }
}
