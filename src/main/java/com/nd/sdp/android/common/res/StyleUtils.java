/*
 * Context helpers. They walk a ContextWrapper chain down to the Activity it wraps, and wrap a
 * context in a ContextThemeWrapper for a style. For inflation, the stored font style from FontPref
 * is also applied on top.
 */
package com.nd.sdp.android.common.res;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.nd.sdp.imapp.fix.Hack;

public class StyleUtils {
    public StyleUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 从Context的接口中获得Activity对象
     * @param context 需要寻找的Context
     * @return Activity对象
     */
    @Deprecated
    public static Activity contextThemeWrapperToActivity(@NonNull Context context) {
        // Recurses through getBaseContext until it reaches an Activity. A context that is neither
        // an Activity nor a ContextWrapper, such as the end of an application's chain, throws
        // IllegalArgumentException instead of returning null.
        Activity activity = null;

        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            activity = contextThemeWrapperToActivity(((ContextWrapper)context).getBaseContext());
        } else {
            throw new IllegalArgumentException();
        }

        return activity;
    }

    /**
     * 尝试从Context中获取Activity对象
     * @param context 需要寻找的Context
     * @return Activity对象，找不到时为null
     */
    @Nullable
    public static Activity contextWrapperToActivity(@NonNull Context context) {
        // Same walk, but it returns null at the end of the chain. For example, a
        // ContextThemeWrapper around an Activity yields that Activity, while an Application yields
        // null.
        if (context instanceof Activity) {
            return (Activity) context;
        }

        if (context instanceof ContextWrapper) {
            return contextWrapperToActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    /**
     * 获取对应风格的Context
     * @param themedContext Context
     * @param resid styleID
     * @return 加载了风格的Context
     */
    public static Context getThemeContext(@NonNull Context themedContext, @StyleRes int resid) {
        if (themedContext == null) {
            throw new IllegalArgumentException();
        }

        // Each call makes a new wrapper and leaves the given context's own theme unchanged.
        return new ContextThemeWrapper(themedContext, resid);
    }

    /**
     * 获取 Inflater
     * @param context Context
     * @param resid styleID
     * @return 对应风格的 Inflater
     */
    public static LayoutInflater getThemeInflater(@NonNull Context context, @StyleRes int resid) {
        if (context == null) {
            throw new IllegalArgumentException();
        }

        // The cast holds because getThemeContext always returns a ContextThemeWrapper.
        ContextThemeWrapper contextTheme = (ContextThemeWrapper) getThemeContext(context, resid);

        // 应用字体
        contextTheme.getTheme().applyStyle(FontPref.getFontStyle(), true);

        return LayoutInflater.from(contextTheme);
    }

}
