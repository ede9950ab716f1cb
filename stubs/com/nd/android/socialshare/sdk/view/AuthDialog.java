package com.nd.android.socialshare.sdk.view;

import android.app.Activity;
import android.app.Dialog;

import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;
import com.nd.android.socialshare.sdk.exception.SocializeException;

/**
 * Stand-in for the share service's web sign-in page (the service, an outside one, cannot be had;
 * see net.sdk.SocializeClient): the page cannot load, so showing the dialog reports the sign-in
 * failed and closes it.
 */
public class AuthDialog extends Dialog {
    private final SHARE_MEDIA mPlatform;
    private final SocializeListeners.UMAuthListener mListener;

    public AuthDialog(Activity activity, SocializeEntity entity, SHARE_MEDIA platform,
                      SocializeListeners.UMAuthListener listener) {
        super(activity);
        mPlatform = platform;
        mListener = listener;
    }

    @Override
    public void show() {
        super.show();
        dismiss();
        if (mListener != null) {
            mListener.onError(new SocializeException("the sign-in page of the share service cannot be reached"), mPlatform);
        }
    }
}
