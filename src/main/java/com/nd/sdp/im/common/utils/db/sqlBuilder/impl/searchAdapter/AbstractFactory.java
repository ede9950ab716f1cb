/*
 * Keyed registry over a ConcurrentHashMap that subclasses use as a shared cache. Null keys and
 * null values are never stored, and lookups with a null key return null or false instead of
 * throwing.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 抽象工厂类
 */
public abstract class AbstractFactory<KEY, VALUE> {

    protected final Map<KEY, VALUE> mMap = new ConcurrentHashMap<>();

    public boolean register(KEY key, VALUE value) {
        boolean result = false;
        // register keeps the value already stored for a key and returns false in that case, while
        // replace below overwrites it.
        if (key != null && value != null && !mMap.containsKey(key)) {
            mMap.put(key, value);
            result = true;
        }
        return result;
    }

    public boolean replace(KEY key, VALUE value) {
        boolean result;
        if (key != null && value != null) {
            mMap.remove(key);
            mMap.put(key, value);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public void remove(KEY key) {
        if (key != null) {
            mMap.remove(key);
        }
    }

    public VALUE get(KEY key) {
        if (key == null) {
            return null;
        }
        return mMap.get(key);
    }

    public void clear() {
        mMap.clear();
    }

    /**
     * Returns the map's live view, so later changes show through it.
     */
    public Collection<VALUE> values() {
        return mMap.values();
    }

    public boolean contains(KEY key) {
        if (key == null) {
            return false;
        }
        return mMap.containsKey(key);
    }
}
