/*
 * Maps a video URI to its final cache file and to a temp file that is passed to the loader during
 * download.
 */
package com.nd.sdp.android.common.ui.gallery.page.video.cachestrategy;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.io.File;

public interface IVideoCacheStrategy {

    @NonNull
    File getFile(Uri videoUri);

    @NonNull
    File getTempFile(Uri mOriginUri);
}
