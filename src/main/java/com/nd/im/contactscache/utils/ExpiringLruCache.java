/*
 * Keeps a size-bounded LRU cache whose entries also expire a fixed time after their last put.
 * Values live in a wrapped LruCache, and a parallel map holds each key's expiry on the
 * elapsed-realtime clock. The inner cache's removal callback drops the matching expiry, so the two
 * maps stay in step. Expiry is checked only when get reads a key.
 */
package com.nd.im.contactscache.utils;

import android.os.SystemClock;
import android.support.v4.util.LruCache;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public class ExpiringLruCache<K, V> {

    private final LruCache<K, V> mLruCache;
    private final Map<K, Long> mExpireTimes;
    /**
     * Lifetime added to the clock at each put, in the milliseconds that
     * SystemClock.elapsedRealtime uses.
     */
    private final long mTTL;

    public ExpiringLruCache(int maxSize, long ttl) {
        mTTL = ttl;
        mExpireTimes = new HashMap<K, Long>(maxSize);
        mLruCache = new MyLruCache(maxSize);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private class MyLruCache extends LruCache<K, V> {

        public MyLruCache(int maxSize) {
            super(maxSize);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected int sizeOf(K key, V value) {
            return ExpiringLruCache.this.sizeOf(key, value);
        }

        @Override
        protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
            // Fires on eviction, on explicit remove and when put replaces a value, so every key
            // that leaves the inner cache also loses its expiry.
            removeExpireTime(key);
        }
    }

    public synchronized V get(final K key) {
        V value = mLruCache.get(key);
        // A key with no stored expiry reads as 0 and so counts as expired. For example, a put at
        // clock 1000 with a TTL of 5000 stores 6000, and a get at 6000 or later returns null and
        // removes the entry.
        if (value != null && now() >= getExpireTime(key)) {
            value = null;
            remove(key);
        }
        return value;
    }

    public synchronized V put(K key, V value) {
        V oldValue = mLruCache.put(key, value);
        // This must follow the inner put, because replacing a value fires entryRemoved and clears
        // the key's expiry; written first, it would be lost.
        mExpireTimes.put(key, now() + mTTL);
        return oldValue;
    }

    long now() {
        return SystemClock.elapsedRealtime();
    }

    long getExpireTime(K key) {
        final Long val = mExpireTimes.get(key);
        return (val == null) ? 0 : val;
    }

    void removeExpireTime(K key) {
        mExpireTimes.remove(key);
    }

    public V remove(K key) {
        return mLruCache.remove(key);
    }

    public Map<K, V> snapshot() {
        // Includes expired entries, since expiry is only checked in get.
        return mLruCache.snapshot();
    }

    public void trimToSize(int maxSize) {
        mLruCache.trimToSize(maxSize);
    }

    public int createCount() {
        return mLruCache.createCount();
    }

    public void evictAll() {
        mLruCache.evictAll();
    }

    public int evictionCount() {
        return mLruCache.evictionCount();
    }

    public int hitCount() {
        return mLruCache.hitCount();
    }

    public int maxSize() {
        return mLruCache.maxSize();
    }

    public int missCount() {
        return mLruCache.missCount();
    }

    public int putCount() {
        return mLruCache.putCount();
    }

    public int size() {
        return mLruCache.size();
    }

    /**
     * Each entry weighs 1, so maxSize counts entries unless a subclass overrides this.
     */
    protected int sizeOf(K key, V value) {
        return 1;
    }
}
