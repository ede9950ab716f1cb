/*
 * Gives the library's memory-cache operations on top of Glide's memory cache, which each call gets
 * through EngineCompat for the given context. remove and put build keys from the worker and uri
 * alone, while contains and get add EmptySignature as a third part. Reads need a GettableCache,
 * and removal prefers RemovableCache.removeByPrev. clear(View...) hands each view to Glide.clear.
 */
package com.velsavan.android.monet.glide;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.GlideKeyGenerator;
import com.bumptech.glide.load.engine.cache.GettableCache;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.engine.cache.RemovableCache;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.signature.EmptySignature;
import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.core.LoadContext;
import com.velsavan.android.monet.core.LoadWorker;
import com.velsavan.android.monet.core.MemCache;
import com.velsavan.android.monet.glide.util.SignUtil;

public class GlideMemCache implements MemCache {

    private LoadWorker worker;

    public GlideMemCache(LoadWorker worker) {
        this.worker = worker;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void clear(@NonNull LoadContext ctx) {
        // Drops every SignUtil entry before Glide's memory is cleared, so both are emptied
        // together.
        SignUtil.removeAll();
        Glide.get(ctx.getContext()).clearMemory();
    }

    @Override
    public boolean remove(@NonNull LoadContext ctx, @NonNull String uri) {
        Key key = GlideKeyGenerator.genOriginKey(worker, uri);
        // When the context asks for it, the uri's SignUtil entry is dropped whether or not the
        // cache held anything.
        if (ctx.isResetSign())
            SignUtil.remove(uri);
        MemoryCache memoryCache = EngineCompat.getMemoryCache(ctx.getContext());
        // The fallback counts as removed only when remove hands back a non-null resource.
        return memoryCache instanceof RemovableCache ? ((RemovableCache) memoryCache).removeByPrev(key)
                : memoryCache.remove(key) != null;
    }

    @Override
    public boolean contains(@NonNull LoadContext ctx, @NonNull String uri) {
        Key key = EmptySignature.obtain();
        MemoryCache memoryCache = EngineCompat.getMemoryCache(ctx.getContext());
        // Always false when the cache cannot be read by key.
        return memoryCache instanceof GettableCache
                && ((GettableCache) memoryCache).get(GlideKeyGenerator.genOriginKey(worker, uri, key)) != null;
    }

    @Override
    public Bitmap get(@NonNull LoadContext ctx, @NonNull String uri) {
        Key key = EmptySignature.obtain();
        MemoryCache memoryCache = EngineCompat.getMemoryCache(ctx.getContext());
        if (memoryCache instanceof GettableCache) {
            GettableCache gettableCache = ((GettableCache) memoryCache);
            return gettableCache.get(GlideKeyGenerator.genOriginKey(worker, uri, key));
        } else
            return null;
    }

    @Override
    public Bitmap put(@NonNull LoadContext ctx, @NonNull String uri, @NonNull Bitmap bitmap) {
        Key key = GlideKeyGenerator.genOriginKey(worker, uri);
        MemoryCache memoryCache = EngineCompat.getMemoryCache(ctx.getContext());
        // The bitmap is wrapped in a BitmapResource tied to Glide's pool, and the same bitmap is
        // returned to the caller.
        memoryCache.put(key, new BitmapResource(bitmap, Glide.get(ctx.getContext()).getBitmapPool()));
        return bitmap;
    }

    @Override
    public void clear(View... views) {
        // Null or empty input does nothing, and null entries are skipped below.
        if (views == null || views.length <= 0)
            return;
        for (View view : views) {
            if (view != null)
                Glide.clear(view);
        }
    }
}
