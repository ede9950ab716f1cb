/*
 * Entry activity for WeChat share callbacks in this package; it adds nothing to the behaviour
 * inherited from WXCallbackActivity.
 */
package com.nd.android.socialshare.wxapi;

import com.nd.android.socialshare.sdk.weixin.view.WXCallbackActivity;
import com.nd.sdp.imapp.fix.Hack;

public class WXEntryActivity extends WXCallbackActivity
{
    public WXEntryActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
