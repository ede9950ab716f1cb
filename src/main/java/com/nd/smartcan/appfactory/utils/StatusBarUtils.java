/*
 * Static facade that forwards each status-bar call to the statusBarUtils object held in the
 * AppFactory singleton's config. That object is looked up fresh on every call, so it must be set
 * up before these methods run.
 */
package com.nd.smartcan.appfactory.utils;

import android.app.Activity;
import android.support.annotation.ColorRes;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 沉浸状态栏工具类
 */
public class StatusBarUtils {

    public StatusBarUtils() {
        // 保留对热修复Hack类的引用，条件恒为false
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置默认的主页状态栏颜色
     *
     * @param activity 要设置状态栏的Activity
     */
    public static void setDefaultWindowStatusBarColor(Activity activity) {
        AppFactory.instance().getApfConfig().statusBarUtils.setDefaultWindowStatusBarColor(activity);
    }


    /**
     * 设置沉浸式状态栏
     *
     * @param activity   要设置状态栏的Activity
     * @param colorResId 设置颜色的资源id
     */
    public static void setWindowStatusBarColor(Activity activity, @ColorRes int colorResId) {
        // colorResId is a color resource id, not an ARGB value; resolving it is left to the
        // configured implementation.
        AppFactory.instance().getApfConfig().statusBarUtils.setWindowStatusBarColor(activity, colorResId);
    }

}
