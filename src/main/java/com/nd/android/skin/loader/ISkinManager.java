package com.nd.android.skin.loader;

import android.content.Context;
import android.view.Menu;
import android.view.View;

import com.nd.android.skin.SkinConfig;
import com.nd.android.skin.listener.ILoaderListener;

@SuppressWarnings("UnusedDeclaration")
public interface ISkinManager extends ISkinLoader {

    /**
     * attr names the view property to reskin and resId is the resource it is bound to.
     */
    void addSkinChangeableView(Context context, View view, String attr, int resId);

    /**
     * Set the skin path for use in the remainder of the app, so that when a
     * activity is launched again, it will still be up-to-date.
     */
    void changeSkin(Context context, String skinPkgPath, ILoaderListener listener);

    /**
     * SkinManager returns null here until init has run, so callers must handle a null menu.
     */
    SkinMenu createSkinMenu(Context context, SkinContext skinContext, Menu menu, int resId);

    String getCustomSkin(Context context);

    SkinContext getSystemSkinContext();

    void init(Context context, SkinConfig skinConfig);

    boolean isDefaultSkin();

    boolean isDefaultSkin(Context context);

    void saveSkinPath(Context context, String skinPkgPath);
}
