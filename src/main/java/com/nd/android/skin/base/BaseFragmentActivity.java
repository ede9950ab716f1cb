/*
 * FragmentActivity base that creates its Skin after the platform onCreate and destroys it in
 * onDestroy. Unlike BaseActivity it does not implement SkinActivityImpl, so
 * BaseFragment.getActivitySkin returns null for it.
 */
package com.nd.android.skin.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nd.android.skin.Skin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 注意：使用皮肤的FragmentActivity最好都继承该FragmentActivity
 *
 *
 */
public class BaseFragmentActivity extends FragmentActivity {
    protected Skin mSkin;

    public BaseFragmentActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mSkin = Skin.create(this, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.mSkin.destroy();
    }
}
