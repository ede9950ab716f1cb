/*
 * Collects objects for every manifest meta-data entry whose value equals the configured key,
 * passing each entry's name to Utils.reflectGet. This is the reverse of ManifestLoader, where the
 * key is a meta-data name; here the key is matched against values. load returns a HashSet, or null
 * when the app has no meta-data bundle.
 */
package com.nd.sdp.android.common.lazyloader.manifest;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.nd.sdp.android.common.lazyloader.LazyLoader;
import com.nd.sdp.android.common.lazyloader.utils.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashSet;
import java.util.Set;

/**
 * 扫描AndroidManifest.xml中key对应的meta-data的Value值对应的类，生成该类对象
 */
public class ManifestSetLoader<T> implements LazyLoader<Set<T>> {
    private static final String TAG = "ManifestSetLoader";
    private String mKey;
    private Context mApplicationContext;
    private Class<T> mResultClass;
    private Object[] mParams;
    private Class[] mParamsClass;

    /**
     * 根据AndroidManifest中meta-data value来创建类实例
     * @param context
     * @param key k meta-data value
     * @param resultClass
     * @param <T>
     * @return 所有符合的类对该对象集合
     */
    public static <T> ManifestSetLoader<T> create(Context context, String key, Class<T> resultClass) {
        return new ManifestSetLoader<T>(context.getApplicationContext(), key, resultClass);
    }

    private ManifestSetLoader(Context applicationContext, String key, Class<T> resultClass) {
        mApplicationContext = applicationContext;
        mKey = key;
        mResultClass = resultClass;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ManifestSetLoader<T> params(Object... params) {
        mParams = params;
        return this;
    }

    public ManifestSetLoader<T> paramsClass(Class... classes) {
        mParamsClass = classes;
        return this;
    }

    @Override
    public Set<T> load() {
        Set<T> result = new HashSet<T>();
        try {
            PackageManager packageManager = mApplicationContext.getPackageManager();
            ApplicationInfo ai = packageManager.getApplicationInfo(mApplicationContext.getPackageName(), PackageManager.GET_META_DATA);
            // This logs the missing bundle as an error and returns null, not an empty set, so
            // callers must handle null.
            if (ai.metaData == null) {
                Log.e(TAG, "Got null app info metadata");
                return null;
            }

            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "Got app info metadata: " + ai.metaData);
            }

            // Example: an entry named a.b.Foo with value "plugin" and key "plugin" leads to
            // reflectGet("a.b.Foo", ...); every matching entry is used, not just the first.
            for (String metaKey : ai.metaData.keySet()) {
                // equals compares against the raw bundle value, so only String values equal to
                // mKey match; values Android stores as integers or booleans never match.
                if (mKey.equals(ai.metaData.get(metaKey))) {
                    T instance = Utils.reflectGet(metaKey, mResultClass, mParams, mParamsClass);
                    // Instances are deduplicated by their equals and hashCode, so two entries can
                    // yield one set element.
                    result.add(instance);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package is rethrown unchecked, carrying the cause
            // and the result type's name.
            throw new RuntimeException("Unable to find metadata to parse " + mResultClass.toString(), e);
        }

        return result;
    }
}
