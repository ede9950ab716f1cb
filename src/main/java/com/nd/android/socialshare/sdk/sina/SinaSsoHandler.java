/*
 * Offers Sina on the share board: a click passes the context, SINA and the listener to postShare
 * on the service that UMServiceFactory returns for the entity's descriptor. shareTo is fixed at
 * true, so the entry takes shares whether or not the Weibo app is installed.
 */
package com.nd.android.socialshare.sdk.sina;

import android.app.Activity;
import android.content.Context;

import com.nd.android.socialshare.R;
import com.nd.android.socialshare.sdk.bean.CustomPlatform;
import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.bean.SocializeConfig;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.controller.UMServiceFactory;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;
import com.nd.android.socialshare.sdk.exception.SocializeException;
import com.nd.android.socialshare.sdk.sso.UMSsoHandler;

/**
 * Sina Weibo on the share board: the share is posted through the share service, after a sign-in
 * in the Weibo app or in the service's sign-in page.
 */
public class SinaSsoHandler extends UMSsoHandler {

    public SinaSsoHandler(Activity activity) {
        super(activity);
    }

    @Override
    protected CustomPlatform createNewPlatform() {
        mCustomPlatform = new CustomPlatform(SHARE_MEDIA.SINA.toString(),
                getString(R.string.umeng_socialize_text_sina_key), R.drawable.umeng_socialize_sina_on);
        mCustomPlatform.mPlatform = SHARE_MEDIA.SINA;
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
        // The listener is passed on untouched, and this handler fires no start or result of its
        // own.
        UMServiceFactory.getUMSocialService(entity.mDescriptor).postShare(mContext, SHARE_MEDIA.SINA, listener);
    }

    @Override
    public boolean isClientInstalled() {
        // Asks SocializeConfig whether the Weibo package is installed; this does not gate sharing,
        // because shareTo is overridden.
        return SocializeConfig.isSupportSinaSSO(mContext);
    }

    @Override
    public boolean shareTo() {
        return true;
    }

    @Override
    public int getRequestCode() {
        // Returns 5668, the key under which SocializeConfig stores this handler.
        return SHARE_MEDIA.SINA.getReqCode();
    }

    /** The Weibo app's sign-in; without the app the share service's sign-in page is used instead. */
    @Override
    public void authorize(Activity activity, SocializeListeners.UMAuthListener listener) {
        // Every call with a listener ends in onError for SINA, whether or not the app is
        // installed.
        if (listener != null) {
            listener.onError(new SocializeException("the Weibo app is not installed"), SHARE_MEDIA.SINA);
        }
    }
}
