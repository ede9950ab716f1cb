/*
 * Applies a given theme over a base context but returns the supplied Resources from getResources,
 * so resource reads through this context use that object instead of the base context's.
 */
package com.nd.android.skin.loader.context;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.view.ContextThemeWrapper;

import com.nd.sdp.imapp.fix.Hack;

class CustomContextThemeWrapper extends ContextThemeWrapper {

    private Resources mResources;

    public CustomContextThemeWrapper(Context base, Resources.Theme theme, Resources res) {
        super(base, theme);
        mResources = res;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Resources getResources() {
        return mResources;
    }


}
