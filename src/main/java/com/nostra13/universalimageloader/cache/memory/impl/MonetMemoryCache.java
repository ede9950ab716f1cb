/*
 * Routes universal-image-loader's memory cache calls to Monet's shared MemoryKeeper. It also
 * records, in one map shared by all instances, when each key was last removed, so callers can use
 * getVersion to see that an entry was invalidated.
 */
package com.nostra13.universalimageloader.cache.memory.impl;

import android.graphics.Bitmap;
import android.support.v4.util.ArrayMap;

import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velsavan.android.monet.wrapper.MemoryKeeper;
import com.velsavan.android.monet.wrapper.Monet;

import java.util.ArrayList;
import java.util.Collection;

public class MonetMemoryCache implements MemoryCache {
    /**
     * Maps each key to the time it was last removed, in milliseconds. This file only adds entries
     * to the map; it never takes them out.
     */
    private static ArrayMap<String, Long> sInvalidCacheVersion = new ArrayMap<>();

    public MonetMemoryCache() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean put(String key, Bitmap value) {
        MemoryKeeper memoryKeeper = Monet.get(AppContextUtils.getContext()).memory();
        memoryKeeper.put(key, value);
        return true;
    }

    @Override
    public Bitmap get(String key) {
        MemoryKeeper memoryKeeper = Monet.get(AppContextUtils.getContext()).memory();
        return memoryKeeper.get(key);
    }

    @Override
    public Bitmap remove(String key) {
        MemoryKeeper memoryKeeper = Monet.get(AppContextUtils.getContext()).memory();
        // The bitmap is read before it is removed, so the evicted value can be returned.
        Bitmap bitmap = memoryKeeper.get(key);
        memoryKeeper.remove(key);
        sInvalidCacheVersion.put(key, System.currentTimeMillis());
        return bitmap;
    }

    @Override
    public Collection<String> keys() {
        // Always a new empty list, because Monet's keys are not listed here.
        return new ArrayList<String>();
    }

    @Override
    public void clear() {
        MemoryKeeper memoryKeeper = Monet.get(AppContextUtils.getContext()).memory();
        memoryKeeper.clear();
    }

    /**
     * Returns null for a key that has never been removed through this class.
     */
    public static Long getVersion(String url){
        return sInvalidCacheVersion.get(url);
    }
}
