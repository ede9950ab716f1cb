/*
 * Loads user avatars into ImageViews through Universal Image Loader. displayAvatar first makes
 * sure the shared ImageLoader is configured, then asks UCManager for the avatar URL at the
 * requested pixel size. It displays the image with cached, circular-crop options plus a per-call
 * downloader extra map. The loader configuration and the base display options live in static
 * fields that are built once and reused by later calls.
 */
package com.nd.ent;

import android.content.Context;
import android.widget.ImageView;

import com.nd.ent.sdputil.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.HashMap;

public final class EntUILUtil {

    /**
     * Non-null only after checkConfig has initialized ImageLoader; the null check keeps init from
     * running a second time.
     */
    private static ImageLoaderConfiguration mConfiguration;
    /**
     * Shared base options; each display clones them rather than modifying them.
     */
    private static DisplayImageOptions avatarDisplayOption;

    public EntUILUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static void checkConfig(Context mContext) {
        if (mConfiguration == null) {
            // The memory cache holds 4 * 1024 * 1024 = 4,194,304 bytes, and thread priority is
            // NORM_PRIORITY - 2 = 3. LIFO processing loads the most recently requested images
            // first.
            mConfiguration = new ImageLoaderConfiguration.Builder(
                    mContext.getApplicationContext())
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024))
                    .tasksProcessingOrder(QueueProcessingType.LIFO).build();

            // Must run before any displayImage call, which is why displayAvatar calls checkConfig
            // first.
            ImageLoader.getInstance().init(mConfiguration);
        }
    }

    private static DisplayImageOptions getAvatarDisplayOption() {
        if (avatarDisplayOption == null) {
            // Waits 500 ms before loading, shows the same default avatar while loading and on
            // failure, and crops the bitmap to a circle.
            avatarDisplayOption = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true).delayBeforeLoading(500)
                    .showImageOnLoading(R.drawable.ent_sdp_util_default_avatar)
                    .showImageOnFail(R.drawable.ent_sdp_util_default_avatar)
                    .displayer(new CircleBitmapDisplayer()).build();
        }
        return avatarDisplayOption;
    }

    /**
     * 重载更新用户头像【使用默认的80*80大小】
     *
     * @param context   上下文
     * @param imageView 用于显示图片的View
     * @param uid       用户ID
     */
    public static void displayAvatar(Context context, ImageView imageView, long uid) {
        // Defaults to SIZE_80, so the URL is requested at size 80.
        displayAvatar(context, imageView, uid, ImageSize.SIZE_80);
    }

    /**
     * 重载更新用户头像
     *
     * @param context   上下文
     * @param imageView 用于显示图片的View
     * @param uid       用户ID
     * @param imageSize 用户头像大小
     */
    public static void displayAvatar(Context context, ImageView imageView, long uid, ImageSize imageSize) {
        checkConfig(context);
        // The integer size, for example 80 for SIZE_80, is passed to UCManager together with a
        // null second argument.
        String url = UCManager.getInstance().getAvatarWithUid(uid,
                null, imageSize.getValue());

        // UIL 1.9 takes the downloader's extra data through the display options
        ImageLoader.getInstance().displayImage(url, imageView, new DisplayImageOptions.Builder()
                .cloneFrom(getAvatarDisplayOption()).extraForDownloader(getHttpHashMap()).build());
    }

    /**
     * Builds a new map on every call, holding a single "range" key mapped to an empty string.
     */
    private static HashMap<String, String> getHttpHashMap() {
        HashMap<String, String> httpHashMap = new HashMap<>();
        httpHashMap.put("range", "");
        return httpHashMap;
    }

    /**
     * Each constant carries its pixel size. getValue and toString give the same number, for
     * example SIZE_120 gives 120 and "120".
     */
    private enum ImageSize {
        SIZE_80(80),
        SIZE_120(120),
        SIZE_160(160),
        SIZE_240(240),
        SIZE_320(320),
        SIZE_480(480),
        SIZE_640(640),
        SIZE_960(960);

        private int value;

        ImageSize(int size) {
            this.value = size;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        public int getValue() {
            return this.value;
        }

    }
}
