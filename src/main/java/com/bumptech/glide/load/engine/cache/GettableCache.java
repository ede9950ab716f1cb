package com.bumptech.glide.load.engine.cache;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;

/**
 * a cache that can return a bitmap by key
 */

public interface GettableCache {
    /**
     * get the bitmap for the key
     *
     * @param key key
     * @return a cache bitmap
     */
    Bitmap get(Key key);
}
