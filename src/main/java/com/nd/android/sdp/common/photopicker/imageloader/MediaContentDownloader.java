/*
 * Image downloader that opens content streams only for PNG content, leaving other media to
 * MediaContentDecoder's thumbnail paths.
 */
package com.nd.android.sdp.common.photopicker.imageloader;

import android.content.Context;
import android.net.Uri;

import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class MediaContentDownloader extends BaseImageDownloader {
    public MediaContentDownloader(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns null for any non-PNG content URI. Only the PNG branch of MediaContentDecoder reads a
     * stream; other types are decoded from MediaStore thumbnails without one.
     */
    @Override
    protected InputStream getStreamFromContent(String imageUri, Object extra) throws FileNotFoundException {
        Uri uri = Uri.parse(imageUri);
        if (this.isPngUri(uri)) {
            return super.getStreamFromContent(imageUri, extra);
        }
        return null;
    }

    private boolean isPngUri(Uri uri) {
        // context is the field inherited from BaseImageDownloader.
        String mimeType = this.context.getContentResolver().getType(uri);
        if (mimeType != null && mimeType.startsWith("image/png")) {
            return true;
        }
        return false;
    }
}
