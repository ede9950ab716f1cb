package com.velsavan.android.monet.core;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Bitmaps in memory, keyed by string. put returns the bitmap it displaced.
 */
public interface MemCache extends LoadCache {
    /**
     * Put bitmap to memory.
     * @param context
     * @param key
     * @param bitmap
     * @return old bitmap if exist.
     */
    public Bitmap put(@NonNull LoadContext context, @NonNull String key, @NonNull Bitmap bitmap);

    /**
     * Get bitmap from memory cache.
     * @param context
     * @param key
     * @return bitmap object
     */
    public Bitmap get(@NonNull LoadContext context, @NonNull String key);

    /**
     * Clear all caches that bound target
     *
     * @param target the target of view
     */
    @Deprecated
    void clear(View... target);

}
