/*
 * Serves each download request through a new DownloadTask, whose Observable reads the file on the
 * io scheduler.
 */
package com.nd.sdp.android.common.ui.gallery.page.video.loader.okhttp;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.nd.sdp.android.common.ui.gallery.page.video.loader.DownloadProgress;
import com.nd.sdp.android.common.ui.gallery.page.video.loader.DownloadResource;
import com.nd.sdp.android.common.ui.gallery.page.video.loader.IGalleryVideoLoader;

import rx.Observable;

@Keep
public class OkHttpVideoLoader implements IGalleryVideoLoader {
    @Override
    public Observable<DownloadProgress> download(@NonNull DownloadResource downloadResource) {
        // A new task per call keeps the mCall fields of separate download calls apart.
        return new DownloadTask().download(downloadResource);
    }
}
