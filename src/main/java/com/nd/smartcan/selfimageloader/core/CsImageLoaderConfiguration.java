/*
 * Builder gathers the loader settings, and build copies them into the package-visible final fields
 * of a configuration that does not change afterwards. The builder starts with three threads,
 * priority NORM_PRIORITY minus 2 (5 - 2 = 3), FIFO task order, and zero, false or null for the
 * rest. Only the default display options and the disk cache have setters.
 */
package com.nd.smartcan.selfimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;

/**
 * The settings the image loader starts with; what is not set is the underlying loader's default.
 */
public final class CsImageLoaderConfiguration {

    final Context context;
    final int threadPoolSize;
    final int threadPriority;
    final CsQueueProcessingType tasksProcessingType;
    final FileNameGenerator diskCacheFileNameGenerator;
    final DiskCache diskCache;
    final MemoryCache memoryCache;
    final int diskCacheFileCount;
    final boolean denyCacheImageMultipleSizesInMemory;
    final CsDisplayImageOptions defaultCsDisplayImageOptions;

    /**
     * Private, so Builder.build is the only way to create one; each field is set once here.
     */
    private CsImageLoaderConfiguration(Builder b) {
        context = b.context;
        threadPoolSize = b.threadPoolSize;
        threadPriority = b.threadPriority;
        tasksProcessingType = b.tasksProcessingType;
        diskCacheFileNameGenerator = b.diskCacheFileNameGenerator;
        diskCache = b.diskCache;
        memoryCache = b.memoryCache;
        diskCacheFileCount = b.diskCacheFileCount;
        denyCacheImageMultipleSizesInMemory = b.denyCacheImageMultipleSizesInMemory;
        defaultCsDisplayImageOptions = b.defaultCsDisplayImageOptions;
    }

    public static class Builder {
        private final Context context;
        private int threadPoolSize = 3;
        private int threadPriority = Thread.NORM_PRIORITY - 2;
        private CsQueueProcessingType tasksProcessingType = CsQueueProcessingType.FIFO;
        private FileNameGenerator diskCacheFileNameGenerator;
        private DiskCache diskCache;
        private MemoryCache memoryCache;
        /**
         * Stays zero, since no builder method sets it.
         */
        private int diskCacheFileCount;
        private boolean denyCacheImageMultipleSizesInMemory;
        private CsDisplayImageOptions defaultCsDisplayImageOptions;

        public Builder(Context context) {
            // Keeps the application context rather than the one passed in, so an activity given
            // here is not held; a null context throws NullPointerException.
            this.context = context.getApplicationContext();
        }

        public Builder defaultCsDisplayImageOptions(CsDisplayImageOptions options) {
            defaultCsDisplayImageOptions = options;
            return this;
        }

        /** The disk cache of the loaded images. */
        public Builder discCache(DiskCache cache) {
            diskCache = cache;
            return this;
        }

        public CsImageLoaderConfiguration build() {
            return new CsImageLoaderConfiguration(this);
        }
    }
}
