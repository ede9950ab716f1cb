package com.nd.android.socialshare.sdk.media;

import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;

/** A media that the share service can be given. */
public interface UMediaObject {

    /** Whether the media carries a whole share (text, link and image). */
    boolean isMultiMedia();

    /** The platform the media is for, or null for every platform. */
    SHARE_MEDIA getTargetPlatform();
}
