/*
 * Groups the SDK's callback interfaces as nested types; SnsPostListener, UMAuthListener and
 * SocializeClientListener extend CallbackConfig.ICallbackListener, while the data, share-board and
 * platform-click listeners do not.
 */
package com.nd.android.socialshare.sdk.controller.listener;

import android.content.Context;
import android.os.Bundle;

import com.nd.android.socialshare.sdk.bean.CallbackConfig;
import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.exception.SocializeException;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

public abstract class SocializeListeners {
    /**
     * The private constructor together with the abstract modifier keeps the class from being
     * instantiated or subclassed outside itself.
     */
    private SocializeListeners() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public interface SnsPostListener extends CallbackConfig.ICallbackListener {
        public void onStart();

        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);

        public void onCancel(SHARE_MEDIA platform);
    }

    /**
     * Each method receives the platform, so one listener can serve several platforms.
     */
    public interface UMAuthListener extends CallbackConfig.ICallbackListener {
        public void onComplete(Bundle value, SHARE_MEDIA platform);

        public void onError(SocializeException e, SHARE_MEDIA platform);

        public void onCancel(SHARE_MEDIA platform);

        public void onStart(SHARE_MEDIA platform);
    }


    public interface UMDataListener {
        public void onStart();

        /**
         * Reports an int status with a map of named results, so callers must cast values from
         * Object.
         */
        public void onComplete(int status, Map<String, Object> info);

    }

    public interface SocializeClientListener extends CallbackConfig.ICallbackListener {
        public void onStart();

        public void onComplete(int status, SocializeEntity entity);
    }

    public interface UMShareBoardListener {

        public void onShow();

        public void onDismiss();
    }

    /**
     * Set as a CustomPlatform's mClickListener by the SSO handlers, which forward the click to
     * their handleOnClick.
     */
    public interface OnSnsPlatformClickListener {
        public void onClick(Context context, SocializeEntity entity, SnsPostListener listener);
    }


}
