/*
 * Loads Monet requests through Glide 3 and reports each outcome both to the request and to the
 * collector manager. Every entry point first calls glide(), which sets Glide up once and creates
 * the stream model loader, so that field is ready before build() uses it. build() turns a
 * LoadRequest into a Glide request. doRequest() delivers that request into an ImageView or a Glide
 * target with a ResultListener, while downloadFile() and get() block on Glide's future. succeed()
 * and fail() are the shared exits, and a request marked for a change check is run again from the
 * main thread after its success.
 */
package com.velsavan.android.monet.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.velsavan.android.monet.core.DiskCache;
import com.velsavan.android.monet.core.LoadContext;
import com.velsavan.android.monet.core.LoadException;
import com.velsavan.android.monet.core.LoadRequest;
import com.velsavan.android.monet.core.LoadResult;
import com.velsavan.android.monet.core.LoadWorker;
import com.velsavan.android.monet.core.MemCache;
import com.velsavan.android.monet.core.WorkerManager;
import com.velsavan.android.monet.core.key.IKeyGenerator;
import com.velsavan.android.monet.core.state.IStatable;
import com.velsavan.android.monet.core.target.NonTarget;
import com.velsavan.android.monet.glide.util.Config;
import com.velsavan.android.monet.glide.util.SignUtil;

import java.io.File;

/**
 * Monet's load worker on Glide 3: named in the manifest meta-data with the value "MonetWorker".
 * Glide runs on Monet's memory and disk caches (EngineCompat); urls are fetched by
 * ProgressStreamModelLoader, drawable resources by Glide itself.
 */
public class GlideLoadWorker implements LoadWorker {

    /**
     * Posts the change-check reload to the main thread, so build() there picks Glide.with on the
     * request's own context.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Volatile so that a generator set on one thread is seen by loads running on others; the
     * fetcher reads it for each cache id.
     */
    private volatile IKeyGenerator mKeyGenerator = IKeyGenerator.DEFAULT;
    private final MemCache mMemCache = new GlideMemCache(this);
    private final DiskCache mDiskCache = new GlideDiskCache(this);
    private final ProgressStreamModelLoader.ProgressScheduler mScheduler =
            new ProgressStreamModelLoader.ProgressScheduler() {
                @Override
                public void onProgress(Object tag, long current, long total) {
                    // Fetches tag their OkHttp calls with the LoadRequest; progress for any other
                    // tag is ignored.
                    if (tag instanceof LoadRequest) {
                        ((LoadRequest) tag).handleProgress(current, total);
                    }
                }
            };
    /**
     * Created lazily inside the synchronized glide() and only read after that method has run.
     */
    private ProgressStreamModelLoader mModelLoader;

    @Override
    public void setKeyGenerator(@NonNull IKeyGenerator keyGenerator) {
        mKeyGenerator = keyGenerator;
    }

    @NonNull
    @Override
    public IKeyGenerator getKeyGenerator() {
        return mKeyGenerator;
    }

    /**
     * Glide is set up once, on Monet's caches, before its first use.
     */
    private synchronized Glide glide(Context ctx) {
        // The application context is used here, so Glide and the loader never hold an activity.
        Context app = ctx.getApplicationContext();
        // Glide must be set up before its first Glide.get; once it is set up, later calls skip
        // this branch.
        if (!Glide.isSetup()) {
            Glide.setup(new com.bumptech.glide.GlideBuilder(app)
                    .setMemoryCache(EngineCompat.getMemoryCache(app))
                    .setDiskCache(EngineCompat.getCacheFactory(app)));
        }
        if (mModelLoader == null) {
            mModelLoader = new ProgressStreamModelLoader(app, this, mScheduler);
        }
        return Glide.get(app);
    }

