package com.bumptech.glide.load.engine.cache;

import com.bumptech.glide.load.Key;

/**
 * a cache that is removable
 */
public interface RemovableCache {

    /**
     * remove resources which has the preview key as its prefix
     *
     * @param key source key
     * @return false if the cache could not be accessed, otherwise true
     */
    boolean removeByPrev(Key key);
}
