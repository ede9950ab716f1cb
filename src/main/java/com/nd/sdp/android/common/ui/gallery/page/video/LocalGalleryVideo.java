/*
 * Represents a video already on the device, so playback needs no download. When only one URI is
 * given it serves as both thumbnail and video.
 */
package com.nd.sdp.android.common.ui.gallery.page.video;

import android.content.Context;
import android.net.Uri;

import com.nd.sdp.android.common.ui.gallery.page.video.loader.IGalleryVideoLoader;

import rx.Observable;

public class LocalGalleryVideo extends GalleryVideo {

    protected LocalGalleryVideo(Uri originVideoUri) {
        super(originVideoUri, originVideoUri);
    }

    protected LocalGalleryVideo(Uri thumbUri, Uri originVideoUri) {
        super(thumbUri, originVideoUri);
    }

    public static LocalGalleryVideo newLocalVideo(Uri originVideoUri) {
        return new LocalGalleryVideo(originVideoUri);
    }

    public static LocalGalleryVideo newLocalVideo(Uri thumbUri, Uri originVideoUri) {
        return new LocalGalleryVideo(thumbUri, originVideoUri);
    }

    @Override
    public Observable<Uri> getPlayUri(Context context, IGalleryVideoLoader.Callback callback) {
        // Emits the original URI at once and completes. The callback is never used because there
        // is no progress to report.
        return Observable.just(originVideoUri);
    }
}
