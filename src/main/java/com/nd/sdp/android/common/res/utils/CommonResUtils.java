/*
 * Converts between pixels and other units using the Context's DisplayMetrics. dip2px and px2dip
 * round to an int. getDimenDipValue and getDimenSpValue read a dimension resource, already in
 * pixels, and divide it back into dp or sp through getDimensOriginalValue.
 */
package com.nd.sdp.android.common.res.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.nd.sdp.imapp.fix.Hack;

public final class CommonResUtils {

    public CommonResUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results to nearest, e.g. 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28px; negative results do not round to nearest.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据尺寸资源获取DIP值
     * @param id      R.dimen.xxx
     * @return DIP值
     */
    public static float getDimenDipValue(Context context, int id) {
        if (context == null) {
            return 0;
        }
        // getDimension yields pixels, which are then converted back to dp.
        float size = context.getResources().getDimension(id);
        return getDimensOriginalValue(context, TypedValue.COMPLEX_UNIT_DIP,
                size);
    }

    /**
     * 根据尺寸资源获取SP值
     * @param id      R.dimen.xxx
     * @return SP值
     */
    public static float getDimenSpValue(Context context, int id) {
        if (context == null) {
            return 0;
        }
        float size = context.getResources().getDimension(id);
        return getDimensOriginalValue(context, TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * data 转化成未经过DisplayMetrics转化前的原始值
     */
    public static float getDimensOriginalValue(Context context, int unit, float originValue) {
        if (context == null) {
            return 0;
        }
        // A unit not matched by any case leaves value at 0.
        float value = 0;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                value = originValue;
                break;
            case TypedValue.COMPLEX_UNIT_DIP:
                // e.g. 44px at density 2.75 gives 16dp.
                value = originValue / metrics.density;
                break;
            case TypedValue.COMPLEX_UNIT_SP:
                // scaledDensity includes the user's font scale, so the same pixels give fewer sp
                // when fonts are enlarged.
                value = originValue / metrics.scaledDensity;
                break;
            case TypedValue.COMPLEX_UNIT_PT:
                // A point is 1/72 inch, so there are xdpi/72 pixels per point; e.g. 100px at xdpi
                // 360 gives 100 / 5 = 20pt.
                value = originValue / (metrics.xdpi * (1.0f / 72));
                break;
            case TypedValue.COMPLEX_UNIT_IN:
                value = originValue / metrics.xdpi;
                break;
            case TypedValue.COMPLEX_UNIT_MM:
                // A millimetre is 1/25.4 inch, giving xdpi/25.4 pixels per millimetre.
                value = originValue / (metrics.xdpi * (1.0f / 25.4f));
                break;
        }
        return value;
    }

    /**
     * 根据手机的分辨率从 px(像素)转成为 dp   px to dip
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // e.g. 100px at density 3 gives 33.33 + 0.5, truncated to 33dp.
        return (int) (pxValue / scale + 0.5f);
    }
}
