/*
 * Implements the gallery image loader on top of Monet: it displays an image into a ViewAdapter,
 * fetches the full file for a uri, and checks whether that file is already on disk. loadImage,
 * downloadImage and checkCache first validate the context through checkContext and return silently
 * if it is null or a destroyed Activity. File work goes through findSource, an Rx observable that
 * looks in Monet's disk cache on the io scheduler and delivers to the main thread; downloadImage
 * falls back to a Monet download when that lookup errors. Two listener classes turn Monet load
 * events into gallery callback calls, including percent progress.
 */
package com.nd.sdp.android.common.ui.gallery.page.image.loader.monet;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoader;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.ViewAdapter;
import com.nd.sdp.android.gallery.logger.GalleryLogger;
import com.velsavan.android.monet.core.LoadException;
import com.velsavan.android.monet.core.LoadListener;
import com.velsavan.android.monet.core.LoadResult;
import com.velsavan.android.monet.wrapper.Loader;
import com.velsavan.android.monet.wrapper.Monet;
import com.velsavan.android.monet.wrapper.RequestBuilder;

import java.io.File;
import java.io.FileNotFoundException;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Monet实现的加载器
 */
@Keep
public final class MonetImageLoader implements GalleryImageLoader {

    public MonetImageLoader() {

    }

    public MonetImageLoader(Context context) {

    }

    @Override
    public void loadImage(@Nullable final Uri thumbUri,
                          @NonNull final Uri uri,
                          boolean invalidateCache,
                          boolean skipMemoryCache,
                          final ViewAdapter imageView,
                          final Callback callback) {
        // The context comes from the adapter's view, so on the main thread a view attached to a
        // destroyed Activity stops the load here; on that failure no callback method is called,
        // not even onStart.
        Context context = imageView.getView().getContext();
        try {
            checkContext(context);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            GalleryLogger.e("Wrong Context");
            return;
        }

        GalleryLogger.i("Start Load Image : " + uri.toString());

        Loader loader = Monet.with(context);
        // The drawable now in the view becomes the placeholder, so the old picture stays visible
        // while the new one loads. When it has a ConstantState, a new mutated copy is used so
        // changes made on the placeholder do not touch the state shared with the drawable still
        // shown; otherwise the same instance is reused.
        Drawable placeHolder = null;
        if (imageView.getCurrentDrawable() != null) {
            Drawable.ConstantState constantState = imageView.getCurrentDrawable().getConstantState();
            if (constantState != null) {
                placeHolder = constantState.newDrawable().mutate();
            } else {
                placeHolder = imageView.getCurrentDrawable();
            }
        }
        RequestBuilder builder = loader.load(uri.toString())
                .placeHolder(placeHolder)
                .cacheSource();
        builder.skipMemoryCache(skipMemoryCache);
        // The cached copy is shown first and then fetched again from the server past the caches.
        if (invalidateCache) {
            builder.checkModify();
        }
        if (thumbUri != null) {
            builder.thumbnail(thumbUri.toString());
        }
        // onStart is reported before into() starts the request, so the caller can show progress
        // before any listener event arrives.
        callback.onStart();

        // The listener keeps the uri string only for its error log line.
        builder.listener(new MonetLoadImageCallback(uri.toString(), callback))
                .into(imageView);
    }

