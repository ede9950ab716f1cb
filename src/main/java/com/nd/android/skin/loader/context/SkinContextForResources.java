/*
 * Wraps a base context so skin code can read from an attached external Resources object and
 * package name. attachResource stores that pair, and getResources and getPackageName fall back to
 * the inherited values while nothing is attached. When isOriginal() is false, getTheme and
 * getContext build a theme on the attached resources from the base context's theme id, caching it
 * by resources identity and theme id. getContext then installs that theme and those resources into
 * a ContextThemeWrapper, using a method chosen by API level.
 */
package com.nd.android.skin.loader.context;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.nd.android.skin.util.ContextUtils;
import com.nd.android.skin.util.PackageUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;

/**
 * 操作包含资源相关的 Context
 */
class SkinContextForResources extends SkinContextBase implements ISkinContextForResources {

    private Resources mResources;
    private String mPackageName;
    private String mNewThemeCacheKey;
    private Resources.Theme mNewThemeCache;

    /**
     * Picks the base theme id: the manifest theme for an application context, PackageUtils'
     * original theme for an activity, otherwise 0. A nonzero id is passed through
     * convertResourceId first. The cached theme is reused while the key matches: resources hash
     * 123 and theme 2131361793 give "123,2131361793", and attaching different resources changes
     * the hash and forces a new theme.
     */
    private Resources.Theme getNewTheme() {
        int baseTheme;
        final Context baseContext = getBaseContext();
        if (ContextUtils.isApplication(baseContext)) {
            baseTheme = baseContext.getApplicationInfo().theme;
        } else if (ContextUtils.isActivity(baseContext)) {
            baseTheme = PackageUtils.getOriginalThemeId(baseContext);
        } else {
            baseTheme = 0;
        }
        if (baseTheme != 0) {
            baseTheme = convertResourceId(baseTheme);
        }
        final String key = getResources().hashCode() + "," + baseTheme;
        Resources.Theme result;
        if (null != mNewThemeCache && key.equals(mNewThemeCacheKey)) {
            result = mNewThemeCache;
        } else {
            result = getResources().newTheme();
            result.applyStyle(baseTheme, true);
            mNewThemeCacheKey = key;
            mNewThemeCache = result;
        }
        return result;
    }

    /**
     * Looks the field up on ContextThemeWrapper itself rather than on obj's class, so it reaches
     * the framework's private fields. A missing field or denied access only prints the stack trace
     * and leaves the old value in place.
     */
    private static void replaceObjMember(Object obj, String fieldName, Object newValue) {
        try {
            final Field field = ContextThemeWrapper.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(obj, newValue);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public SkinContextForResources(Resources apkResources, String packageName) {
        attachResource(apkResources, packageName);
    }

    public SkinContextForResources() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void attachResource(Resources res, String packageName) {
        this.mResources = res;
        this.mPackageName = packageName;
    }

    @Override
    public Context getContext() {
        final Context baseContext = getBaseContext();
        Context context;
        // When isOriginal() is true, or no theme could be built, the inherited context is returned
        // unchanged.
        if (!isOriginal()) {
            final Resources.Theme newTheme = getNewTheme();
            if (newTheme != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 通过反射替换 ContextThemeWrapper 内部的 mResources
                    context = new ContextThemeWrapper(baseContext, newTheme);
                    replaceObjMember(context, "mResources", getResources());
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // From JELLY_BEAN_MR1 up to M the wrapper is created with theme id 0, and both
                    // the resources and theme fields are overwritten afterwards.
                    context = new ContextThemeWrapper(baseContext, 0);
                    replaceObjMember(context, "mResources", getResources());
                    replaceObjMember(context, "mTheme", newTheme);
                } else {
                    // On the oldest releases no field is replaced; CustomContextThemeWrapper
                    // receives the theme and resources directly.
                    context = new CustomContextThemeWrapper(baseContext, newTheme, getResources());
                }
                return context;
            }
        }
        context = super.getContext();
        return context;
    }

    @Override
    public String getPackageName() {
        return mPackageName != null ? mPackageName : super.getPackageName();
    }

    @Override
    public Resources getResources() {
        return mResources != null ? mResources : super.getResources();
    }

    @Override
    public Resources.Theme getTheme() {
        Resources.Theme result;
        if (!isOriginal()) {
            result = getNewTheme();
            if (result != null) {
                return result;
            }
        }
        result = super.getTheme();
        return result;
    }

}
