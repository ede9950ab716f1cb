/*
 * Holds one reusable RGB_565 bitmap that a raw snapshot is drawn into, and writes it out either as
 * a quoted Base64 JSON string or as the JSON literal null. recreate and writeBitmapJSON are both
 * synchronized on the instance, so a write cannot interleave with a redraw.
 */
package com.nd.cloudatlas.vtrack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Base64;
import android.util.Base64OutputStream;

import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 用于管理区域镜像,对bitmap进行当前项目密度分辨率的转换
 */
public class CachedBitmap {
    private Bitmap mCached = null;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public CachedBitmap() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Bitmap getCached() {
        return mCached;
    }

    // Reuses the cached bitmap when the size matches, otherwise allocates a new one, then draws the raw bitmap into it.
    public synchronized void recreate(final int width, final int height, int density, Bitmap raw) {
        if (null == mCached || mCached.getWidth() != width || mCached.getHeight() != height) {
            try {
                // If allocation throws OutOfMemoryError, the cache becomes null. The draw below is
                // then skipped, and writeBitmapJSON emits null.
                mCached = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            } catch (final OutOfMemoryError e) {
                mCached = null;
            }
            if (null != mCached) {
                // A canvas scales a drawn bitmap by the ratio of its own density to the bitmap's
                // density, so this tag is what resizes raw when it is drawn below.
                mCached.setDensity(density);
            }
        }

        if (null != mCached) {
            final Canvas scaledCanvas = new Canvas(mCached);
            scaledCanvas.drawBitmap(raw, 0, 0, mPaint);
        }
    }

    public synchronized void writeBitmapJSON(Bitmap.CompressFormat format, int quality, OutputStream out) throws IOException {

        // A missing or zero-sized cache is written as the bare word null, without quotes.
        if (null == mCached || 0 == mCached.getWidth() || 0 == mCached.getHeight()) {
            out.write("null".getBytes());
        } else {
            final OutputStream base64 = new Base64OutputStream(out, Base64.DEFAULT);
            out.write('"');
            mCached.compress(format, quality, base64);
            // The Base64 stream is flushed rather than closed, because closing it would also close
            // out before the closing quote is written.
            base64.flush();
            out.write('"');
        }
    }

}
