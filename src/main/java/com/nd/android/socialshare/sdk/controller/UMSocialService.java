/*
 * Extends ShareService with per-service state: initializing and clearing the entity, setting the
 * text and media to share, and exposing the entity and its configuration.
 */
package com.nd.android.socialshare.sdk.controller;

import android.content.Context;

import com.nd.android.socialshare.sdk.bean.SocializeConfig;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;
import com.nd.android.socialshare.sdk.media.UMediaObject;

public interface UMSocialService extends ShareService {


    public void initEntity(Context context, SocializeListeners.SocializeClientListener listener);


    public void clear(Context context);


    public boolean setShareMedia(UMediaObject media);

    public void setShareContent(String text);

    SocializeEntity getEntity();

    public SocializeConfig getConfig();
}
