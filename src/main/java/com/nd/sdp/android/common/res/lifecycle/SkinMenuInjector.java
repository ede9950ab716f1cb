/*
 * Supplies an activity's menu inflater from the Skin given at construction, or null when that skin
 * is null.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.app.Activity;
import android.view.MenuInflater;

import com.nd.android.skin.Skin;
import com.nd.sdp.android.common.res.injector.IMenuInjector;
import com.nd.sdp.imapp.fix.Hack;

class SkinMenuInjector implements IMenuInjector {
    private Skin mSkin;
    public SkinMenuInjector(Skin skin) {
        mSkin = skin;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public MenuInflater getMenuInflater(Activity activity) {
        // The skin is asked for an inflater on each call; nothing is cached here.
        return mSkin != null ? mSkin.createMenuInflater() : null;
    }
}
