/*
 * Keeps one process-wide debug flag, off by default; reading it while it is on logs a warning
 * through LogProxy, and setting it logs the new value together with the caller's stack trace.
 */
package com.nd.cloudatlas.debug;

import android.util.Log;

import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 调试辅助
 */
public class DebugHelper {

    private static final String TAG = "DebugHelper";

    /**
     * Static, so every caller in the process sees the same value until setIsDebugMode changes it.
     */
    private static boolean sIsDebugMode = false;

    public DebugHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static boolean isDebugMode() {
        if (sIsDebugMode) {
            LogProxy.w("云图SDK处于调试模式（只用于本地开发调试），会抛出异常，正式版本千万不要开启调试模式");
        }
        return sIsDebugMode;
    }

    /**
     * 是否开启调试模式
     *
     * @param isDebugMode true则打开，false则关闭
     */
    public static void setIsDebugMode(boolean isDebugMode) {
        //记录调试日志
        LogProxy.w("setIsDebugMode="
                + isDebugMode
                + ",方法栈如下（只是打印出方法栈，不是崩溃）："
                + Log.getStackTraceString(new Throwable("只是打印出方法栈，不是崩溃")));
        //设置标志
        sIsDebugMode = isDebugMode;
    }

}
