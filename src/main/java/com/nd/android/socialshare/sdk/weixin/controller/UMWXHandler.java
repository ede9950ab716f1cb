/*
 * Turns an entity's share into a WeChat SendMessageToWX request and hands it to the WeChat app
 * through IWXAPI; the result arrives later through onShareResp. That answer comes into another
 * Activity, so the last successful send's listener, entity and platform, plus the app id, sit in
 * static fields shared by all instances, and a new send replaces the pending one. mToCircle picks
 * both the platform (WEIXIN_CIRCLE or WEIXIN) and the scene.
 */
package com.nd.android.socialshare.sdk.weixin.controller;

import android.app.Activity;
import android.content.Context;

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
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat on the share board: a friend, or the moments when set to circle. The share goes to the
 * WeChat app; its answer comes back through the app's WXCallbackActivity.
 */
public class UMWXHandler extends UMSsoHandler {

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    /**
     * Set only when sendReq succeeds and cleared by onShareResp, so each answer reaches at most
     * one listener.
     */
    private static SocializeListeners.SnsPostListener sPendingListener;
    private static SocializeEntity sPendingEntity;
    private static SHARE_MEDIA sPendingPlatform;
    /**
     * Written on each send, before sendReq, and read by WXCallbackActivity to build its IWXAPI.
     */
    private static String sAppId;

    private final String mAppId;
    private boolean mToCircle;

    /**
     * appSecret is not kept; sharing uses only the app id.
     */
    public UMWXHandler(Context context, String appId, String appSecret) {
        super(context);
        mAppId = appId;
    }

    /** The app id of the last share, which the WeChat app's answer is read with. */
    public static String getAppId() {
        return sAppId;
    }

    public void setToCircle(boolean toCircle) {
        mToCircle = toCircle;
    }

    private SHARE_MEDIA getPlatform() {
        return mToCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
    }

    /**
     * The entry's name, label and icon follow mToCircle as it is when this runs; a later
     * setToCircle does not change an entry already built, although a click reads the current
     * mToCircle.
     */
    @Override
    protected CustomPlatform createNewPlatform() {
        if (mToCircle) {
            mCustomPlatform = new CustomPlatform(getPlatform().toString(),
                    getString(R.string.umeng_socialize_text_weixin_circle_key), R.drawable.umeng_socialize_wxcircle);
        } else {
            mCustomPlatform = new CustomPlatform(getPlatform().toString(),
                    getString(R.string.umeng_socialize_text_weixin_key), R.drawable.umeng_socialize_wechat);
        }
        mCustomPlatform.mPlatform = getPlatform();
        mCustomPlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {
            @Override
            public void onClick(Context context, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
                handleOnClick(context, mCustomPlatform, entity, listener);
            }
        };
        return mCustomPlatform;
    }

    /**
     * Sends with the handler's own context, not one passed in by the board.
     */
    @Override
    protected void handleOnClick(CustomPlatform platform, SocializeEntity entity,
                                 SocializeListeners.SnsPostListener listener) {
        handleOnClick(mContext, platform, entity, listener);
    }

    /**
     * Sends the entity's WeChat (or moments) share to the WeChat app: the title, the text and
     * the link.
     */
    protected void handleOnClick(Context context, CustomPlatform platform, SocializeEntity entity,
                                 SocializeListeners.SnsPostListener listener) {
        SHARE_MEDIA media = getPlatform();
        WXMediaMessage message = new WXMediaMessage();
        // Only BaseShareContent media is sent as a web page with a title and link; anything else,
        // including null, sends just the entity's text with no media object.
        UMediaObject content = entity.getMedia(media);
        if (content instanceof BaseShareContent) {
            BaseShareContent share = (BaseShareContent) content;
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = share.getTargetUrl();
            message.mediaObject = page;
            message.title = share.getTitle();
            message.description = share.getShareContent();
        } else {
            message.description = entity.getShareContent();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction is the platform name followed by the clock's current milliseconds, so two
        // sends differ as long as the clock has moved.
        req.transaction = media + String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = mToCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        // onStart fires before the send, so a listener gets onStart even when sendReq then fails.
        if (listener != null) {
            listener.onStart();
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, mAppId, false);
        // registerApp runs on every send, and sAppId is set before sendReq so the callback screen
        // can build its IWXAPI with it.
        api.registerApp(mAppId);
        sAppId = mAppId;
        // On false the listener gets ST_CODE_ERROR at once and nothing is left pending; true only
        // means the request was handed over.
        if (api.sendReq(req)) {
            sPendingListener = listener;
            sPendingEntity = entity;
            sPendingPlatform = media;
        } else if (listener != null) {
            listener.onComplete(media, StatusCode.ST_CODE_ERROR, entity);
        }
    }

    /** The WeChat app's answer to the last share. */
    public static void onShareResp(BaseResp resp) {
        // Takes and clears the listener first, so a repeated answer is ignored; the entity and
        // platform stay set but are read only when there is a listener.
        SocializeListeners.SnsPostListener listener = sPendingListener;
        sPendingListener = null;
        if (listener == null) {
            return;
        }
        // ERR_OK reports success, ERR_USER_CANCEL reports a cancel, and every other code reports
        // ST_CODE_ERROR.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onComplete(sPendingPlatform, StatusCode.ST_CODE_SUCCESSED, sPendingEntity);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel(sPendingPlatform);
        } else {
            listener.onComplete(sPendingPlatform, StatusCode.ST_CODE_ERROR, sPendingEntity);
        }
    }

    @Override
    public boolean isClientInstalled() {
        // Checks for the WeChat app by its package name.
        return isInstalled(WEIXIN_PACKAGE);
    }

    @Override
    public int getRequestCode() {
        // The request code follows the current mToCircle.
        return getPlatform().getReqCode();
    }

    /** WeChat signs in only in its own app, not for the share board. */
    @Override
    public void authorize(Activity activity, SocializeListeners.UMAuthListener listener) {
        // Reports an error at once instead of starting a sign-in; without a listener nothing
        // happens.
        if (listener != null) {
            listener.onError(new SocializeException("WeChat sign-in is not offered for sharing"), getPlatform());
        }
    }
}
