/*
 * Marks a whole share as QZone's, which QZoneSsoHandler reads through entity.getMedia(QZONE) when
 * its entry is clicked.
 */
package com.nd.android.socialshare.sdk.qq.media;

import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.media.BaseShareContent;

/** The share for QZONE. */
public class QZoneShareContent extends BaseShareContent {

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.QZONE;
    }
}
