/*
 * Creates, once per process, the caches behind the Glide-based engine. These are a memory cache
 * sized by MemorySizeCalculator, a disk cache from MonetDiskCacheFactory under monet_disk_cache,
 * and an OkHttp Cache under monet_source_disk_cache that a shared OkHttpClient uses. Each getter
 * first calls createAll, so whichever context arrives first sets everything up from its
 * application context, and later contexts are ignored. resetOkHttpClient deletes the OkHttp cache,
 * opens a new one and drops the client, so the next getCacheOkClient builds a client on the new
 * cache.
 */
package com.velsavan.android.monet.glide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskCacheAdapter;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.cache.MonetDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.MonetMemoryCache;
import com.velsavan.android.monet.core.MonetLogger;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

class EngineCompat {

    EngineCompat() {}

    private static BitmapPool sBitmapPool;
    private static MemoryCache sMemoryCache;
    @SuppressLint("StaticFieldLeak")
    private static MemorySizeCalculator sCalculator;
    private static MonetDiskCacheFactory sCacheFactory;
    private static DiskCache sDiskCache;

    private static File sDiskCacheFile;
    private static File sDiskSourceCacheFile;

    private static Cache sOkHttpCache;
    volatile static OkHttpClient sCacheClient;

    private static boolean sHasInit;

    public static boolean isHasInit() {
        return sHasInit;
    }

    /**
     * The static synchronized method holds the class lock for the whole check, so setup runs once,
     * and the inner block takes the same lock again. sHasInit turns true only after every field is
     * assigned.
     */
    private synchronized static void createAll(Context ctx) {
        if (!sHasInit) {
            synchronized (EngineCompat.class) {
                // The application context is used so the static fields never hold the caller's
                // shorter-lived context.
                final Context appCtx = ctx.getApplicationContext();
                sCalculator = new MemorySizeCalculator(appCtx);
                sMemoryCache = new MonetMemoryCache(sCalculator.getMemoryCacheSize());
                // sDiskCacheFile is assigned only when the factory asks for the directory; until
                // then getDiskCacheFile returns null.
                sCacheFactory = new MonetDiskCacheFactory(new MonetDiskCacheFactory.CacheDirectoryGetter() {
                    @Override
                    public File getCacheDirectory() {
                        sDiskCacheFile = createCacheDirectory(appCtx, Constants.MONET_DISK_CACHE_DIR);
                        return sDiskCacheFile;
                    }
                }, 262144000);
                // This must come before genOkHttpCache, which reads this field; in the other order
                // the OkHttp Cache would get a null directory.
                sDiskSourceCacheFile = createCacheDirectory(appCtx, Constants.MONET_SOURCE_DISK_CACHE_DIR);
                sOkHttpCache = genOkHttpCache(ctx);
                sDiskCache = sCacheFactory.build();
            }
            sHasInit = true;
        }
    }

    private static File createCacheDirectory(Context appCtx, String diskCacheName) {
        File cacheDirectory = appCtx.getCacheDir();
        if (cacheDirectory == null) {
            // When the system gives no cache directory, the caller receives null instead of a
            // subdirectory.
            return null;
        }
        if (diskCacheName != null) {
            return new File(cacheDirectory, diskCacheName);
        }
        return cacheDirectory;
    }

    static MemoryCache getMemoryCache(Context ctx) {
        createAll(ctx);
        return sMemoryCache;
    }

    private static MemorySizeCalculator getCalculator(Context ctx) {
        createAll(ctx);
        return sCalculator;
    }

    static MonetDiskCacheFactory getCacheFactory(Context ctx) {
        createAll(ctx);
        return sCacheFactory;
    }

    @NonNull
    static DiskCache getDiskCache(Context ctx) {
        createAll(ctx);

        // A null disk cache is replaced by Glide's no-op DiskCacheAdapter, so callers never get
        // null.
        if (sDiskCache == null) {
            sDiskCache = new DiskCacheAdapter();
        }
        return sDiskCache;
    }
    @Nullable
    static File getDiskCacheFile(Context ctx) {
        createAll(ctx);
        return sDiskCacheFile;
    }

    static File getDiskSourceCacheFile(Context ctx) {
        createAll(ctx);
        return sDiskSourceCacheFile;
    }

    private static Cache getOkHttpCache(Context ctx) {
        createAll(ctx);
        return sOkHttpCache;
    }

    static void resetOkHttpClient(Context ctx) {
        try {
            // A failed delete is only logged; the reset still replaces the cache and the client.
            getOkHttpCache(ctx).delete();
        } catch (IOException e) {
            MonetLogger.e("delete OkHttpCache FAIL!", e);
        }
        synchronized (EngineCompat.class) {
            sOkHttpCache = genOkHttpCache(ctx);
            // Without clearing the client, getCacheOkClient would keep returning the client bound
            // to the old, deleted cache.
            sCacheClient = null;
        }
    }

    public static boolean removeOkhttpCache(Context ctx, String cacheKey) {
        Cache cache = getOkHttpCache(ctx);
        try {
            // Matches against the stored URLs, so cacheKey must equal the request URL exactly.
            // Removal goes through the iterator and stops at the first match.
            for (Iterator<String> iterator = cache.urls(); iterator.hasNext(); ) {
                String cacheKey1 = iterator.next();
                if (cacheKey1.equals(cacheKey)) {
                    iterator.remove();
                    return true;
                }

            }
        } catch (IOException e) {
            MonetLogger.w("remove cache error", e);
        }
        return false;
    }

    static OkHttpClient getCacheOkClient(Context ctx, ProgressStreamModelLoader.ProgressScheduler scheduler) {
        // Double-checked creation: sCacheClient is volatile, so the unlocked read sees a fully
        // built client. Only the first caller's scheduler is wired into the interceptor until a
        // reset.
        if (sCacheClient == null) {
            Cache cache = getOkHttpCache(ctx);
            synchronized (EngineCompat.class) {
                if (sCacheClient == null) {
                    sCacheClient = new OkHttpClient.Builder()
                            .addInterceptor(new ProgressStreamModelLoader.ProgressInterceptor(scheduler))
                            .cache(cache)
                            .build();
                }
            }
        }
        return sCacheClient;
    }

    private static Cache genOkHttpCache(Context ctx) {
        // 209715200 bytes is 200 × 1024 × 1024.
        return new Cache(sDiskSourceCacheFile, 209715200/*200M*/);
    }
}