    @SuppressWarnings("unchecked")
    private DrawableRequestBuilder build(Glide glide, final LoadRequest request) {
        Context ctx = request.getLoadContext().getContext();
        // On the main thread the request's own context is used; on any other thread the
        // application context is used.
        RequestManager manager = Looper.myLooper() == Looper.getMainLooper()
                ? Glide.with(ctx) : Glide.with(ctx.getApplicationContext());
        DrawableRequestBuilder builder;
        if (request.isUrlRequest()) {
            // The LoadRequest itself is the model, so ProgressStreamModelLoader sees its url,
            // state and key.
            builder = manager.using(mModelLoader).load(request);
            if (request.getThumbnail() != null) {
                // The thumbnail reuses the request's context and target with the thumbnail url,
                // and Glide loads it alongside the full image.
                LoadRequest thumb = new LoadRequest(request.getLoadContext(), request.getThumbnail(), request.getTarget());
                builder.thumbnail(manager.using(mModelLoader).load(thumb));
            }
            // A non-null sign becomes part of the cache key, so the same url with another sign is
            // fetched again instead of taken from the cache.
            String sign = SignUtil.genUrlSign(request.getUrl());
            if (sign != null) {
                builder.signature(new StringSignature(sign));
            }
        } else if (request.getRes() != 0) {
            builder = manager.load(request.getRes());
        } else {
            // With neither a url nor a resource id, Glide gets a null model; fail() builds its own
            // exception when none is passed to it.
            builder = manager.load((String) null);
        }
        if (Config.isSupportDecodeFormat()) {
            // Decoders chosen for the request's decode format replace both the source decoder and
            // the cache decoder.
            DecoderProvider.DecoderWrapper decoders =
                    DecoderProvider.findDecoder(ctx, glide, request.getDecodeFormat());
            builder.decoder(decoders.getSourceDecoder()).cacheDecoder(decoders.getCacheDecoder());
        }
        Drawable placeHolder = request.getPlaceHolder();
        if (placeHolder != null) {
            builder.placeholder(placeHolder);
        }
        Drawable error = request.getError();
        if (error != null) {
            builder.error(error);
        }
        if (request.getAnimId() != 0) {
            builder.animate(request.getAnimId());
        }
        if (request.getState() == IStatable.STATE_CHECK) {
            // The change check fetches again and leaves Glide's caches alone.
            builder.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        } else {
            // For example, isCacheSource true keeps both the downloaded source and the transformed
            // result on disk (ALL); false keeps only the transformed result (RESULT).
            builder.skipMemoryCache(request.isSkipMemoryCache())
                    .diskCacheStrategy(request.isCacheSource() ? DiskCacheStrategy.ALL : DiskCacheStrategy.RESULT);
        }
        // Transformations are bound last, after all the options above are set.
        return GlideBuilder.bindingTransformations(glide, request, builder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void doRequest(final LoadRequest request) {
        Object target = request.getTarget();
        Glide glide = glide(request.getLoadContext().getContext());
        // A change check keeps its CHECK state, which build() and the fetcher read to bypass the
        // caches.
        if (request.getState() != IStatable.STATE_CHECK) {
            request.setState(IStatable.STATE_START);
        }
        // The listener is attached before into(), which is the call that starts the load.
        DrawableRequestBuilder builder = build(glide, request).listener(new ResultListener(request));
        if (target instanceof ImageView) {
            builder.into((ImageView) target);
        } else if (target instanceof Target) {
            builder.into((Target) target);
        } else {
            // Any other kind of target gets no Glide load and fails at once.
            fail(request, new LoadException("Unsupported target: " + target));
        }
    }

    /**
     * Returns null for any other drawable, so the LoadResult then carries no bitmap.
     */
    private static Bitmap bitmapOf(Object resource) {
        if (resource instanceof GlideBitmapDrawable) {
            return ((GlideBitmapDrawable) resource).getBitmap();
        } else if (resource instanceof GifDrawable) {
            return ((GifDrawable) resource).getFirstFrame();
        }
        return null;
    }

    /**
     * The raw resource is stored on the request before anyone hears of the success.
     */
    private static void succeed(LoadRequest request, Object resource) {
        request.setResult(resource);
        LoadResult result = new LoadResult.Builder().bitmap(bitmapOf(resource)).build();
        request.handleSuccess(result);
        WorkerManager.getInstance().getCollectorManager().onSuccess(request, result);
    }

    private static LoadException fail(LoadRequest request, Exception e) {
        // A LoadException passes through unchanged and any other exception becomes the cause; a
        // null exception is replaced by one naming the url.
        LoadException error = e instanceof LoadException ? (LoadException) e
                : new LoadException(e != null ? e : new Exception("Load failed: " + request.getUrl()));
        request.handleError(error);
        WorkerManager.getInstance().getCollectorManager().onError(request, error);
        // Returned so the blocking callers can throw the same error they reported.
        return error;
    }

    private class ResultListener implements RequestListener<Object, GlideDrawable> {
        private final LoadRequest mRequest;

        ResultListener(LoadRequest request) {
            mRequest = request;
        }

        @Override
        public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
            fail(mRequest, e);
            // Returning false lets Glide still put the error drawable on the target.
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target,
                                       boolean isFromMemoryCache, boolean isFirstResource) {
            succeed(mRequest, resource);
            // The reload goes through doRequest with the same request, so it keeps its target;
            // while its state is CHECK, it skips the caches.
            if (mRequest.willCheckModify()) {
                // Asked after this load has finished delivering to its target.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        doRequest(mRequest);
                    }
                });
            }
            // Returning false lets Glide set the resource on the target as usual.
            return false;
        }
    }

    @Override
    public void onTrimMemory(@NonNull LoadContext context) {
        // Only Glide's memory cache is cleared; the disk cache is kept.
        Glide.get(context.getContext()).clearMemory();
    }

    @Override
    public void clear(@NonNull View c) {
        // Clears any Glide load tied to the view.
        Glide.clear(c);
    }

    @Override
    public MemCache getMemCache() {
        return mMemCache;
    }

    @Override
    public DiskCache getDiskCache() {
        return mDiskCache;
    }

    /**
     * Blocks until the source file is in the disk cache; call it off the main thread.
     */
    @Override
    public File downloadFile(LoadRequest request) {
        // Called for its side effect: Glide is set up and mModelLoader exists before it is used
        // below.
        glide(request.getLoadContext().getContext());
        try {
            // SIZE_ORIGINAL fetches the source without resizing, and get() waits for the file.
            File file = Glide.with(request.getLoadContext().getAppContext()).using(mModelLoader).load(request)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            // A null resource is passed, so the result reports success with no bitmap.
            succeed(request, null);
            return file;
        } catch (Exception e) {
            // The future wraps load errors, for example in an ExecutionException; the cause is
            // reported when it is an Exception, and otherwise the wrapper itself.
            throw fail(request, e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
        }
    }

    @Override
    public Class getTargetClass() {
        // doRequest rejects any target that is neither an ImageView nor this class.
        return Target.class;
    }

    /**
     * Blocks until the image is decoded at the given size; call it off the main thread.
     */
    @Override
    public Bitmap get(@NonNull LoadRequest<NonTarget> req, int targetWidth, int targetHeight) throws Exception {
        Glide glide = glide(req.getLoadContext().getContext());
        try {
            // into(width, height) returns a future, and get() waits for the decoded drawable.
            Object drawable = build(glide, req).into(targetWidth, targetHeight).get();
            succeed(req, drawable);
            // Null when the drawable is neither a plain bitmap nor a GIF.
            return bitmapOf(drawable);
        } catch (Exception e) {
            throw fail(req, e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
        }
    }

    @Override
    public int getPrior() {
        return 0;
    }
}
