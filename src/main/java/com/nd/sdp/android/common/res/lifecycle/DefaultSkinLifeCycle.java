/*
 * Default skin handler: it wraps the base context with Skin.wrap, initializes the activity's Skin
 * once the theme is applied, and destroys that Skin when the activity is destroyed.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.content.Context;

import com.nd.android.skin.Skin;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 默认的皮肤生命周期实现
 */

public class DefaultSkinLifeCycle extends SkinLifeCycleAdapter implements ISkinLifeCycle {

    public DefaultSkinLifeCycle() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onActivityDestroyed(CommonBaseCompatActivity activity) {
        // Skin.getSkin may return null, and then there is nothing to release.
        Skin skin = Skin.getSkin(activity);
        if (skin != null) {
            skin.destroy();
        }
    }

    @Override
    public Context onAttachBaseContext(CommonBaseCompatActivity activity, Context baseContext) {
        return Skin.wrap(baseContext);
    }

    @Override
    public void onThemeApplyComplete(CommonBaseCompatActivity activity, int themeRes) {
        Skin skin = Skin.getSkin(activity);
        if (skin != null) {
            // A null skin context is passed here, whereas PartialSkinLifeCycle passes one it
            // loaded or the system one. The menu injector is swapped only after init, so menus
            // inflate through the initialized skin.
            skin.init(activity, null, activity.getDelegate(), themeRes);
            activity.replaceMenuInjector(new SkinMenuInjector(skin));
        }
    }
}
