/*
 * Checks once, when the class loads, whether the annotation service loader is on the classpath,
 * and hands interceptor lookup to ApmInterceptorHelper.
 */
package com.nd.sdp.android.mixgateway.gateway.apm;

import okhttp3.Interceptor;

/**
 * Apm 管理，用于管理Apm的能力提供
 */
public class ApmManager {

    private static boolean isAvaliable = false;

    static {
        try {
            // If loading the class throws ClassNotFoundException, the flag stays false.
            Class.forName("com.nd.sdp.android.serviceloader.AnnotationServiceLoader");
            isAvaliable = true;
        } catch (ClassNotFoundException e) {
            isAvaliable = false;
            e.printStackTrace();
        }
    }

    /**
     * 判断 Apm 功能是否可用
     */
    public static boolean isAvaliable() {
        return isAvaliable;
    }

    /**
     * 获取 okhttp3 Interceptor
     */
    public static Interceptor getOkHttp3Interceptor() {
        // Check isAvaliable() first, because the helper refers to the loader class directly.
        return ApmInterceptorHelper.getOkHttp3Interceptor();
    }

}
