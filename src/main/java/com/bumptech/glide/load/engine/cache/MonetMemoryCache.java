/*
 * Memory cache for Glide resources keyed by strings from MonetSafeKeyGenerator, each beginning
 * with the key's prev key so all variants of one image share a prefix. Key-based put and remove
 * convert the Key to that string; removeByPrev and get(Key) scan the LRU's private map, read by
 * reflection, for entries with the prefix, and get(Key) falls back to Glide's active resources.
 * Accessors lock the instance so these scans and ordinary LRU calls do not interleave.
 */
package com.bumptech.glide.load.engine.cache;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.EngineHacker;
import com.bumptech.glide.load.engine.GlideKeyGenerator;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.LruCache;
import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.glide.util.ThreadUtil;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

public class MonetMemoryCache extends LruCache<String, Resource<?>>
        implements MemoryCache, RemovableCache, GettableCache {

    private final SafeKeyGenerator safeKeyGenerator = new MonetSafeKeyGenerator();
    protected LinkedHashMap<String, Resource<?>> parentCache;

    public MonetMemoryCache(int size) {
        super(size);
        if (Boolean.FALSE)System.out.println(Hack.class);
    }

    private LinkedHashMap<String, Resource<?>> getCache() {
        if (parentCache == null) {
            // Reads the superclass's private field named cache; if reflection fails this stays
            // null and is tried again on the next call.
            parentCache = GlideKeyGenerator.getFiled(this, getClass().getSuperclass(), "cache");
        }
        return parentCache;
    }

    @Override
    public Resource<?> get(String key) {
        synchronized (this) {
            return super.get(key);
        }
    }

    @Override
    public Resource<?> put(String key, Resource<?> item) {
        synchronized (this) {
            return super.put(key, item);
        }
    }

    @Override
    public Resource<?> remove(String key) {
        synchronized (this) {
            return super.remove(key);
        }
    }

    @Override
    public boolean contains(String key) {
        synchronized (this) {
            return super.contains(key);
        }
    }

    @Override
    public Resource<?> remove(Key key) {
        synchronized (this) {
            // Goes through remove(String) on the generated key; the monitor is reentrant, so the
            // nested synchronized call does not block.
            return remove(genSafeKey(key));
        }

    }

    @Override
    public void clearMemory() {
        synchronized (this) {
            super.clearMemory();
        }
    }

    @Override
    public Resource<?> put(Key key, Resource<?> resource) {
        synchronized (this) {
            return put(genSafeKey(key), resource);
        }
    }

    private String genSafeKey(Key key) {
        return safeKeyGenerator.getSafeKey(key);
    }

    private ResourceRemovedListener listener;

    @Override
    public void setResourceRemovedListener(ResourceRemovedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemEvicted(String key, Resource<?> item) {
        if (listener != null) {
            listener.onResourceRemoved(item);
        }
    }

    @Override
    protected int getSize(Resource<?> item) {
        return item.getSize();
    }

    @SuppressLint("InlinedApi")
    @Override
    public void trimMemory(int level) {
        // TRIM_MEMORY_MODERATE and above empty the cache; from TRIM_MEMORY_BACKGROUND up to that
        // level the cache is halved, e.g. 40 MB trimmed to 20 MB; lower levels do nothing.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            clearMemory();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            trimToSize(getCurrentSize() / 2);
        }
    }

    @Override
    public boolean removeByPrev(Key key) {
        synchronized (this) {
            String prev = GlideKeyGenerator.getPrevKey(key);
            LinkedHashMap<String, Resource<?>> cache = getCache();
            // False only when the map cannot be reached by reflection; an empty cache or no match
            // still returns true.
            if (cache == null) {
                return false;
            } else if (!cache.isEmpty()) {
                Set<String> keys = cache.keySet();
                // Matches are collected first and removed afterwards, so removal does not change
                // the key set being iterated.
                Set<String> removes = new HashSet<>();
                for (String entry
                        : keys) {
                    if (entry.startsWith(prev)) {
                        removes.add(entry);
                    }
                }
                for (String kk : removes) {
                    remove(kk);
                }
                return true;
            }
            return true;
        }
    }


    @Override
    public Bitmap get(Key key) {
        // Hashing the key and scanning every entry is costly, hence the main-thread warning.
        ThreadUtil.warnOnMainThread("find bitmap from cache ");
        synchronized (this) {
            String prev = GlideKeyGenerator.getPrevKey(key);
            LinkedHashMap<String, Resource<?>> cache = getCache();
            if (cache != null && !cache.isEmpty()) {
                Set<String> snapshot = new HashSet<>();
                // get(entry) below goes through the LRU and may reorder the map, so the keys are
                // copied before the scan.
                snapshot.addAll(cache.keySet());
                for (String entry
                        : snapshot) {
                    if (entry.startsWith(prev)) {
                        Resource<?> resource = get(entry);
                        if (resource != null && resource instanceof BitmapResource) {
                            // When several variants match, the HashSet order decides which bitmap
                            // is returned.
                            return ((BitmapResource) resource).get();
                        }
                    }
                }
            }
            // Reached when nothing cached matches, including when the private map is unreachable.
            return EngineHacker.findBitmapFromActive(prev);
        }
    }

}
