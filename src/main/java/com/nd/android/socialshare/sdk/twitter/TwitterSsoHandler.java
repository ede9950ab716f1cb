/*
 * Puts a Twitter entry on the share board that does nothing when clicked: handleOnClick is empty,
 * so the post listener hears neither a start nor a result.
 */
package com.nd.android.socialshare.sdk.twitter;

import android.app.Activity;
import android.content.Context;

import com.nd.android.socialshare.R;
import com.nd.android.socialshare.sdk.bean.CustomPlatform;
import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;
import com.nd.android.socialshare.sdk.sso.UMSsoHandler;

/**
 * Twitter entry for the share board; the share itself goes out as the app's share_twitter event,
 * so authorization and sharing here do nothing.
 */
public class TwitterSsoHandler extends UMSsoHandler {

    public TwitterSsoHandler(Activity activity) {
        super(activity);
    }

    @Override
    protected CustomPlatform createNewPlatform() {
        // The keyword is "twitter", and addCustomPlatform puts this entry in place of any earlier
        // entry with that keyword.
        mCustomPlatform = new CustomPlatform(SHARE_MEDIA.TWITTER.toString(),
                getString(R.string.umeng_socialize_text_twitter_key), R.drawable.umeng_socialize_twitter);
        mCustomPlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {
            @Override
            public void onClick(Context context, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
                handleOnClick(mCustomPlatform, entity, listener);
            }
        };
        return mCustomPlatform;
    }

    @Override
    protected void handleOnClick(CustomPlatform platform, SocializeEntity entity,
                                 SocializeListeners.SnsPostListener listener) {
    }

    @Override
    public int getRequestCode() {
        // Returns 64208. There is no isClientInstalled override, so the inherited false makes
        // shareTo false, and authorize stays the inherited no-op.
        return SHARE_MEDIA.TWITTER.getReqCode();
    }
}
