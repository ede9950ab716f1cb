/*
 * Subclasses the Qzone single-sign-on share handler and overrides its click handling only to call
 * the parent unchanged, so sharing behaves as in the parent.
 */
package com.nd.android.socialshare.sso;

import android.app.Activity;

import com.nd.android.socialshare.sdk.bean.CustomPlatform;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;
import com.nd.android.socialshare.sdk.qq.sso.QZoneSsoHandler;
import com.nd.sdp.imapp.fix.Hack;

/**
 * QZone分享处理handler
 *
 */
public class SsoQZoneHandler extends QZoneSsoHandler {
    public SsoQZoneHandler(Activity activity, String appId, String appKey) {
        super(activity, appId, appKey);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Delegates straight to the parent with the same three arguments; it adds nothing to the
     * parent's behavior.
     */
    @Override
    public void handleOnClick(CustomPlatform customPlatform, SocializeEntity entity, SocializeListeners.SnsPostListener l) {
        super.handleOnClick(customPlatform, entity, l);
    }
}
