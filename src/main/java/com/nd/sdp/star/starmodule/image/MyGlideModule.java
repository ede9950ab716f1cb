/*
 * Configures Glide when Glide builds its singleton. It moves Glide's per-view request storage to a
 * dedicated tag id. It also replaces the bitmap pool with one of Glide's default computed size
 * that stamps the display density onto each bitmap returned to it. Eviction and sizing stay as
 * LruBitmapPool does them.
 */
package com.nd.sdp.star.starmodule.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.nd.sdp.star.starmodule.R;

public class MyGlideModule implements GlideModule {


    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        try {
            // Keeps Glide's request off the view's plain tag so callers can use setTag themselves.
            // setTagId throws once a tag id has been set or a target has already used the tag, and
            // that case is ignored.
            ViewTarget.setTagId(R.id.starapp_common_glide_request_id);
        } catch (Exception e) {
            //do nothing
        }
        //自定义BitmapPool
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        BitmapPool bitmapPool = new DensityLruBitmapPool(defaultBitmapPoolSize, context.getResources().getDisplayMetrics().densityDpi);
        builder.setBitmapPool(bitmapPool);

    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }

    public static class DensityLruBitmapPool extends LruBitmapPool {

        private final int densityDpi;

        public DensityLruBitmapPool(int maxSize, int densityDpi) {
            super(maxSize);
            this.densityDpi = densityDpi;
        }

        @Override
        public synchronized boolean put(Bitmap bitmap) {
            // A bitmap returned to the pool gets the screen density, e.g. 480 on an xxhdpi device.
            // A reused bitmap therefore does not keep a density set by its earlier user.
            bitmap.setDensity(densityDpi);
            return super.put(bitmap);
        }
    }
}
