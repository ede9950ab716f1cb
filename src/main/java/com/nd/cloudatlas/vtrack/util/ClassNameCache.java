/*
 * Caches each class's canonical name in a size-bounded LRU map, computing the name on the first
 * lookup of a class.
 */
package com.nd.cloudatlas.vtrack.util;

import android.util.LruCache;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @description: 类名缓存
 */
public class ClassNameCache extends LruCache<Class<?>, String> {
    public ClassNameCache(int maxSize) {
        super(maxSize);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String create(Class<?> klass) {
        // Anonymous and local classes have no canonical name and give null, and LruCache does not
        // store a null from create.
        return klass.getCanonicalName();
    }
}
