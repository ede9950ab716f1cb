/*
 * Wraps a plain Context as a skin context. Once a context is attached, base context, package name,
 * resources and theme all come from it; before that they come from the superclass. Because the
 * base context and the package name then come from the same object, the inherited isOriginal is
 * true and integer ids pass through unchanged.
 */
package com.nd.android.skin.loader.context;

import android.content.Context;
import android.content.res.Resources;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 代理系统Context
 */
class SkinContextForContext extends SkinContextBase implements ISkinContextForContext {

    private Context mBaseContext;

    public SkinContextForContext() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SkinContextForContext(Context context) {
        super();
        attachContext(context);
    }

    @Override
    public void attachContext(Context context) {
        // May replace the context at any time; passing null makes every getter use the superclass
        // again.
        mBaseContext = context;
    }

    @Override
    public Context getBaseContext() {
        return mBaseContext != null ? mBaseContext : super.getBaseContext();
    }

    @Override
    public Context getContext() {
        return mBaseContext != null ? mBaseContext : super.getContext();
    }

    @Override
    public String getPackageName() {
        return mBaseContext != null ? mBaseContext.getPackageName() : super.getPackageName();
    }

    @Override
    public Resources getResources() {
        return mBaseContext != null ? mBaseContext.getResources() : super.getResources();
    }

    @Override
    public Resources.Theme getTheme() {
        return mBaseContext != null ? mBaseContext.getTheme() : super.getTheme();
    }

}
