package com.velsavan.android.monet.core;

import android.support.annotation.NonNull;

/**
 * Operations shared by the memory and disk caches, keyed by url within a load context.
 */
public interface LoadCache {
    /**
     * Remove the target file from cache according to the url
     */
    public boolean remove(@NonNull LoadContext context, @NonNull String url);

    /**
     * Find out whether there are some files in cache according to the url
     */
    public boolean contains(@NonNull LoadContext context, @NonNull String url);

    /**
     * Delete all the files in cache
     */
    void clear(@NonNull final LoadContext context);
}
