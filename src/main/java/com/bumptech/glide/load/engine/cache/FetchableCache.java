package com.bumptech.glide.load.engine.cache;

import android.support.annotation.Nullable;

import com.bumptech.glide.load.Key;

import java.io.File;

/**
 * A cache that is able to fetch files by key
 */
public interface FetchableCache {
    /**
     * get the files cached for the key
     *
     * @param key key
     * @return the cached files
     */
    @Nullable
    File[] fetchFiles(Key key);

    /**
     * get the source file of the key
     *
     * @param key key
     * @return source file
     */
    @Nullable
    File fetchSourceFile(Key key);
}
