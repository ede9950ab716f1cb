package com.nd.android.socialshare.sdk.bean;

import android.content.Context;

import com.nd.android.socialshare.sdk.controller.impl.SocialService;
import com.nd.android.socialshare.sdk.media.UMediaObject;
import com.nd.android.socialshare.sdk.utils.StatisticsDataUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * What the share service holds for one descriptor: the text and media to share (one media for
 * each platform), a prepared message, extras from the service, and whether the global listeners
 * hear the current share. Services made for the same descriptor share it.
 */
public class SocializeEntity {
    public final String mDescriptor;
    private final RequestType mType;
    private String mShareContent;
    private UMediaObject mMedia;
    private final Map<SHARE_MEDIA, UMediaObject> mPlatformMedia = new HashMap<SHARE_MEDIA, UMediaObject>();
    private UMShareMsg mShareMsg;
    private final Map<String, String> mExtras = new HashMap<String, String>();
    private final Map<SHARE_MEDIA, Integer> mOauth = new HashMap<SHARE_MEDIA, Integer>();
    private boolean mFireCallback;
    private SocializeConfig mEntityConfig;
    private ShareType mShareType = ShareType.NORMAL;

    public SocializeEntity(String descriptor, RequestType type) {
        mDescriptor = descriptor;
        mType = type;
        SocialService.sSocializeEntityMap.put(descriptor + type.toString(), this);
    }

    public SocializeConfig getEntityConfig() {
        return mEntityConfig;
    }

    public String getShareContent() {
        return mShareContent;
    }

    public void setShareContent(String text) {
        mShareContent = text;
    }

    public UMediaObject getMedia() {
        return mMedia;
    }

    /** The media set for the platform, or else the last media set. */
    public UMediaObject getMedia(SHARE_MEDIA platform) {
        UMediaObject media = mPlatformMedia.get(platform);
        return media != null ? media : mMedia;
    }

    /** Null clears every media. */
    public void setMedia(UMediaObject media) {
        mMedia = media;
        if (media == null) {
            mPlatformMedia.clear();
        } else if (media.getTargetPlatform() != null) {
            mPlatformMedia.put(media.getTargetPlatform(), media);
        }
    }

    public UMShareMsg getShareMsg() {
        return mShareMsg;
    }

    public void setShareMsg(UMShareMsg msg) {
        mShareMsg = msg;
    }

    public ShareType getShareType() {
        return mShareType;
    }

    public boolean isFireCallback() {
        return mFireCallback;
    }

    public void setFireCallback(boolean fire) {
        mFireCallback = fire;
    }

    public String getExtra(String key) {
        return mExtras.get(key);
    }

    public void putExtra(String key, String value) {
        mExtras.put(key, value);
    }

    /** Notes whether the platform's last authorisation succeeded (1) or not (0). */
    public void addOauthData(Context context, SHARE_MEDIA platform, int state) {
        mOauth.put(platform, state);
    }

    /** Counts an action (share, authorisation ...) on the platform. */
    public void addStatisticsData(Context context, SHARE_MEDIA platform, int action) {
        StatisticsDataUtils.addStatisticsData(context, platform, action);
    }
}
