/*
 * Builds and caches Universal Image Loader display options from a bit-flag mask, and configures
 * the global ImageLoader once. Callers combine the public flag constants with |. getOptions tests
 * each bit, assembles the options with the library builder and stores them in a static map keyed
 * by the mask, so each distinct mask is built only once. initImageLoader installs the options for
 * the CACHE mask as the loader's default and leaves an already initialised loader untouched.
 */
package com.nd.sdp.star.starmodule.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.HashMap;
import java.util.Map;

public class ImageLoaderUtils {
    /**
     * Keyed by the full flag mask, so masks that differ in any bit get separate entries, even a
     * bit that getOptions does not act on.
     */
    private final static Map<Integer, DisplayImageOptions> optionsMap = new HashMap<Integer,DisplayImageOptions>();

    /**
     * 使用默认标识
     */
    public final static int DEFAULT_IMG = 1;

    /**
     * 缓存到内存中
     */
    public final static int CACHE_IN_MEMORY = 1 << 4;

    /**
     * 缓存到磁盘
     */
    public final static int CACHE_ON_DISK = 1 << 5;

    /**
     * 缓存图片(综合)
     */
    public final static int CACHE = CACHE_IN_MEMORY | CACHE_ON_DISK;

    /**
     * 显示圆形图片
     */
    public final static int CIRCLE = 1 << 8;

    /**
     * 显示矩形图片
     */
    public final static int HIGH_RECT = 1 << 9;

    /**
     * 显示内存占用相对较小的图片
     */
    public final static int LOW_MEMORY = 1 << 12;

    public ImageLoaderUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取显示圆形图片的options
     * @return
     */
    public static DisplayImageOptions getCircleDisplayOptions()
    {
        // The mask is 256 | 48 | 1 = 305: memory and disk caching plus the circle displayer. No
        // placeholders are set because HIGH_RECT is absent.
        return getOptions(CIRCLE | CACHE | DEFAULT_IMG);
    }

    public static DisplayImageOptions getHighRectDisplayOptions()
    {
        // The mask is 512 | 48 | 1 = 561. It is the only helper mask with both DEFAULT_IMG and
        // HIGH_RECT, so these options get the placeholder images as well as both caches.
        return getOptions(HIGH_RECT | CACHE | DEFAULT_IMG);
    }

    /**
     * 获取默认的options
     * @return
     */
    public static DisplayImageOptions getCommonImageOption()
    {
        return getOptions(CACHE | DEFAULT_IMG);
    }

    /**
     * 获取选项
     * @param useOption
     * @return
     */
    public static DisplayImageOptions getOptions(int useOption)
    {
        // A mask that was built before returns the same DisplayImageOptions instance as its first
        // request; entries are never rebuilt or removed.
        if(optionsMap.containsKey(useOption))
            return optionsMap.get(useOption);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // The loading, empty-URI and failure images are set only when DEFAULT_IMG and HIGH_RECT
        // are both present; DEFAULT_IMG alone changes nothing here.
        if((useOption & DEFAULT_IMG)!= 0 && (useOption & HIGH_RECT)!=0)
        {
            builder = builder.showImageOnLoading(0)
                    .showImageForEmptyUri(0)
                    .showImageOnFail(0);
        }

        if((useOption & CACHE_IN_MEMORY) !=0)
            builder = builder.cacheInMemory(true);

        if((useOption & CACHE_ON_DISK) !=0)
            builder = builder.cacheOnDisk(true);

        if((useOption & CIRCLE)!=0)
            builder = builder.displayer(new CircleBitmapDisplayer());

        // RGB_565 stores two bytes per pixel instead of four for ARGB_8888, and IN_SAMPLE_INT lets
        // the decoder subsample by an integer factor; both lower bitmap memory.
        if((useOption & LOW_MEMORY) != 0)
        {
            builder = builder.bitmapConfig(Bitmap.Config.RGB_565);
            builder = builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        }

        DisplayImageOptions options = builder.build();
        optionsMap.put(useOption,options);
        return options;
    }

    /**
     * 初始化ImageLoader
     * @param context
     */
    public static void initImageLoader(final Context context) {
        // The isInited check means repeated calls keep the first configuration instead of
        // reinitialising the singleton.
        if(!ImageLoader.getInstance().isInited()){
            // Loads run two steps below normal thread priority and take the newest request first
            // (LIFO). The memory cache holds weak references and keeps one size per image, and
            // disk file names are MD5-hashed. The default options are those of mask CACHE (48),
            // which means memory and disk caching only.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .memoryCache(new WeakMemoryCache())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(getOptions(CACHE))
                .build();
            ImageLoader.getInstance().init(config);
        }
    }
}
