/*
 * Sets up the two image loaders used by the picker: the global ImageLoader, and the
 * PhotoPickerImageLoader that reads gallery media through MediaContentDownloader and
 * MediaContentDecoder. Each loader is configured only if it is not yet initialized, so the first
 * call's settings win and later calls leave them unchanged. The picker loader's memory cache is
 * then passed to ImageLoaderIniter.
 */
package com.nd.android.sdp.common.photopicker.imageloader.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.android.sdp.common.photopicker.imageloader.MediaContentDecoder;
import com.nd.android.sdp.common.photopicker.imageloader.MediaContentDownloader;
import com.nd.android.sdp.common.photopicker.imageloader.PhotoPickerImageLoader;
import com.nd.android.sdp.common.photopicker.imageloader.R;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderUtil {
    public ImageLoaderUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The given Context is passed on to the downloader and decoder, which keep it for later
     * ContentResolver lookups.
     */
    public static void initLoader(Context applicationContext) {
        if (!ImageLoader.getInstance().isInited()) {
            // Global loader: four threads at priority 3 (NORM_PRIORITY 5 minus 2), MD5-named disk
            // files, and a 20 MiB (20,971,520 byte) LRU memory cache. It also uses RGB_565 bitmaps
            // at two bytes per pixel and placeholder drawables for empty or failed URIs.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(applicationContext)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .threadPoolSize(4)
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .memoryCache(new LRULimitedMemoryCache(20 * 1024 * 1024))
                    .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.drawable.general_picture_normal)
                            .showImageOnFail(R.drawable.general_picture_error)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .imageScaleType(ImageScaleType.EXACTLY)
                            .build())
                    .tasksProcessingOrder(QueueProcessingType.FIFO)
                    .build();
            ImageLoader.getInstance().init(config);
        }

        if (!PhotoPickerImageLoader.getInstance().isInited()) {
            // Picker loader: two threads at priority 4 and a 16 MiB LRU memory cache, with no
            // default display options set here.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(applicationContext)
                    .threadPriority(Thread.NORM_PRIORITY - 1)
                    .threadPoolSize(2)
                    .memoryCache(new LRULimitedMemoryCache(16 * 1024 * 1024))
                    .imageDownloader(new MediaContentDownloader(applicationContext))
                    .imageDecoder(new MediaContentDecoder(applicationContext, false))
                    .tasksProcessingOrder(QueueProcessingType.FIFO)
                    .build();
            PhotoPickerImageLoader.getInstance().init(config);
        }

        // These two calls sit outside the isInited guards, so they run on every call of
        // initLoader.
        ImageLoaderIniter.INSTANCE.init();
        ImageLoaderIniter.INSTANCE.addMemoryCache(PhotoPickerImageLoader.getInstance().getMemoryCache());
    }
}
