/*
 * Image helpers for the collections UI, built on two loaders: Universal Image Loader for circular
 * images and Monet for ordinary display, blocking loads and disk-cache lookups. savePhoto runs
 * findImageCacheFile inside an RxJava Observable, then copies the cached file to a directory from
 * LocalFileUtil and asks the media scanner to index it. The public showImage overloads all lead
 * into one private method, which decides whether a placeholder is shown and relays load callbacks
 * to a LoadImageListener.
 */
package com.nd.module_collections.ui.utils.img;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.LocalFileUtil;
import com.nd.module_collections.ui.utils.RxUtil;
import com.nd.module_popup.widget.toast.NDToastManager;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velsavan.android.monet.core.LoadException;
import com.velsavan.android.monet.core.LoadListener;
import com.velsavan.android.monet.core.LoadResult;
import com.velsavan.android.monet.wrapper.Monet;
import com.velsavan.android.monet.wrapper.RequestBuilder;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ImageUtils {
    /**
     * Shared options for displayCircleImage: the same default circle drawable is shown while
     * loading, for an empty URI and on failure. Results are cached in memory and on disk, EXIF
     * orientation is honoured, and CircleProcessor is applied before display.
     */
    private static final DisplayImageOptions mCircleDisplayOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.contentservice_ic_circle_default)
            .showImageForEmptyUri(R.drawable.contentservice_ic_circle_default)
            .showImageOnFail(R.drawable.contentservice_ic_circle_default)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .preProcessor(new CircleProcessor())
            .considerExifParams(true)
            .build();


    public static void displayCircleImage(ImageView img, String imageUrl) {
        ImageLoader.getInstance().displayImage(imageUrl, img, mCircleDisplayOptions);
    }


    public static void savePhoto(final String imageUrl, final Favorite favorite, final Context context) {
        // A missing favorite or URL fails at once with a toast and no lookup; with a null context
        // it returns silently.
        if (favorite == null || TextUtils.isEmpty(imageUrl)) {
            if (context != null) {
                NDToastManager.showToast(context, context.getString(R.string.collections_save_image_failed));
            }
            return;
        }

        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                // The cache lookup runs inside the Observable, on whatever schedulers
                // RxUtil.applySchedulers sets; a thrown exception reaches onError, which reports
                // the picture as not downloaded yet.
                try {
                    File inCache = findImageCacheFile(imageUrl);
                    subscriber.onNext(inCache);
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).compose(RxUtil.<File>applySchedulers()).subscribe(new Subscriber<File>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (context != null) {
                    NDToastManager.showToast(context, context.getString(R.string.imcommon_pic_not_dowloadyet));
                }
            }

            @Override
            public void onNext(File inCache) {
                // A null or missing file means the URL has no disk-cache entry, and the user is
                // told the picture is not downloaded yet.
                if (inCache != null && inCache.exists()) {
                    File directory = null;
                    try {
                        directory = LocalFileUtil.getPath(context, favorite);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Utils.copyfile(inCache, directory, true);
                    // The media-scan broadcast for the saved path lets gallery apps pick up the
                    // new image.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(directory);
                    mediaScanIntent.setData(contentUri);
                    context.sendBroadcast(mediaScanIntent);
                    if (context != null) {
                        NDToastManager.showToast(context, context.getString(R.string.imcommon_save_complete));
                    }
                } else {
                    if (context != null) {
                        NDToastManager.showToast(context, context.getString(R.string.imcommon_pic_not_dowloadyet));
                    }
                }
            }
        });
    }

    @WorkerThread
    public static File findImageCacheFile(String uri) {
        // Returns the first match from Monet's disk cache for the URI, or null for an empty URI or
        // no match; it reads the disk, so it is marked for worker threads.
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        File cacheFile = null;
        List<File> files = Monet.get(AppContextUtils.getContext()).disk().findFiles(uri);
        if(files != null && !files.isEmpty()){
            cacheFile = files.get(0);
        }
        return cacheFile;
    }

    public static void showImage(ImageView imageView, String imageUrl) {
        showImage(imageView, imageUrl, null);
    }

    public static void showImage(ImageView imageView, String imageUrl, final LoadImageListener listener) {
        showImage(imageView, imageUrl, listener, true);
    }

    /**
     * Same as showImage but without the loading placeholder; the error drawable is still set.
     */
    public static void showImageNoLoading(ImageView imageView, String imageUrl) {
        showImageNoLoading(imageView, imageUrl, null);
    }

    public static void showImageNoLoading(ImageView imageView, String imageUrl, final LoadImageListener listener) {
        showImage(imageView, imageUrl, listener, false);
    }

    private static void showImage(ImageView imageView, String imageUrl, final LoadImageListener listener, final boolean showLoading) {
        // A missing view, context or URL returns before any request, and the listener gets no
        // callback at all, not even onStart.
        if (imageView == null || imageView.getContext() == null) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        RequestBuilder builder = Monet.with(imageView.getContext())
                .load(imageUrl)
                .cacheSource()
                .error(R.drawable.general_picture_error);
        if (showLoading) {
            builder.placeHolder(R.drawable.general_picture_normal);
        }
        if (listener != null) {
            // The wrapper relays Monet's finish, exception and progress callbacks to the caller's
            // listener, and it is only installed when a listener was given.
            builder.listener(new LoadListener() {
                @Override
                public void onFinish(LoadResult loadResult) {
                    if (listener != null) {
                        listener.onFinish(loadResult);
                    }
                }

                @Override
                public void onException(LoadException e) {
                    if (listener != null) {
                        listener.onException(e);
                    }
                }

                @Override
                public void onProgress(long current, long total) {
                    if (listener != null) {
                        listener.onProgress(current, total);
                    }
                }
            });
        }
        // onStart fires on the calling thread before into starts the request, so it comes before
        // every callback the request produces.
        if (listener != null) {
            listener.onStart();
        }
        builder.into(imageView);
    }

    @WorkerThread
    public static Bitmap load(Context context, String url) {
        RequestBuilder builder = Monet.with(context)
                .load(url)
                .cacheSource();
        Bitmap bitmap = null;
        try {
            bitmap = builder.get(Integer.MIN_VALUE, Integer.MIN_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.general_picture_error);
        }
        return bitmap;
    }

    /**
     * Callbacks for showImage: ImageUtils calls onStart itself, while the other three are
     * forwarded from Monet.
     */
    public interface LoadImageListener {

        void onStart();

        void onException(LoadException e);

        void onFinish(LoadResult loadResult);

        void onProgress(long cur, long total);
    }

}
