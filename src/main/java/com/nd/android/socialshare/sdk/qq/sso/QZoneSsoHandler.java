/*
 * Reuses the QQ handler with getPlatform returning QZONE, so its keyword, request code, media
 * lookup and the shareToQzone branch all follow from that one override.
 */
package com.nd.android.socialshare.sdk.qq.sso;

import android.app.Activity;

import com.nd.android.socialshare.R;
import com.nd.android.socialshare.sdk.bean.CustomPlatform;
import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;

/** QZone on the share board: the share goes to the QQ app's QZone. */
public class QZoneSsoHandler extends UMQQSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(activity, appId, appKey);
    }

    @Override
    protected SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.QZONE;
    }

    @Override
    protected CustomPlatform createNewPlatform() {
        // Must run first, because it builds the entry and the click listener that the next two
        // lines relabel.
        super.createNewPlatform();
        mCustomPlatform.mShowWord = getString(R.string.umeng_socialize_text_qq_zone_key);
        mCustomPlatform.mIcon = R.drawable.umeng_socialize_qzone_on;
        return mCustomPlatform;
    }
}
