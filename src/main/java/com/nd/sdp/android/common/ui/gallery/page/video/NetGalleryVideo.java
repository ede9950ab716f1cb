/*
 * Represents a remote video that must be cached on disk before it is played. getPlayUri asks an
 * IVideoCacheStrategy for the cache file, using a NetVideoCacheStrategy when none was supplied. If
 * the file exists, its URI is emitted directly. Otherwise the shared IGalleryVideoLoader downloads
 * it, progress is passed to the optional callback on the main thread, and the file URI is emitted
 * once the download finishes.
 */
package com.nd.sdp.android.common.ui.gallery.page.video;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.sdp.android.common.ui.gallery.page.video.cachestrategy.IVideoCacheStrategy;
import com.nd.sdp.android.common.ui.gallery.page.video.cachestrategy.NetVideoCacheStrategy;
import com.nd.sdp.android.common.ui.gallery.page.video.loader.DownloadProgress;
import com.nd.sdp.android.common.ui.gallery.page.video.loader.DownloadResource;
import com.nd.sdp.android.common.ui.gallery.page.video.loader.GalleryVideoLoaderManager;
import com.nd.sdp.android.common.ui.gallery.page.video.loader.IGalleryVideoLoader;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class NetGalleryVideo extends GalleryVideo {

    /**
     * This may be null until getVideoCacheStrategy fills it lazily.
     */
    @Nullable private IVideoCacheStrategy videoCacheStrategy;

    protected NetGalleryVideo(Uri thumbnailUri, Uri originVideoUri) {
        super(thumbnailUri, originVideoUri);
    }

    protected NetGalleryVideo(Uri thumbnailUri, Uri originVideoUri, @Nullable IVideoCacheStrategy videoCacheStrategy) {
        super(thumbnailUri, originVideoUri);
        this.videoCacheStrategy = videoCacheStrategy;
    }

    public static NetGalleryVideo newVideo(Uri thumbnailUri, Uri originVideoUri, IVideoCacheStrategy videoCacheStrategy) {
        return new NetGalleryVideo(thumbnailUri, originVideoUri, videoCacheStrategy);
    }

    public static NetGalleryVideo newVideo(Uri thumbnailUri, Uri originVideoUri) {
        return new NetGalleryVideo(thumbnailUri, originVideoUri);
    }

    @Override
    public Observable<Uri> getPlayUri(final Context context, final IGalleryVideoLoader.Callback callback) {
        // The strategy is resolved when getPlayUri is called, not when the Observable is
        // subscribed.
        final IVideoCacheStrategy videoCacheStrategy = getVideoCacheStrategy(context);

        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                // This runs on subscription. The strategy only computes a path, so the file may
                // not exist yet.
                File file = videoCacheStrategy.getFile(originVideoUri);

                subscriber.onNext(file);
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<File, Observable<Uri>>() {
            @Override
            public Observable<Uri> call(File file) {
                // The download Observable is built before the existence check. When the cached
                // file exists it is replaced by an immediate emission and is never subscribed.
                Observable<Uri> download = download(context, file, videoCacheStrategy, callback);

                if (file.exists()) {
                    download = Observable.just(Uri.fromFile(file));
                }
                return download;
            }
        });
    }

    @NonNull
    private Observable<Uri> download(Context context, final File file, IVideoCacheStrategy videoCacheStrategy, final IGalleryVideoLoader.Callback callback) {
        IGalleryVideoLoader galleryVideoLoader = GalleryVideoLoaderManager.getInstance(context).getGalleryVideoLoader();
        // The target file is the same cache file checked in getPlayUri, and the temp path comes
        // from the same strategy and URI.
        DownloadResource downloadResource = new DownloadResource(originVideoUri, file, videoCacheStrategy.getTempFile(originVideoUri));

        // Progress is observed on the main thread to match the callback's @UiThread contract.
        // last() keeps only the final progress, so a single file URI is emitted after the loader
        // completes. If the loader completes without emitting, last() reports
        // NoSuchElementException.
        return galleryVideoLoader.download(downloadResource)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<DownloadProgress>() {
                    @Override
                    public void call(DownloadProgress downloadProgress) {
                        if (callback != null) {
                            callback.onProgress(downloadProgress.total, downloadProgress.current);
                        }
                    }
                })
                .last()
                .map(new Func1<DownloadProgress, Uri>() {
                    @Override
                    public Uri call(DownloadProgress downloadProgress) {
                        return Uri.fromFile(file);
                    }
                });
    }

    private IVideoCacheStrategy getVideoCacheStrategy(Context context) {
        // The default is created on first use and stored, so later calls on this instance reuse
        // it.
        if (videoCacheStrategy == null) {
            videoCacheStrategy = new NetVideoCacheStrategy(context);
        }

        return videoCacheStrategy;
    }
}
