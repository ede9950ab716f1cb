/*
 * Implements the gallery loader contract on Glide: loadImage shows an image in a gallery view with
 * an optional thumbnail and progress, downloadImage fetches the original into Glide's disk cache
 * as a File, and checkCache asks whether that file is already cached without reading the source.
 * Each entry point first validates the Context and returns without any callback if it is null or
 * belongs to a destroyed Activity. Download and cache-check targets are remembered per Uri in two
 * maps so clear(Uri) can cancel them; each completion path removes its own entry.
 */
package com.nd.sdp.android.common.ui.gallery.page.image.loader.glide;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.bumptech.glide.util.Util;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoader;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.ViewAdapter;
import com.nd.sdp.android.gallery.logger.GalleryLogger;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Kept from code shrinking because the class is reached only by the name given in manifest
 * meta-data and is built through reflection.
 */
@Keep
public final class GlideImageLoader implements GalleryImageLoader {

    /**
     * In-flight downloadImage targets keyed by the original Uri; a second download of the same Uri
     * replaces the entry.
     */
    private ArrayMap<Uri, Target> mDownloadTarget = new ArrayMap<>();
    private ArrayMap<Uri, Target> mCheckCacheTarget = new ArrayMap<>();
    /**
     * Fade-in used only for thumbnails: the view starts fully transparent and animates to opaque.
     */
    private static final ViewPropertyAnimation.Animator ANIMATOR = new ViewPropertyAnimation.Animator() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void animate(View view) {
            view.setAlpha(0f);
            view.animate().alpha(1f);
        }
    };

    // 只读磁盘缓存的加载器：数据源始终失败，命中缓存时才会成功
    private final StreamModelLoader<String> cacheOnlyStreamLoader = new StreamModelLoader<String>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public DataFetcher<InputStream> getResourceFetcher(final String model, int width, int height) {
            return new DataFetcher<InputStream>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public InputStream loadData(Priority priority) throws Exception {
                    throw new IOException();
                }

                @Override
                public void cleanup() {
                }

                // The id is the model string itself, so the lookup key is formed from the URL
                // text.
                @Override
                public String getId() {
                    return model;
                }

                @Override
                public void cancel() {
                }
            };
        }
    };

    /**
     * The Context parameter exists because GalleryImageLoaderManager instantiates implementations
     * through a single-Context constructor; it is not kept.
     */
    public GlideImageLoader(Context context) {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void loadImage(@Nullable final Uri thumbnail,
                         @NonNull final Uri original,
                         boolean invalidateCache,
                         boolean skipMemoryCache,
                         final ViewAdapter adapter,
                         final Callback callback) {
        // The request is bound to the target view's Context through Glide.with; on a rejected
        // Context the method returns without calling any callback, not even onStart.
        Context context = adapter.getView().getContext();
        try {
            checkContext(context);
        }catch (IllegalArgumentException err){
            err.printStackTrace();
            GalleryLogger.e("Wrong Context");
            return;
        }
        GalleryLogger.i("Start Load Image : "+original.toString());
        RequestManager requestManager = Glide.with(context);
        DrawableTypeRequest<String> drawableTypeRequest;
        // 下载方式为http才支持加载进度
        if (original.toString().startsWith("http")) {
            // A prefix check, so https URLs get progress too; other schemes use Glide's default
            // loader and never call onProgress.
            drawableTypeRequest = requestManager.using(new ProgressStreamModelLoader(new ProgressAdapter(callback)))
                    .load(original.toString());
        } else {
            drawableTypeRequest = requestManager.load(original.toString());
        }
        Drawable placeholderDrawable = null;
        // The view's current image becomes the placeholder so it stays visible while loading; a
        // ConstantState copy is mutated so changes to it do not reach the drawable the view still
        // holds, and the same instance is used when no ConstantState exists.
        if(adapter.getCurrentDrawable() != null){
            Drawable.ConstantState drawableState = adapter.getCurrentDrawable().getConstantState();
            if(drawableState != null){
                placeholderDrawable = drawableState.newDrawable().mutate();
            }else {
                placeholderDrawable = adapter.getCurrentDrawable();
            }
        }
        DrawableRequestBuilder<String> drawableRequestBuilder = drawableTypeRequest
                .load(original.toString())
                .dontAnimate()
                .placeholder(placeholderDrawable)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // 不使用缓存时添加当前时间进行强制更新
        if (invalidateCache) {
            // A key signed with the current time in milliseconds matches no earlier entry, so
            // neither the memory nor the disk cache is hit and the image is fetched again.
            drawableRequestBuilder.signature(new StringSignature(String.valueOf(System.currentTimeMillis())));
        }
        drawableRequestBuilder.skipMemoryCache(skipMemoryCache);
        // 加载缩略图,会有动画效果
        if (thumbnail != null) {
            // The thumbnail is a separate request shown until the full image arrives; it fades in
            // through ANIMATOR and caches only its transformed result.
            drawableRequestBuilder.thumbnail(Glide.with(context)
                    .load(thumbnail.toString())
                    .animate(ANIMATOR)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT));
        }
        // Called before the request is submitted, so it comes before any onProgress, onFail or
        // onFinish from this load.
        callback.onStart();
        drawableRequestBuilder.listener(new RequestListener<String, GlideDrawable>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // The exception may be null, so it is logged only when present, but onFail is
                // still called with it.
                if (e != null) {
                    GalleryLogger.i(model + " load error:" + e.getMessage());
                }
                // 下载失败的回调
                callback.onFail(e);
                // Returning false in both methods leaves display to ProgressImageTarget, which
                // sets the error or the loaded drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // 下载成功的回调
                callback.onFinish();
                return false;
            }
        }).into(new ProgressImageTarget(adapter));
    }

    /**
     * Fetches the original through the progress loader into the disk cache. On success the
     * callback gets onCacheHit, onSuccess and onFinish in that order; on failure only onFail is
     * called. The target is stored after downloadOnly returns it, so clear(Uri) can cancel it.
     */
    @Override
    public void downloadImage(Context context, @NonNull final Uri originalUri, final DownloadCallback callback) {
        try {
            checkContext(context);
        }catch (IllegalArgumentException err){
            err.printStackTrace();
            return;
        }
        ProgressFileTarget progressFileTarget = Glide.with(context)
                .using(new ProgressStreamModelLoader(new DowloadProgressAdapter(callback)))
                .load(originalUri.toString())
                .downloadOnly(new ProgressFileTarget() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                        // Also removed on clear, so a cancelled target does not stay in the map.
                        mDownloadTarget.remove(originalUri);
                    }

                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                        mDownloadTarget.remove(originalUri);
                        callback.onCacheHit(resource);
                        callback.onSuccess(resource);
                        callback.onFinish();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        callback.onFail(e);
                        mDownloadTarget.remove(originalUri);
                    }
                });
        mDownloadTarget.put(originalUri, progressFileTarget);
    }

    /**
     * Resolves through cacheOnlyStreamLoader, so the source is never read: a disk-cache miss
     * reaches onLoadFailed and reports onChecked(false), and a hit reports onChecked(true)
     * followed by onCacheHit with the cached file.
     */
    @Override
    public void checkCache(Context context, @NonNull final Uri uri, final CheckCallback checkCallback) {
        try {
            checkContext(context);
        }catch (IllegalArgumentException err){
            err.printStackTrace();
            return;
        }
        ProgressFileTarget progressFileTarget = Glide.with(context)
                .using(cacheOnlyStreamLoader)
                .load(uri.toString())
                .downloadOnly(new ProgressFileTarget() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        mCheckCacheTarget.remove(uri);
                        checkCallback.onChecked(false);
                    }

                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                        mCheckCacheTarget.remove(uri);
                        checkCallback.onChecked(true);
                        checkCallback.onCacheHit(resource);
                    }
                });
        mCheckCacheTarget.put(uri, progressFileTarget);
    }

    @Override
    public void clear(View view) {
        // Cancels the Glide request attached to the view and releases what it holds.
        Glide.clear(view);
    }

    @Override
    public void clear(Uri original) {
        // Cancels the download for this Uri and drops its registration; the cache-check target is
        // looked up and cleared only when a download target was found.
        Target target =mDownloadTarget.get(original);
        if (target != null) {
            mDownloadTarget.remove(original);
            Glide.clear(target);
            Target target1 =mCheckCacheTarget.get(original);
            if (target1 != null) {
                mCheckCacheTarget.remove(original);
                Glide.clear(target1);
            }
        }
    }

    /**
     * Throws only for a null Context or, on the main thread, for an Activity that is already
     * destroyed, unwrapping ContextWrapper layers down to the base Context to find it. Application
     * contexts and calls off the main thread pass unchecked. Callers act on the exception and
     * ignore the returned value.
     */
    private boolean checkContext(Context context) throws IllegalArgumentException {
        boolean result = true;
        if (context == null) {
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        } else if (Util.isOnMainThread()
                && !(context instanceof Application)) {
            if (context instanceof Activity) {
                assertNotDestroyed((Activity) context);
            } else if (context instanceof ContextWrapper) {
                result = checkContext(((ContextWrapper) context).getBaseContext());
            }
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static void assertNotDestroyed(Activity activity) throws IllegalArgumentException {
        // isDestroyed exists only from API 17, so on older releases every Activity passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed()) {
            throw new IllegalArgumentException("You cannot start a load for a destroyed activity");
        }
    }

    /**
     * Forwards loadImage's network progress to its Callback as a whole percentage.
     */
    private static class ProgressAdapter implements ProgressStreamModelLoader.ProgressListener {
        private final Callback mCallback;

        ProgressAdapter(Callback callback) {
            mCallback = callback;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void progress(long bytesRead, long contentLength, boolean done) {
            // Multiplying before dividing, in long, keeps precision: 512 of 2048 bytes gives 51200
            // / 2048 = 25, where dividing first would give 0.
            mCallback.onProgress((int) (bytesRead * 100 / contentLength));
        }
    }

    /**
     * Same percentage conversion as ProgressAdapter, for downloadImage's DownloadCallback.
     */
    private static class DowloadProgressAdapter implements ProgressStreamModelLoader.ProgressListener{

        private final DownloadCallback mCallback;

        DowloadProgressAdapter(DownloadCallback callback) {
            mCallback = callback;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void progress(long bytesRead, long contentLength, boolean done) {
            mCallback.onProgress((int) (bytesRead * 100 / contentLength));
        }
    }
}
