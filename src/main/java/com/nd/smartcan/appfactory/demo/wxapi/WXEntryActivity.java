/*
 * Activity that exists only to pass itself to the third-party login manager's intent handling and
 * then close.
 */
package com.nd.smartcan.appfactory.demo.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.thirdLogin.ThirdLoginManager;

public class WXEntryActivity extends Activity {
    public WXEntryActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThirdLoginManager.getInstance().handleIntent(this);
        // Closes at once after the hand-off; no layout is ever set.
        finish();
    }
}
