/*
 * Subclasses the WeChat share handler and overrides its click handling only to call the parent
 * unchanged, so a tap on this platform behaves exactly like the parent handler.
 */
package com.nd.android.socialshare.sso;

import android.app.Activity;
import android.content.Context;

import com.nd.android.socialshare.sdk.bean.CustomPlatform;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;
import com.nd.android.socialshare.sdk.weixin.controller.UMWXHandler;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 微信好友列表分享的处理类
 *
 */
public class SsoWeChatHandler extends UMWXHandler {

    public SsoWeChatHandler(Activity activity, String appId, String appKey) {
        super(activity, appId, appKey);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Delegates straight to the parent with the same four arguments; it adds nothing, and it
     * exists so this subclass can be used wherever the parent handler is expected.
     */
    @Override
    public void handleOnClick(Context context, CustomPlatform customPlatform, SocializeEntity entity, SocializeListeners.SnsPostListener l) {
        super.handleOnClick(context, customPlatform, entity, l);
    }

}
