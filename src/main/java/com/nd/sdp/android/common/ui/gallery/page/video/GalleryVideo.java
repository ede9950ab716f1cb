package com.nd.sdp.android.common.ui.gallery.page.video;

import android.content.Context;
import android.net.Uri;

import com.nd.sdp.android.common.ui.gallery.page.video.loader.IGalleryVideoLoader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

import rx.Observable;

/** A video page: its thumbnail, and the address it plays from once {@link #getPlayUri} has it. */
public abstract class GalleryVideo implements GalleryData {
    public Uri thumbUri;
    public Uri originVideoUri;

    protected GalleryVideo(Uri thumbUri, Uri originVideoUri) {
        this.thumbUri = thumbUri;
        this.originVideoUri = originVideoUri;
    }

    /** The uri that the player opens; callback hears the progress of any download first. */
    public abstract Observable<Uri> getPlayUri(Context context, IGalleryVideoLoader.Callback callback);
}
