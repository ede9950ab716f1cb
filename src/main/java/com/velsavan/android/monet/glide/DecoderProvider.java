/*
 * Builds a pair of Glide decoders once for each Monet decode-format code and keeps it for the life
 * of the process. The source decoder turns an ImageVideoWrapper into a GifBitmapWrapper holding
 * either a bitmap or a GIF. The cache decoder reads the same result from a File by opening it as a
 * stream and reusing the source decoder. findDecoder maps the code to Glide's DecodeFormat and
 * stores the pair in a static SparseArray under a lock on that array.
 */
package com.velsavan.android.monet.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.ImageVideoBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifResourceDecoder;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResourceDecoder;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperStreamResourceDecoder;

import java.io.File;
import java.io.InputStream;

final class DecoderProvider {
    private static final SparseArray<DecoderWrapper> decoders = new SparseArray<>();

    private DecoderProvider() {/*no instance*/}

    @NonNull
    static DecoderWrapper findDecoder(Context ctx, Glide glide, short type) {
        // The lock makes the lookup and the put one step, so two threads asking for a new code
        // cannot each build and store a pair.
        synchronized (decoders) {
            // The short code becomes the int key, e.g. ARGB_8888 is 0x0101, which is 257.
            DecoderWrapper decoderWrapper = decoders.get(type);
            // Later calls for the same code get the stored pair and ignore the ctx and glide they
            // pass, so the bitmap pool of the first caller's Glide stays in use.
            if (decoderWrapper == null) {
                ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> decoder
                        = createDecoder(ctx, glide, getDecodeFormat(type));
                ResourceDecoder<File, GifBitmapWrapper> cacheDecoder
                        = new FileToStreamDecoder<>(new GifBitmapWrapperStreamResourceDecoder(decoder));
                decoderWrapper = new DecoderWrapper(decoder, cacheDecoder);
                decoders.put(type, decoderWrapper);
            }
            return decoderWrapper;
        }
    }

    private static DecodeFormat getDecodeFormat(short type) {
        DecodeFormat decodeFormat;
        switch (type) {
            case com.velsavan.android.monet.core.load.DecodeFormat.ARGB_8888:
                decodeFormat = DecodeFormat.PREFER_ARGB_8888;
                break;
            case com.velsavan.android.monet.core.load.DecodeFormat.RGB_565:
                decodeFormat = DecodeFormat.PREFER_RGB_565;
                break;
            // Unknown codes fall back to RGB_565, but findDecoder stores each one under its own
            // code, so codes 0 and 5 would get two separate, equal pairs.
            default:
                decodeFormat = DecodeFormat.PREFER_RGB_565;
                break;
        }
        return decodeFormat;
    }

    private static ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper>
    createDecoder(Context ctx, Glide glide, DecodeFormat decodeFormat) {
        ResourceDecoder<ImageVideoWrapper, Bitmap> bm = new ImageVideoBitmapDecoder(
                new StreamBitmapDecoder(glide.getBitmapPool(), decodeFormat),
                new FileDescriptorBitmapDecoder(glide.getBitmapPool(), decodeFormat));
        ResourceDecoder<InputStream, GifDrawable> gif = new GifResourceDecoder(ctx, glide.getBitmapPool());
        // Picks between the bitmap decoder and the GIF decoder for each input, all sharing one
        // bitmap pool.
        return new GifBitmapWrapperResourceDecoder(bm, gif, glide.getBitmapPool());
    }

    static class DecoderWrapper {
        ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> sourceDecoder;
        ResourceDecoder<File, GifBitmapWrapper> cacheDecoder;

        DecoderWrapper(ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> sourceDecoder,
                       ResourceDecoder<File, GifBitmapWrapper> cacheDecoder) {
            this.sourceDecoder = sourceDecoder;
            this.cacheDecoder = cacheDecoder;
        }

        ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> getSourceDecoder() {
            return sourceDecoder;
        }

        ResourceDecoder<File, GifBitmapWrapper> getCacheDecoder() {
            return cacheDecoder;
        }
    }
}
