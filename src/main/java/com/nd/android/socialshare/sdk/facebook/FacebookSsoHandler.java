/*
 * Supplies the Facebook entry for the share board as a UMSsoHandler: createNewPlatform builds a
 * CustomPlatform with a label, an icon and a click listener that routes clicks back to
 * handleOnClick. The authorization, sharing and report hooks have empty bodies or return fixed
 * values, so they carry out no work.
 */
package com.nd.android.socialshare.sdk.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.android.socialshare.R;
import com.nd.android.socialshare.sdk.bean.CustomPlatform;
import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;
import com.nd.android.socialshare.sdk.sso.UMSsoHandler;
import com.nd.sdp.imapp.fix.Hack;

public class FacebookSsoHandler extends UMSsoHandler {

    @Override
    protected CustomPlatform createNewPlatform() {
        // Assigns the inherited field before returning it so the listener below reads the same
        // object; the name is the FACEBOOK constant's string form.
        mCustomPlatform = new CustomPlatform(SHARE_MEDIA.FACEBOOK.toString(), getString(R.string.share_text_facebook_key), R.drawable.umeng_socialize_facebook);
        mCustomPlatform.mGrayIcon = R.drawable.umeng_socialize_facebook;
        mCustomPlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(Context context, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
                // Reads mCustomPlatform when clicked, not when created, and drops the context
                // argument.
                handleOnClick(mCustomPlatform, entity, listener);
            }
        };
        return mCustomPlatform;

    }

    @Override
    protected void handleOnClick(CustomPlatform platform, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {

    }

    @Override
    public boolean isClientInstalled() {
        return false;
    }

    @Override
    public boolean shareTo() {
        return false;
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public void authorize(Activity activity, SocializeListeners.UMAuthListener listener) {

    }

    @Override
    protected void sendReport(boolean isAuth) {

    }

    /**
     * Passes the Context up to UMSsoHandler; the no-argument constructor below relies on the
     * superclass's implicit no-argument constructor instead.
     */
    public FacebookSsoHandler(Context context) {
        super(context);
    }

    public FacebookSsoHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {

    }

}
