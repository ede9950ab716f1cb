/*
 * Decodes gallery content URIs for Universal Image Loader, choosing a source by the MIME type the
 * ContentResolver reports. PNG images go through the library's normal stream decoding. MP4 videos
 * use MediaStore video thumbnails, and all other types use MediaStore image thumbnails, which are
 * turned upright from the stored orientation. It pairs with MediaContentDownloader, which supplies
 * a stream only for PNG.
 */
package com.nd.android.sdp.common.photopicker.imageloader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

import java.io.IOException;

public class MediaContentDecoder extends BaseImageDecoder {

    private Context mContext;

    public MediaContentDecoder(Context context, boolean loggingEnabled) {
        super(loggingEnabled);
        this.mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Bitmap decode(ImageDecodingInfo decodingInfo) throws IOException {
        ContentResolver cr = mContext.getContentResolver();
        Uri uri = Uri.parse(decodingInfo.getImageUri());
        // Every branch first needs the last path segment to parse as a long. A non-numeric segment
        // makes Long.valueOf throw NumberFormatException, even for PNG.
        Long origId = Long.valueOf(uri.getLastPathSegment());
        Bitmap bitmap = null;
        if (isPngUri(uri)) {
            bitmap = super.decode(decodingInfo);
        } else if (isVideoUri(uri)) {
            bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, origId, MediaStore.Video.Thumbnails.MINI_KIND, null);
        } else {

            // Orientation is read in degrees from the media row. With 90, a 512x384 thumbnail
            // comes back 384x512.
            int o = getOrientation(uri);
            bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, origId, MediaStore.Images.Thumbnails.MINI_KIND,
                    null);

            if (o != 0) {
                Bitmap rotated;
                try {
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    Matrix matrix = new Matrix();
                    matrix.postRotate(o);
                    rotated = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
                } finally {
                    // The unrotated thumbnail is recycled even if rotation fails, since only the
                    // rotated copy is returned.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
                bitmap = rotated;
            }
        }
        return bitmap;
    }

    /**
     * Matched by prefix, so a MIME type with parameters after image/png still counts. A null type
     * counts as not PNG.
     */
    private boolean isPngUri(Uri uri) {
        String mimeType = mContext.getContentResolver().getType(uri);
        if (mimeType != null && mimeType.startsWith("image/png")) {
            return true;
        }
        return false;
    }

    private boolean isVideoUri(Uri uri) {
        String mimeType = mContext.getContentResolver().getType(uri);
        if (mimeType != null && mimeType.startsWith("video/mp4")) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 when the provider yields no cursor. A missing ORIENTATION column throws
     * IllegalArgumentException, and the cursor is closed on every path.
     */
    protected int getOrientation(Uri uri) {
        String[] proj = {MediaStore.Images.ImageColumns.ORIENTATION};
        Cursor c = null;
        try {
            c = mContext.getContentResolver().query(uri, proj, null, null, null);
            if (c == null) {
                return 0;
            }
            int orientationColumnIndex = c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION);
            c.moveToFirst();
            return c.getInt(orientationColumnIndex);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
