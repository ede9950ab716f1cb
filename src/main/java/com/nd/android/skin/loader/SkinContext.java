/*
 * Contract that pairs a Context with skin resource lookup and links contexts into a chain through
 * attachBase and getBase. SkinToolbar walks that chain from a context to its bases until one
 * resolves its icon. findRes is declared non-null, while getTheme may return null.
 */
package com.nd.android.skin.loader;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 统一context和资源获取的操作
 */
@SuppressWarnings("deprecation")
public interface SkinContext extends ISkinResources {

    /**
     * These match Android resource type names, for use as the type argument of findRes and
     * convertResourceId(String, String).
     */
    String RES_TYPE_ARRAY = "array";
    String RES_TYPE_ATTR = "attr";
    String RES_TYPE_COLOR = "color";
    String RES_TYPE_DIMEN = "dimen";
    String RES_TYPE_DRAWABLE = "drawable";
    String RES_TYPE_MIPMAP = "mipmap";
    String RES_TYPE_STYLE = "style";


    void attachBase(SkinContext base);


    @NonNull
    SkinContext findRes(String resName, String resType);


    SkinContext getBase();

    Context getBaseContext();

    Context getContext();

    /**
     * Return the name of this application's package.
     */
    String getPackageName();

    @Deprecated
    String getPageageName();

    Resources getResources();

    @Nullable
    Resources.Theme getTheme();
}
