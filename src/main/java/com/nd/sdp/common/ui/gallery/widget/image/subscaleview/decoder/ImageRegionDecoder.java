/*
 * Contract for piecewise decoding: init takes a Context and Uri and returns a Point, then
 * decodeRegion returns a Bitmap for one source Rect at a sample size.
 */
package com.nd.sdp.common.ui.gallery.widget.image.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * 进行图片分片解码工作
 * */
public interface ImageRegionDecoder {
    Point init(Context context, Uri uri) throws Exception;
    Bitmap decodeRegion(Rect sRect, int sampleSize);
    boolean isReady();
    void recycle();
}
