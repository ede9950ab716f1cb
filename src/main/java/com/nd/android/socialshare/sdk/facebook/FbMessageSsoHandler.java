/*
 * Supplies the Messenger entry for the share board in the same pattern as FacebookSsoHandler:
 * createNewPlatform registers a CustomPlatform whose click listener calls handleOnClick, and every
 * other hook either has an empty body or returns false or 0.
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

public class FbMessageSsoHandler extends UMSsoHandler {

    /**
     * Hands the Context to UMSsoHandler; the other constructor passes none.
     */
    public FbMessageSsoHandler(Context context) {
        super(context);
    }

    public FbMessageSsoHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected CustomPlatform createNewPlatform() {
        // Keeps the platform in mCustomPlatform, keyed by the MESSENGER constant's string form
        // with its own label resource and drawable, which also serves as the gray icon.
        mCustomPlatform = new CustomPlatform(SHARE_MEDIA.MESSENGER.toString(),
                getString(R.string.share_text_message_key), R.drawable.umeng_socialize_fbmessage);
        mCustomPlatform.mGrayIcon = R.drawable.umeng_socialize_fbmessage;
        mCustomPlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(Context context, SocializeEntity entity,
                    SocializeListeners.SnsPostListener listener) {
                // Looks up mCustomPlatform at click time, so a rebuilt platform replaces the one
                // this listener was created with; the context is not forwarded.
                handleOnClick(mCustomPlatform, entity, listener);
            }
        };
        return mCustomPlatform;
    }

    /**
     * Returns without touching the listener, so a click yields no onStart, onComplete or onCancel
     * callback.
     */
    @Override
    protected void handleOnClick(CustomPlatform platform, SocializeEntity entity,
            SocializeListeners.SnsPostListener listener) {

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

    @Override
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {

    }
}
