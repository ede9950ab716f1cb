/*
 * Lets a caller share an entity to WeChat directly by forwarding to the inherited WeChat click
 * handling; DirectShareFactory switches it to Circle with setToCircle before sharing.
 */
package com.nd.android.socialshare.direct;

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
public class DirectWeChatHandler extends UMWXHandler {

    public DirectWeChatHandler(Context context, String appId, String appKey) {
        super(context, appId, appKey);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Forwards every argument unchanged; DirectShareFactory passes a null custom platform and a
     * null listener along with its service's entity.
     */
    public void shareEntity(Context context, CustomPlatform customPlatform, SocializeEntity entity, SocializeListeners.SnsPostListener l) {
        super.handleOnClick(context, customPlatform, entity, l);
    }

}
