package com.nd.smartcan.appfactory.utils;

import android.app.Activity;
import android.support.annotation.ColorRes;

/**
 * 状态栏管理
 */
public interface IStatusBarUtils {


    /**
     * 还原状态栏颜色
     *
     * @param activity 设置Activity
     */
    void setDefaultWindowStatusBarColor(Activity activity);

    /**
     *设置状态栏颜色
     *
     * @param activity 设置Activity
     * @param colorId  颜色id
     */
    void setWindowStatusBarColor(Activity activity, @ColorRes final int colorId);
}
