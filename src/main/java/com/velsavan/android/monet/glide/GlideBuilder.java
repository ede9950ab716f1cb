/*
 * Builds the Glide transformation chain for one load. It turns the library's own transformations
 * and scale type from a LoadRequest into Glide transformations and applies them to a
 * DrawableRequestBuilder. Each custom transformation gets a fresh adapter that hands the source
 * bitmap to it and wraps the result for Glide. The scale-type transformation is made once per
 * ScaleType and kept in a static map shared by all callers. Each map entry keeps the bitmap pool
 * from the call that first created it.
 */
package com.velsavan.android.monet.glide;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperTransformation;
import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.core.LoadRequest;
import com.velsavan.android.monet.core.MonetLogger;
import com.velsavan.android.monet.core.transformation.ScaleType;
import com.velsavan.android.monet.glide.transformation.FitXy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class GlideBuilder {

    /**
     * Holds at most one wrapped transformation per supported ScaleType; unsupported types are
     * never stored.
     */
    private static final Map<ScaleType, GifBitmapWrapperTransformation> TRANSFORMATION_MAP
            = new ConcurrentHashMap<>();

    GlideBuilder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns null when scaleType is null or not supported.
     */
    @Nullable
    private static GifBitmapWrapperTransformation getScaleTypeTransformation(
            @NonNull BitmapPool bitmapPool, ScaleType scaleType) {
        if (scaleType == null)
            return null;
        // Fast path without the lock: once an entry exists, lookups only read the concurrent map.
        if (TRANSFORMATION_MAP.containsKey(scaleType))
            return TRANSFORMATION_MAP.get(scaleType);
        // The lock and the second check inside it stop two threads from both building and storing
        // an entry for the same scale type.
        synchronized (TRANSFORMATION_MAP) {
            //double check
            if (!TRANSFORMATION_MAP.containsKey(scaleType)) {
                Transformation<Bitmap> wrapped;
                if (ScaleType.FitXY == scaleType) {
                    wrapped = new FitXy(bitmapPool);
                } else if (ScaleType.CenterCrop == scaleType) {
                    wrapped = new CenterCrop(bitmapPool);
                } else if (ScaleType.FitCenter == scaleType) {
                    wrapped = new FitCenter(bitmapPool);
                } else {
                    // An unsupported type gets no entry and is logged on each lookup.
                    wrapped = null;
                    MonetLogger.e("Can't support scaleType: " + scaleType.name());
                    return null;
                }
                TRANSFORMATION_MAP.put(scaleType
                        , new GifBitmapWrapperTransformation(bitmapPool, wrapped));
            }
        }
        return TRANSFORMATION_MAP.get(scaleType);
    }

    /**
     * Returns the builder unchanged when the request has no transformations and no supported scale
     * type. Otherwise it calls transform once with every step. For example, two custom
     * transformations plus FitXY give size 3: slots 0 and 1 hold the adapted custom ones and slot
     * 2 holds FitXY. An unsupported scale type gives size 2 and no scale step.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public static <T> DrawableRequestBuilder<T> bindingTransformations(
            @NonNull Glide glide,
            @NonNull LoadRequest request,
            @NonNull DrawableRequestBuilder<T> builder) {
        com.velsavan.android.monet.core.transformation.Transformation[]
                transformations = request.getTransformations();
        ScaleType scaleType = request.getScaleType();
        int size = 0;
        if (transformations != null)
            size += transformations.length;
        // Stays null when the scale type is null or unsupported, and only then is no extra slot
        // counted.
        Transformation scaleTypeTransformation = null;
        if (scaleType != null) {
            scaleTypeTransformation = getScaleTypeTransformation(glide.getBitmapPool(), scaleType);
            if (scaleTypeTransformation != null)
                size += 1;
        }
        if (size > 0) {
            Transformation[] transformationsGlide = new Transformation[size];
            if (transformations != null) {
                for (int i = 0, length = transformations.length; i < length; i++) {
                    final com.velsavan.android.monet.core.transformation.Transformation transformation
                            = transformations[i];
                    // Captured by the adapter below, so any new bitmap it returns is tied to
                    // Glide's pool.
                    final BitmapPool bitmapPool = glide.getBitmapPool();

                    transformationsGlide[i] = new GifBitmapWrapperTransformation(
                            bitmapPool, new Transformation<Bitmap>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public Resource<Bitmap> transform(Resource<Bitmap> resource
                                , int outWidth, int outHeight) {
                            // The custom transformation receives the decoded bitmap and the target
                            // width and height Glide asks for.
                            Bitmap outBitmap = transformation.transform(null
                                    , resource.get(), outWidth, outHeight);
                            // A bitmap passed back unchanged keeps its resource, so Glide does not
                            // return it to the pool while it is shown.
                            return outBitmap == resource.get() ? resource
                                    : new BitmapResource(outBitmap, bitmapPool);
                        }

                        @Override
                        public String getId() {
                            // The transformation's own id, so instances of one class with
                            // different settings keep apart in the caches.
                            return String.valueOf(transformation.getId());
                        }
                    });
                }
            }
            // The scale step always takes the last slot. Glide applies the array in order, so it
            // runs after every custom transformation.
            if (scaleTypeTransformation != null) {
                transformationsGlide[size - 1] = scaleTypeTransformation;
            }
            // A single call with the whole array, because each call to transform replaces the
            // earlier set.
            builder = builder.transform(transformationsGlide);
        }
        return builder;
    }

}
