/*
 * Lazily creates a single process-wide holder whose avatar image loader is a MonetAvatarLoader
 * built in the private constructor.
 */
package com.nd.sdp.android.common.ui.avatar.imageloader;

import com.nd.sdp.imapp.fix.Hack;

public class AvatarImageLoaderInstance {

    private IAvatarImageLoader mAvatarImageLoader;

    private static AvatarImageLoaderInstance sAvatarImageLoaderInstance;

    public static AvatarImageLoaderInstance getInstance() {
        if (sAvatarImageLoaderInstance == null) {
            synchronized (AvatarImageLoaderInstance.class) {
                // The second check runs under the class lock, so only the first thread to enter
                // creates the instance and later ones reuse it.
                if (sAvatarImageLoaderInstance == null) {
                    sAvatarImageLoaderInstance = new AvatarImageLoaderInstance();
                }
            }
        }
        return sAvatarImageLoaderInstance;
    }

    private AvatarImageLoaderInstance() {
        mAvatarImageLoader = new MonetAvatarLoader();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Every caller gets the same loader object created in the constructor.
     */
    public IAvatarImageLoader getAvatarImageLoader(){
        return mAvatarImageLoader;
    }
}
