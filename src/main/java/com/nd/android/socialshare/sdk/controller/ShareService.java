/*
 * Declares sharing to a platform plus registration of share and authorization listeners; postShare
 * and directShare also take a listener directly as an argument.
 */
package com.nd.android.socialshare.sdk.controller;

import android.content.Context;

import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;

public interface ShareService {

    /**
     * Overloaded by listener type; the argument's static type picks the overload, so an object
     * implementing both interfaces needs a cast to choose one.
     */
    public void registerListener(SocializeListeners.SnsPostListener listener);

    public void unregisterListener(SocializeListeners.SnsPostListener listener);

    public void registerListener(SocializeListeners.UMAuthListener listener);

    public void unregisterListener(SocializeListeners.UMAuthListener listener);

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener);

    public void directShare(Context activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener);
}
