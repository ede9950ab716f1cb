/*
 * Shares to Weibo by posting through a given social service for the SINA media, so the content
 * registered on that service is what gets posted.
 */
package com.nd.android.socialshare.direct;

import android.app.Activity;
import android.content.Context;

import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.controller.UMSocialService;
import com.nd.android.socialshare.sdk.sina.SinaSsoHandler;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 新浪微博分享的处理类
 *
 */
public class DirectSinaHandler extends SinaSsoHandler {
    /**
     * Supplied by DirectShareFactory; shareToSina posts through it with a null listener.
     */
    private UMSocialService shareService;

    public DirectSinaHandler(Activity activity, UMSocialService mShareService) {
        super(activity);
        this.shareService = mShareService;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void shareToSina(Context context) {
        shareService.postShare(context, SHARE_MEDIA.SINA, null);
    }
}
