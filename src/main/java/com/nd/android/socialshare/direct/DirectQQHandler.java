/*
 * Lets a caller share an entity to QQ directly, with no platform-choice tap, by forwarding to the
 * inherited QQ single-sign-on click handling.
 */
package com.nd.android.socialshare.direct;

import android.app.Activity;

import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;
import com.nd.android.socialshare.sdk.qq.sso.UMQQSsoHandler;
import com.nd.sdp.imapp.fix.Hack;

/**
 * QQ分享处理handler
 *
 */
public class DirectQQHandler extends UMQQSsoHandler {
    public DirectQQHandler(Activity activity, String appId, String appKey) {
        super(activity, appId, appKey);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Passes null as the first argument of the inherited handleOnClick; DirectShareFactory calls
     * this with a null listener, so no post result is reported back.
     */
    public void shareEntity(SocializeEntity entity, SocializeListeners.SnsPostListener l) {
        super.handleOnClick(null, entity, l);
    }
}
