/*
 * Contract for decoding the whole image behind a Uri into one Bitmap; implementations may throw
 * any Exception.
 */
package com.nd.sdp.common.ui.gallery.widget.image.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 进行图片解码工作
 */
public interface ImageDecoder {
    Bitmap decode(Context context, Uri uri) throws Exception;
}
