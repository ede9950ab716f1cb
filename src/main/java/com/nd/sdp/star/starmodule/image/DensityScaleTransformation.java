/*
 * Glide transformation that rescales decoded images drawn for one screen density so they match the
 * device's density. get caches one instance per source density scale, each wrapping a bitmap
 * transformation and a GIF transformation built on it. transform applies the bitmap step when a
 * bitmap resource is present, otherwise the GIF step, and builds a new wrapper resource only when
 * the inner result changed. The device density is read from the application Context once and kept
 * in static fields that every instance shares.
 */
package com.nd.sdp.star.starmodule.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResource;
import com.bumptech.glide.util.Util;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于处理glide load时,图片density错误修正
 */
public class DensityScaleTransformation implements Transformation<GifBitmapWrapper> {

    /**
     * Keyed by source density scale. Only the synchronized get writes to it, so each scale gets at
     * most one instance.
     */
    private static final Map<Float, DensityScaleTransformation> map = new ConcurrentHashMap<>();

    /**
     * These stay zero until the first get that has a Context. Instances are created only after
     * they are set, so BitmapTransformation always sees real device values.
     */
    private static int phoneDensityDpi;
    private static float phoneDensityScale;
    /**
     * Returns null when no Context is available. That null is not cached, so a later call retries.
     */
    public static synchronized DensityScaleTransformation get(float resImgDensityScale){
        DensityScaleTransformation transformation;
        if(map.containsKey(resImgDensityScale)){
            transformation = map.get(resImgDensityScale);
        }else{
            Context context = AppContextUtils.getContext();
            if(context == null){
                transformation = null;
            }else {
                // Read once; later calls reuse these values even if the display metrics change.
                if(phoneDensityDpi == 0 || phoneDensityScale == 0){
                    phoneDensityDpi = context.getResources().getDisplayMetrics().densityDpi;
                    phoneDensityScale = context.getResources().getDisplayMetrics().density;
                }
                BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
                // resize is always true here, so the pixel-rescaling branch of
                // BitmapTransformation is the one used.
                Transformation<Bitmap> bitmapTransformation = new BitmapTransformation(resImgDensityScale, true, bitmapPool);
                Transformation<GifDrawable> gifDataTransformation = new GifDrawableTransformation(bitmapTransformation, bitmapPool);
                transformation = new DensityScaleTransformation(bitmapTransformation, gifDataTransformation);

                map.put(resImgDensityScale, transformation);
            }
        }
        return transformation;
    }

    private final Transformation<Bitmap> bitmapTransformation;
    private final Transformation<GifDrawable> gifDataTransformation;

    public Transformation<Bitmap> getBitmapTransformation(){
        return bitmapTransformation;
    }

    public Transformation<GifDrawable> getGifTransformation(){
        return gifDataTransformation;
    }

    private DensityScaleTransformation(Transformation<Bitmap> bitmapTransformation,
                                       Transformation<GifDrawable> gifDataTransformation) {
        this.bitmapTransformation = bitmapTransformation;
        this.gifDataTransformation = gifDataTransformation;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Resource<GifBitmapWrapper> transform(Resource<GifBitmapWrapper> resource, int outWidth, int outHeight) {
        // The bitmap branch takes priority; the GIF branch runs only when there is no bitmap
        // resource or bitmap transformation.
        Resource<Bitmap> bitmapResource = resource.get().getBitmapResource();
        Resource<GifDrawable> gifResource = resource.get().getGifResource();

        if(bitmapResource != null && bitmapTransformation != null){
            Resource<Bitmap> bitmapResult = bitmapTransformation.transform(bitmapResource, outWidth, outHeight);
            // When the transformation returned its input unchanged, the original resource is
            // passed back. A different result gets a new wrapper that keeps the existing GIF
            // resource.
            if(!bitmapResource.equals(bitmapResult)){
                GifBitmapWrapper wrapper = new GifBitmapWrapper(bitmapResult, resource.get().getGifResource());
                resource = new GifBitmapWrapperResource(wrapper);
            }
        }else {
            if(gifResource != null && gifDataTransformation != null){
                Resource<GifDrawable> gifDataResult = gifDataTransformation.transform(gifResource, outWidth, outHeight);
                if(!gifResource.equals(gifDataResult)){
                    GifBitmapWrapper wrapper = new GifBitmapWrapper(resource.get().getBitmapResource(), gifDataResult);
                    resource = new GifBitmapWrapperResource(wrapper);
                }
            }
        }

        return resource;
    }

    @Override
    public String getId() {
        // The id comes from the bitmap step alone and so encodes the density scale and resize
        // flag, which Glide folds into its cache keys.
        return bitmapTransformation.getId();
    }

    private static class BitmapTransformation implements Transformation<Bitmap> {

        private final int densityDpi;
        private final float densityScale;
        private final boolean resize;
        private final BitmapPool bitmapPool;

        public BitmapTransformation(float densityScale, boolean resize, BitmapPool bitmapPool){
            // Example: scale 2.0 gives 320 dpi and 1.5 gives 240; this value is used only when
            // resize is false.
            densityDpi = (int)(160 * densityScale);
            this.densityScale = densityScale;
            this.resize = resize;
            this.bitmapPool = bitmapPool;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
            // outWidth and outHeight are only validated; the scale depends on the densities alone.
            if (!Util.isValidDimensions(outWidth, outHeight)) {
                throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: "
                        + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL");
            }

            // An exact float comparison: a source at the device's own scale is returned as is,
            // which the outer transform detects as an unchanged resource.
            if(phoneDensityScale == densityScale) return resource;

            Bitmap source = resource.get();
            if(resize){
                Bitmap.Config config =
                        source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
                // Example: a device scale of 3.0 and a source scale of 2.0 give a ratio of 1.5,
                // turning a 100x60 bitmap into 150x90. Fractional sizes are truncated.
                float ratio = phoneDensityScale / densityScale;
                int newWidth = (int)(source.getWidth() * ratio);
                int newHeight = (int)(source.getHeight() * ratio);
                // Tries the bitmap pool first and allocates a new bitmap only on a miss.
                Bitmap resArgb8888 = bitmapPool.get(newWidth, newHeight, config);
                if(resArgb8888 == null){
                    resArgb8888 = Bitmap.createBitmap(newWidth, newHeight, config);
                }
                // Copies the source's alpha setting to the target so transparency is kept.
                TransformationUtils.setAlpha(source, resArgb8888);
                // Tagging the new bitmap with the device dpi stops Android from scaling it again
                // when it is drawn.
                resArgb8888.setDensity(phoneDensityDpi);

                Canvas canvas = new Canvas(resArgb8888);
                Matrix matrix = new Matrix();
                matrix.setScale(ratio, ratio);
                // Filtering and dithering smooth the scaled pixels.
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

                canvas.drawBitmap(source, matrix, paint);

                // The new bitmap is wrapped together with the pool so Glide can return it to the
                // pool on release; the source resource is not released here.
                resource = new BitmapResource(resArgb8888, bitmapPool);
            }else{
                // Without resizing, only the density tag on the source bitmap changes, so Android
                // scales it at draw time and the same resource is returned.
                source.setDensity(densityDpi);
            }



            return resource;
        }

        @Override
        public String getId() {
            return getClass().getName() + "(" + densityScale + "," + resize + ")";
        }
    }
}
