/*
 * Builds listeners whose callbacks all do nothing, so code that needs a listener can be handed one
 * that ignores each event.
 */
package com.nd.android.socialshare.sdk.utils;

import android.os.Bundle;

import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;
import com.nd.android.socialshare.sdk.exception.SocializeException;

/** Listeners that do nothing, for calls made without one. */
public class ListenerUtils {

    /**
     * Each call returns a new anonymous instance; onStart, onComplete and onCancel drop their
     * arguments, including the status code in eCode.
     */
    public static SocializeListeners.SnsPostListener createSnsPostListener() {
        return new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        };
    }

    /**
     * Sign-in gets the same treatment: the four callbacks drop what they get, so an error passed
     * to onError is neither logged nor shown.
     */
    public static SocializeListeners.UMAuthListener creAuthListener() {
        return new SocializeListeners.UMAuthListener() {
            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }
        };
    }
}
