/*
 * Marks a whole share as Sina's, so SocializeEntity.getMedia(SINA) returns it ahead of the shared
 * default.
 */
package com.nd.android.socialshare.sdk.media;

import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;

/** The share for SINA. */
public class SinaShareContent extends BaseShareContent {

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.SINA;
    }
}
