package com.nd.android.sdp.common.photopicker;

import com.nd.sdp.android.common.ui.gallery.page.video.GalleryVideo;
import com.nd.sdp.android.common.ui.gallery.page.video.GalleryVideoViewBinder;

/** The picker's preview page of a video from the device: the gallery's video page, played in place. */
public class ExtendGalleryVideoViewBinder<T extends GalleryVideo> extends GalleryVideoViewBinder<T> {
}
