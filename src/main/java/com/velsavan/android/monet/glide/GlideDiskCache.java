/*
 * Gives the library's disk-cache operations on top of Glide's disk cache, which each call gets
 * through EngineCompat for the given context. Entries are addressed by
 * GlideKeyGenerator.genOriginKey built from the worker passed at construction and the uri.
 * Removing, listing and source lookup depend on whether that cache also implements RemovableCache
 * or FetchableCache, with fallbacks otherwise. Every method except clear and getPath first calls
 * ThreadUtil.warnOnMainThread with the uri.
 */
package com.velsavan.android.monet.glide;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideKeyGenerator;
import com.bumptech.glide.load.engine.cache.FetchableCache;
import com.bumptech.glide.load.engine.cache.RemovableCache;
import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.core.DiskCache;
import com.velsavan.android.monet.core.LoadContext;
import com.velsavan.android.monet.core.LoadWorker;
import com.velsavan.android.monet.glide.util.ThreadUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GlideDiskCache implements DiskCache {

    /**
     * Fed into every key, so instances with different workers address different entries.
     */
    private LoadWorker worker;

    public GlideDiskCache(LoadWorker worker) {
        this.worker = worker;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void clear(@NonNull LoadContext ctx) {
        // Empties Glide's whole disk cache, then has EngineCompat reset the OkHttp client for the
        // same context.
        Glide.get(ctx.getContext()).clearDiskCache();
        EngineCompat.resetOkHttpClient(ctx.getContext());
    }

    @Override
    public boolean remove(@NonNull LoadContext ctx, @NonNull String uri) {
        ThreadUtil.warnOnMainThread(uri);
        // Drops the uri from the OkHttp cache as well, before touching Glide's entry.
        EngineCompat.removeOkhttpCache(ctx.getAppContext(), uri);
        com.bumptech.glide.load.engine.cache.DiskCache diskCache = EngineCompat.getDiskCache(ctx.getContext());
        boolean result;
        // removeByPrev reports whether something was removed. Plain delete gives no result, so
        // that branch reports true whether or not an entry existed.
        if (diskCache instanceof RemovableCache) {
            result = ((RemovableCache) diskCache)
                    .removeByPrev(GlideKeyGenerator.genOriginKey(worker, uri));
        } else {
            diskCache.delete(GlideKeyGenerator.genOriginKey(worker, uri));
            result = true;
        }
        return result;
    }

    @Override
    public boolean contains(@NonNull LoadContext ctx, @NonNull String uri) {
        ThreadUtil.warnOnMainThread(uri);
        boolean contains = false;
        com.bumptech.glide.load.engine.cache.DiskCache diskCache = EngineCompat.getDiskCache(ctx.getContext());
        // A cache that cannot list its files is reported as not containing the uri.
        if (diskCache instanceof FetchableCache) {
            File[] files = ((FetchableCache) diskCache)
                    .fetchFiles(GlideKeyGenerator.genOriginKey(worker, uri));
            contains = files != null && files.length > 0;
        }
        return contains;
    }

    @Override
    public String getPath(@NonNull LoadContext ctx) {
        File diskFile = EngineCompat.getDiskCacheFile(ctx.getContext());
        // Null when EngineCompat finds no cache directory.
        return diskFile == null ? null : diskFile.getAbsolutePath();
    }

    @NonNull
    @WorkerThread
    @Override
    public List<File> findFiles(@NonNull LoadContext ctx, @NonNull String uri) {
        ThreadUtil.warnOnMainThread(uri);
        com.bumptech.glide.load.engine.cache.DiskCache diskCache = EngineCompat.getDiskCache(ctx.getContext());
        if (diskCache instanceof FetchableCache) {
            File[] files = ((FetchableCache) diskCache)
                    .fetchFiles(GlideKeyGenerator.genOriginKey(worker, uri));
            if (files != null && files.length > 0)
                return Arrays.asList(files);
        } else {
            diskCache.delete(GlideKeyGenerator.genOriginKey(worker, uri));
        }
        return Collections.emptyList();
    }

    @Nullable
    @Override
    public File findSource(@NonNull LoadContext ctx, @NonNull String url) {
        ThreadUtil.warnOnMainThread(url);
        com.bumptech.glide.load.engine.cache.DiskCache diskCache = EngineCompat.getDiskCache(ctx.getContext());
        // Returns null for a cache that is not fetchable, and passes on whatever fetchSourceFile
        // returns otherwise.
        if (diskCache instanceof FetchableCache) {
            return ((FetchableCache) diskCache)
                    .fetchSourceFile(GlideKeyGenerator.genOriginKey(worker, url));
        }
        return null;
    }
}
