/*
 * Contract for a per-page skin object. It is initialised against a Context and a SkinContext
 * together with either an Activity or an AppCompatDelegate. It exposes skinned resources, enables
 * menus for skinning, and is released through destroy.
 */
package com.nd.android.skin;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatDelegate;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.nd.android.skin.loader.ISkinResources;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinMenu;

public interface ISkin {
    /**
     * @param context
     * @param view
     * @param attrsName 属性名称， 如src, background, textColor
     * @param styleId   属性值，资源id或者颜色值
     * @deprecated
     */
    @Deprecated
    void addSkinChangeableView(Context context, View view, String attrsName, int styleId);

    MenuInflater createMenuInflater();

    void destroy();

    SkinMenu enableMenuChangeable(Context context, Menu menu, int menuRes);

    /**
     * @return
     * @deprecated
     */
    @Deprecated
    SkinContext getSkinContext();

    ISkinResources getSkinResources();

    /**
     * Skin makes both init overloads final and forwards them to initReally, so implementations do
     * their setup there.
     */
    void init(Context context, SkinContext skinContext, Activity activity, int windowBackgroundSid);

    void init(Context context, SkinContext skinContext, AppCompatDelegate delegate, int windowBackgroundSid);

}
