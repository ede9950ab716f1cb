/*
 * A BaseShareContent whose target platform is always WEIXIN_CIRCLE; its title, text and link come
 * from the base class.
 */
package com.nd.android.socialshare.sdk.weixin.media;

import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.media.BaseShareContent;

/** The share for WEIXIN_CIRCLE. */
public class CircleShareContent extends BaseShareContent {

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.WEIXIN_CIRCLE;
    }
}