    @Override
    public void downloadImage(final Context context, @NonNull final Uri originalUri, final DownloadCallback callback) {
        // An invalid context returns without any callback, so the caller's progress or error state
        // is never updated.
        try {
            checkContext(context);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }

        String url = originalUri.toString();
        // Tries the disk cache first; any error from that lookup, including a missing file,
        // switches to the Monet download built by getDownloadObservable. Both run on the io
        // scheduler and results come back on the main thread.
        findSource(context, url)
                .onErrorResumeNext(getDownloadObservable(context, callback, url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        // The same three calls follow for a cached file and for a freshly
                        // downloaded one, so onCacheHit alone does not mean the file came from
                        // cache.
                        callback.onCacheHit(file);
                        callback.onSuccess(file);
                        callback.onFinish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only Exception subclasses reach onFail; an Error or other Throwable
                        // reaches no callback.
                        if (throwable instanceof Exception) {
                            callback.onFail((Exception) throwable);
                        }
                    }
                });
    }

    @NonNull
    private Observable<File> getDownloadObservable(Context context, final DownloadCallback callback, String url) {
        // The observable is built when downloadImage runs, but onErrorResumeNext subscribes to it
        // only if the cache lookup fails; its finish, failure and progress events go to the
        // callback through MonetDownloadProgressCallback.
        return Monet.with(context).load(url).listener(new MonetDownloadProgressCallback(callback)).download();
    }

    @Override
    public void checkCache(Context context, @NonNull Uri uri, final CheckCallback callback) {
        try {
            checkContext(context);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }

        // Reports true and then the file when the disk cache holds an existing file for the uri,
        // and false for a missing file or a lookup exception. An invalid context above returns
        // with no onChecked call.
        findSource(context, uri.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        callback.onChecked(false);
                    }

                    @Override
                    public void onNext(File file) {
                        callback.onChecked(true);
                        callback.onCacheHit(file);
                    }
                });
    }

    @Override
    public void clear(View view) {
        // Only ImageView instances get a Monet clear; other views are ignored.
        if (view instanceof ImageView) {
            // 清除请求
            Monet.get(view.getContext()).clear((ImageView) view);
        }
    }

    @Override
    public void clear(Uri uri) {

    }

    /**
     * Runs the lookup on the subscribing thread, which both callers set to the io scheduler. A
     * cache entry whose file no longer exists is reported as a FileNotFoundException, the same as
     * no entry.
     */
    private Observable<File> findSource(final Context context, final String url) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    File cacheFile = Monet.get(context).disk().findSource(url);
                    if (cacheFile != null && cacheFile.exists()) {
                        subscriber.onNext(cacheFile);
                    } else {
                        subscriber.onError(new FileNotFoundException());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Walks the context chain: null throws; on the main thread an Application passes, an Activity
     * throws when destroyed, and any other ContextWrapper is checked again through its base
     * context, so a wrapper around a destroyed Activity throws one level down. The Activity branch
     * comes first because an Activity is also a ContextWrapper. Off the main thread only the null
     * test applies. When nothing is thrown the result is true.
     */
    private boolean checkContext(Context context) throws IllegalArgumentException {
        if (context == null) {
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        } else if (isOnMainThread() && !(context instanceof Application)) {
            if (context instanceof Activity) {
                assertNotDestroyed((Activity) context);
            } else if (context instanceof ContextWrapper) {
                checkContext(((ContextWrapper) context).getBaseContext());
            }
        }
        return true;
    }

    private boolean isOnMainThread() {
        // A worker thread without a Looper gets null here, which never equals the main looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Assert that the activity is not destroyed.
     *
     * @param activity
     * @throws IllegalArgumentException
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static void assertNotDestroyed(Activity activity) throws IllegalArgumentException {
        // isDestroyed exists only from API 17, so on older devices a destroyed Activity passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            throw new IllegalArgumentException("You cannot start a load for a destroyed activity");
        }
    }

    /**
     * Passes Monet display events to the gallery Callback; with a null callback each event does
     * nothing.
     */
    private static class MonetLoadImageCallback implements LoadListener {

        private String model;
        private Callback callback;

        MonetLoadImageCallback(String model, Callback callback) {
            this.model = model;
            this.callback = callback;
        }

        @Override
        public void onFinish(LoadResult loadResult) {
            if (callback != null) {
                callback.onFinish();
            }
        }

        @Override
        public void onException(LoadException e) {
            // A null exception is not logged but is still passed to onFail.
            if (e != null) {
                GalleryLogger.i(model + " load error:" + e.getMessage());
            }
            if (callback != null) {
                callback.onFail(e);
            }
        }

        @Override
        public void onProgress(long current, long total) {
            if (callback != null) {
                // Percent 0..100, e.g. 512 of 2048 bytes gives 25. A zero or unknown total
                // reports nothing.
                if (total > 0) {
                    callback.onProgress((int) (100 * current / total));
                }
            }
        }
    }

    /**
     * Download counterpart of the listener above, without the error log line.
     */
    private static class MonetDownloadProgressCallback implements LoadListener {

        private DownloadCallback callback;

        MonetDownloadProgressCallback(DownloadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFinish(LoadResult loadResult) {
            if (callback != null) {
                callback.onFinish();
            }
        }

        @Override
        public void onException(LoadException e) {
            if (callback != null) {
                callback.onFail(e);
            }
        }

        @Override
        public void onProgress(long current, long total) {
            if (callback != null) {
                // Same percent formula as the display listener, with the same skip on a zero
                // total.
                if (total > 0) {
                    callback.onProgress((int) (100 * current / total));
                }
            }
        }
    }
}
