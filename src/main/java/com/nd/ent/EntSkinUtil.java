/*
 * Resolves colors and drawables through CommonSkinUtils once AppFactory reports it is initialized,
 * and through ContextCompat from the app's own resources before that. Every lookup rechecks the
 * AppFactory state, so the same id switches source as soon as initialization completes.
 */
package com.nd.ent;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;

import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 换肤相关util
 */
public final class EntSkinUtil {
    public EntSkinUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * set menuItem icon from skin
     *
     * @param menuItem item
     * @param drawable 资源 id
     */
    public static void setMenuItemIconFromSkin(Context context, MenuItem menuItem, @DrawableRes int drawable) {
        // Goes through getDrawable so menu icons follow the same skin-or-default choice as other
        // drawables.
        Drawable temp = getDrawable(context, drawable);
        menuItem.setIcon(temp);
    }


    /**
     * 取颜色，先从换肤配置中查找，如找不到，再从默认取
     *
     * @param colorId int
     * @return idColor
     */
    @ColorInt
    public static int getColor(Context context, @ColorRes int colorId) {
        // Before AppFactory is initialized the skin lookup is bypassed, so colorId must resolve in
        // the app's own resources.
        if (appfactoryInit()) {
            return CommonSkinUtils.getColor(context, colorId);
        }
        return ContextCompat.getColor(context, colorId);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int drawableId) {
        if (appfactoryInit()) {
            return CommonSkinUtils.getDrawable(context, drawableId);
        }
        return ContextCompat.getDrawable(context, drawableId);
    }

    /**
     * Read fresh on every call, never cached.
     */
    private static boolean appfactoryInit() {
        return (AppFactory.instance().isInited());
    }
}
