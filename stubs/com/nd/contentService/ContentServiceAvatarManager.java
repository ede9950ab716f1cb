/*
 * Stand-in for the content service SDK's avatar manager (the SDK is not served and cannot be had):
 * display options for pictures and avatars, and a user's avatar shown from the address the UC
 * manager gives for it. See README, Stand-ins.
 */
package com.nd.contentService;

import android.widget.ImageView;

import com.nd.contentService.utils.ContentServiceCircleProcessor;
import com.nd.smartcan.accountclient.UCManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class ContentServiceAvatarManager {
    private static final int AVATAR_SIZE = 80;

    private ContentServiceAvatarManager() {
    }

    /** Options that cache in memory and on disk, showing the default picture until and unless it loads. */
    public static DisplayImageOptions getDisplayOptions(boolean circle, int defaultRes) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true);
        if (circle) {
            builder.preProcessor(new ContentServiceCircleProcessor());
        }
        return builder.build();
    }

    public static void displayAvatar(long uid, ImageView imageView) {
        String url = UCManager.getInstance().getAvatarWithUid(uid, null, AVATAR_SIZE);
        ImageLoader.getInstance().displayImage(url, imageView, getDisplayOptions(true, 0));
    }
}
