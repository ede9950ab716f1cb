/*
 * Displays local image files in ImageViews through the Universal Image Loader, setting up the
 * loader's global configuration on first use. displayFromSDCard first makes sure the loader is
 * initialized. It then builds the album display options once and reuses them for every later call.
 * Their sample size comes from the screen width and the bounds of the first file displayed. The
 * static fields hold this shared state for the whole process.
 */
package com.nd.android.sdp.userfeedback.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nd.android.sdp.userfeedback.R;
import com.nd.ent.EntUiUtil;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public final class ImageUtil {

    private static HashCodeFileNameGenerator sHashCodeFileNameGenerator = new HashCodeFileNameGenerator();
    private static ImageLoaderConfiguration mConfiguration;
    private static DisplayImageOptions mDisplayImageOptions;
    private static DisplayImageOptions mAlbumDisplayImageOptions;

    /**
     * Prepended to plain file paths so the loader reads them as local file URIs.
     */
    public static final String LOCAL_FILE_PREFIX = "file://";

    public ImageUtil() {
    }

    private static void checkConfig(Context context) {
        // The body runs once and initializes the shared ImageLoader, which must happen before
        // displayImage. The application context keeps the configuration from holding the caller's
        // context. LIFO order loads the newest requests first, and the memory cache is capped at 4
        // MiB.
        if (mConfiguration == null) {
            //全局默认显示配置
            mConfiguration = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(mDisplayImageOptions)//
                    .threadPriority(Thread.NORM_PRIORITY - 2)//
                    .discCacheFileNameGenerator(sHashCodeFileNameGenerator)//
                    .memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024))//
                    .tasksProcessingOrder(QueueProcessingType.LIFO)//
                    .build();
            //此处ImageLoader需要Configuration配置，否则NPE
            ImageLoader.getInstance().init(mConfiguration);
        }
    }

    public static void displayFromSDCard(Context pContext, String pUri, ImageView pImageView) {
        checkConfig(pContext);
        if (mAlbumDisplayImageOptions == null) {
            int screenWidth = EntUiUtil.getScreenWidth(pContext);
            // Screen width less two margins, four horizontal gaps and one vertical gap; a sixth of
            // it is the target size passed below.
            int width = screenWidth
                    - pContext.getResources().getDimensionPixelSize(R.dimen.userfeedback_activity_horizontal_margin) * 2
                    - pContext.getResources().getDimensionPixelSize(R.dimen.userfeedback_gridview_horizontalSpacing) * 4
                    - pContext.getResources().getDimensionPixelSize(R.dimen.userfeedback_gridview_verticalSpacing);
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
            // allocates no pixels.
            BitmapFactory.decodeFile(pUri, bitmapOptions);
            // RGB_565 uses two bytes per pixel instead of four and has no alpha.
            bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmapOptions.inSampleSize = calculateInSampleSize(bitmapOptions,
                    width / 6, width / 6);
            bitmapOptions.inJustDecodeBounds = false;
            mAlbumDisplayImageOptions = new DisplayImageOptions.Builder()//
                    .showImageForEmptyUri(R.drawable.general_picture_place_error)//
                    .showImageOnLoading(R.drawable.general_picture_place_normal)//
                    .showImageOnFail(R.drawable.general_picture_place_error)//
                    .decodingOptions(bitmapOptions)
                    .cacheInMemory(true)//
                    .cacheOnDisk(true)//
                    .build();
        }
        ImageLoader.getInstance().displayImage(LOCAL_FILE_PREFIX + pUri, pImageView, mAlbumDisplayImageOptions);//显示图片或缩略图
    }

    /**
     * Doubles the factor while halving both sides would still exceed the target, so both sampled
     * sides stay at least the target. E.g. 4000x3000 with a target of 150 gives halves of 2000 and
     * 1500. The factor grows 2, 4, 8, 16 and stops when 2000/16 = 125 is not above 150, so it
     * returns 16 (about 250x187). Images no larger than the target keep 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options pOptions, int pReqWidth,
                                             int pReqHeight) {
        // 原始图片的宽高
        final int height = pOptions.outHeight;
        final int width = pOptions.outWidth;
        int inSampleSize = 1;
        // 原始宽高大于截取宽高时，才需要计算缩放比例
        if (width > pReqWidth || height > pReqHeight) {
            final int halfWidth = width / 2;
            final int halfHeight = height / 2;
            // 一直增加缩放比例，直到采样后的宽或高不再大于截取宽高
            while ((halfWidth / inSampleSize) > pReqWidth && (halfHeight / inSampleSize) > pReqHeight) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
