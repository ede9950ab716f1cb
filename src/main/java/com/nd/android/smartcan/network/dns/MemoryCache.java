package com.nd.android.smartcan.network.dns;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most maxSize entries, dropping the least recently used one beyond that.
 */
public class MemoryCache<K, V> extends LinkedHashMap<K, V> {

    private static final long serialVersionUID = 1L;

    private final int mMaxSize;

    public MemoryCache(int initSize, int maxSize) {
        super(initSize, 0.75f, true);
        mMaxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > mMaxSize;
    }
}
