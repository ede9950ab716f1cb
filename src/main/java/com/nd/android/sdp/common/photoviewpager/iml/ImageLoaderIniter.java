package com.nd.android.sdp.common.photoviewpager.iml;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.smartcan.frame.util.AppContextUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sets up the image loader that the photo viewer reads pictures with, and keeps the memory caches
 * of other loaders (the photo picker's) in which the viewer looks for a picture's thumbnail.
 */
public enum ImageLoaderIniter {
    INSTANCE;

    private final List<MemoryCache> mMemoryCaches = new CopyOnWriteArrayList<MemoryCache>();

    public void init() {
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        Context context = AppContextUtils.getContext();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build());
    }

    public void addMemoryCache(MemoryCache memoryCache) {
        if (memoryCache != null && !mMemoryCaches.contains(memoryCache)) {
            mMemoryCaches.add(memoryCache);
        }
    }

    /** The file in which the loader keeps the picture at url, or null when none is kept. */
    public File getPicDiskCache(String url) {
        return DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
    }

    /** A bitmap of url that a loader holds in memory (any size), or null. */
    public Bitmap getMemoryCachedBitmap(String url) {
        List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(url,
                ImageLoader.getInstance().getMemoryCache());
        for (MemoryCache cache : mMemoryCaches) {
            if (bitmaps.isEmpty()) {
                bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(url, cache);
            }
        }
        return bitmaps.isEmpty() ? null : bitmaps.get(0);
    }
}
