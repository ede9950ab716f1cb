/*
 * Native bridge to the NdSafe library, which is loaded when this class is first used; findClass is
 * the fallback lookup used by CustomDexClassLoader.
 */
package com.nd.paysdk.utils;

import android.content.Context;

/**
 * 存贮dex相关的native方法
 * 请勿放到混淆类中
 */
public class NdSafe {

    static {
        System.loadLibrary("NdSafe");
    }

    /**
     * 初始化
     */
    public static native int init(Context context);

    /**
     * 从资源中加载资源
     */
    public static native int loadLib(Context context, String id);

    /**
     * 从已加载的资源中查找类
     *
     * @param className 类名
     */
    public static native Class<?> findClass(String className);
}
