/*
 * Keeps integer preferences in a ConcurrentHashMap cache backed by a private SharedPreferences
 * file, reached through a weak reference to the application context. init must run before reads or
 * writes reach storage: until then getInt returns its default without caching it, and putInt only
 * updates the map.
 */
package com.nd.sdp.android.common.res.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存用户选择的字体偏好
 */
public enum RememberHolder {
    INSTANCE;

    private static final String KEY_SHARED_NAME = "sdp_common_font";
    private Map<String, Integer> mCachedMap = new ConcurrentHashMap<>();

    private WeakReference<Context> mContext;

    RememberHolder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns null when init has not run or the referenced context was collected, and callers
     * treat null as "no storage".
     */
    private SharedPreferences getSharedPreferences() {
        if (mContext != null) {
            Context context = mContext.get();
            if (context != null) {
                return context.getSharedPreferences(KEY_SHARED_NAME, Context.MODE_PRIVATE);
            }
        }
        return null;
    }

    public int getInt(String key, int defValue) {
        // A cached value wins over storage, and a stored value is cached only when storage was
        // reachable, so a miss before init is retried later.
        if (mCachedMap.containsKey(key)) {
            defValue = mCachedMap.get(key).intValue();
        } else {
            SharedPreferences sharedPreferences = getSharedPreferences();
            if (sharedPreferences != null) {
                defValue = sharedPreferences.getInt(key, defValue);
                mCachedMap.put(key, defValue);
            }
        }
        return defValue;
    }

    public void init(Context context) {
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            //防止对象未回收而导致的内存泄漏
            if (mContext == null || mContext.get() == null) {
                // Keeps the first non-null context, or a new one once the old was collected; later
                // calls are otherwise ignored.
                mContext = new WeakReference<>(applicationContext);
            }
        }
    }

    public void putInt(String key, int value) {
        // Skips both map and storage when the cached value already equals value; apply persists
        // the change asynchronously.
        if (!mCachedMap.containsKey(key) || mCachedMap.get(key).intValue() != value) {
            mCachedMap.put(key, value);
            SharedPreferences sharedPreferences = getSharedPreferences();
            if (sharedPreferences != null) {
                sharedPreferences.edit()
                        .putInt(key, value)
                        .apply();
            }
        }
    }

}
