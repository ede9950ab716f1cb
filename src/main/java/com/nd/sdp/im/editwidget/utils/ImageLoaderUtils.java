/*
 * Static helpers over Universal Image Loader and ContentServiceAvatarManager for showing avatars
 * and pictures in ImageViews. Picture loading flows from displayPictureFile to
 * getDefaultImageOptions for the options, then to displayImage, which hands off to the ImageLoader
 * singleton. Every picture path catches exceptions and logs them instead of throwing.
 */
package com.nd.sdp.im.editwidget.utils;

import android.util.Log;
import android.widget.ImageView;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.sdp.im.editwidget.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * image loader utils
 */
public final class ImageLoaderUtils {

    public ImageLoaderUtils() {
    }

    /**
     * get default DisplayImageOptions
     *
     * @param pDefaultAvatarRes default image
     * @param pFolderIcon       not used
     * @return image options
     */
    public static DisplayImageOptions getDefaultImageOptions(int pDefaultAvatarRes, boolean pFolderIcon) {
        // The result comes entirely from ContentServiceAvatarManager, with a fixed false first
        // argument and the given default resource.
        return ContentServiceAvatarManager.getDisplayOptions(false, pDefaultAvatarRes);
    }

    /**
     * 以圆角的形式，异步加载头像
     *
     * @param uid       user id
     * @param imageView image view
     */
    public static void displayCircleAvatar(long uid, ImageView imageView) {
        ContentServiceAvatarManager.displayAvatar(uid, imageView);
    }

    public static void displayPictureFile(String uri, ImageView imageView, int pDefaultAvatarRes, ImageLoadingListener listener) {
        try {
            // Any exception from building the options or starting the load is caught here, printed
            // and logged under a fixed tag.
            DisplayImageOptions options = getDefaultImageOptions(pDefaultAvatarRes, true);
            displayImage(uri, imageView, options, listener);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TmImageLoaderUtils", e.toString());
        }
    }

    public static void displayPictureFile(String uri, ImageView imageView, ImageLoadingListener listener) {
        try {
            // Same flow as the overload above, but with the widget's default thumbnail drawable as
            // the placeholder and without the Log.e call.
            DisplayImageOptions options = getDefaultImageOptions(R.drawable.editwidget_thumb_image_default, true);
            displayImage(uri, imageView, options, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void displayImage(String uri,
                                    ImageView imageView,
                                    DisplayImageOptions options,
                                    ImageLoadingListener listener) {
        try {
            // Exceptions thrown by the loader singleton are logged, not rethrown, so callers never
            // see a failed start.
            ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
        } catch (Exception e) {
            Log.e("TmImageLoaderUtils", "displayeImage error : " + e.toString());
        }
    }
}
