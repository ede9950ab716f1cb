/*
 * Offers QQ on the share board: addToSocialSDK stores the entry built by createNewPlatform, and a
 * click on that entry calls handleOnClick. handleOnClick packs the entity's share for
 * getPlatform() into a bundle, sends it through a new Tencent instance, and reports start, result
 * or cancel to the post listener. Subclasses change only getPlatform, which every
 * platform-dependent step reads.
 */
package com.nd.android.socialshare.sdk.qq.sso;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.nd.android.socialshare.R;
import com.nd.android.socialshare.sdk.bean.CustomPlatform;
import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.bean.StatusCode;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;
import com.nd.android.socialshare.sdk.exception.SocializeException;
import com.nd.android.socialshare.sdk.media.BaseShareContent;
import com.nd.android.socialshare.sdk.media.UMediaObject;
import com.nd.android.socialshare.sdk.sso.UMSsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * QQ on the share board: the share goes to the QQ app through QQ Connect.
 */
public class UMQQSsoHandler extends UMSsoHandler {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    protected final Activity mActivity;
    protected final String mAppId;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(activity);
        mActivity = activity;
        mAppId = appId;
    }

    /**
     * Overridden by QZoneSsoHandler and read virtually at each call site, so QZone gets the
     * keyword "qzone" and the request code 5657.
     */
    protected SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.QQ;
    }

    @Override
    protected CustomPlatform createNewPlatform() {
        mCustomPlatform = new CustomPlatform(getPlatform().toString(),
                getString(R.string.umeng_socialize_text_qq_key), R.drawable.umeng_socialize_qq_on);
        mCustomPlatform.mPlatform = getPlatform();
        // The listener ignores the context it is given and works through the handler's activity.
        mCustomPlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {
            @Override
            public void onClick(Context context, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
                handleOnClick(mCustomPlatform, entity, listener);
            }
        };
        return mCustomPlatform;
    }

    /** Sends the entity's QQ share (title, text, link and image url) to the QQ app. */
    @Override
    protected void handleOnClick(CustomPlatform platform, final SocializeEntity entity,
                                 final SocializeListeners.SnsPostListener listener) {
        final SHARE_MEDIA media = getPlatform();
        Bundle params = new Bundle();
        // Falls back to the entity's last-set media when no QQ-specific one exists; anything that
        // is not a BaseShareContent leaves the bundle empty.
        UMediaObject content = entity.getMedia(media);
        if (content instanceof BaseShareContent) {
            BaseShareContent share = (BaseShareContent) content;
            params.putString("title", share.getTitle());
            params.putString("summary", share.getShareContent());
            params.putString("targetUrl", share.getTargetUrl());
            // Only url images are passed, so an image made from a drawable id sends no imageUrl.
            if (share.getShareImage() != null && share.getShareImage().getUrl() != null) {
                params.putString("imageUrl", share.getShareImage().getUrl());
            }
        }
        if (listener != null) {
            // onStart fires before the QQ app is reached, even if the share then fails.
            listener.onStart();
        }
        // Maps QQ's outcomes onto the post listener: complete gives 200, error gives -102, and
        // cancel calls onCancel; each is skipped when there is no listener.
        IUiListener uiListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                if (listener != null) {
                    listener.onComplete(media, StatusCode.ST_CODE_SUCCESSED, entity);
                }
            }

            @Override
            public void onError(UiError error) {
                if (listener != null) {
                    listener.onComplete(media, StatusCode.ST_CODE_ERROR, entity);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel(media);
                }
            }
        };
        // A new Tencent instance is made on each click from the app id and the activity.
        Tencent tencent = Tencent.createInstance(mAppId, mActivity);
        if (media == SHARE_MEDIA.QZONE) {
            tencent.shareToQzone(mActivity, params, uiListener);
        } else {
            tencent.shareToQQ(mActivity, params, uiListener);
        }
    }

    @Override
    public boolean isClientInstalled() {
        // QZone checks the same QQ package, and the inherited shareTo returns this value, so both
        // entries take shares only when the QQ app is installed.
        return isInstalled(QQ_PACKAGE);
    }

    @Override
    public int getRequestCode() {
        return getPlatform().getReqCode();
    }

    /** QQ signs in only in its own app, not for the share board. */
    @Override
    public void authorize(Activity activity, SocializeListeners.UMAuthListener listener) {
        // Reports an error at once and never opens a sign-in.
        if (listener != null) {
            listener.onError(new SocializeException("QQ sign-in is not offered for sharing"), getPlatform());
        }
    }
}
