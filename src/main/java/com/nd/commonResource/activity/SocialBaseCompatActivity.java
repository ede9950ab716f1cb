/*
 * Compat activity base that keeps StackManager's record in step with the activity lifecycle. It
 * also offers a static helper that sets a menu icon from the skin and falls back to the plain
 * resource.
 */
package com.nd.commonResource.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import utils.StackManager;

public class SocialBaseCompatActivity extends CommonBaseCompatActivity {
    public SocialBaseCompatActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered only after super.onCreate has finished, and onDestroy removes
        // the same instance, so each created activity is paired with exactly one removal.
        StackManager.putFragmentActivity(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        StackManager.pullFragmentActivity(this);
    }

    /**
     * 从皮肤包加载menu icon，取不到时直接使用资源ID
     * */
    public static void setMenuIconFromSkin(MenuItem item, int resId) {
        // When the skin has no drawable for resId, a warning is logged and the raw resource id is
        // used, so the menu item still gets an icon.
        Drawable drawable = CommonSkinUtils.getDrawable(resId);
        if (drawable != null) {
            item.setIcon(drawable);
        } else {
            Logger.w( "SocialBaseCompatActivity", "setMenuIconFromSkin drawable is empty resId:" + resId);
            item.setIcon(resId);
        }
    }
}
