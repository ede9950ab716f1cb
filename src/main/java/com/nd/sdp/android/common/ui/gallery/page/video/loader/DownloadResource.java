/*
 * Describes one download: the source URI, the final target file and a temp file. NetGalleryVideo
 * builds it from its cache strategy and hands it to the loader. All fields are final.
 */
package com.nd.sdp.android.common.ui.gallery.page.video.loader;

import android.net.Uri;

import java.io.File;

public class DownloadResource {

    private final Uri mUri;
    private final File mTargetFile;
    private final File mTempFile;

    public DownloadResource(Uri uri, File targetFile, File tempFile) {
        mUri = uri;
        mTargetFile = targetFile;
        mTempFile = tempFile;
    }

    public Uri getUri() {
        return mUri;
    }

    public File getTargetFile() {
        return mTargetFile;
    }

    public File getTempFile() {
        return mTempFile;
    }
}
