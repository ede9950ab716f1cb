/*
 * Each call only reaches log, which writes it at debug level after setDebugMode(true); with the
 * default false, nothing is written at all.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import com.umeng.analytics.social.UMPlatformData;

import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Plain stand-in for the Umeng analytics SDK (an analytics back end, not served): each call is
 * accepted and written to the log under "MobclickAgent" while debug mode is on; nothing is sent,
 * and no online configuration is ever received.
 */
public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean sDebug;

    private MobclickAgent() {
    }

    private static void log(String call) {
        if (sDebug) {
            Log.d(TAG, call);
        }
    }

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void onResume(Context context) {
        log("onResume " + context);
    }

    public static void onPause(Context context) {
        log("onPause " + context);
    }

    public static void setSessionContinueMillis(long interval) {
        log("setSessionContinueMillis " + interval);
    }

    public static void onKillProcess(Context context) {
        log("onKillProcess");
    }

    public static void onPageStart(String page) {
        log("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        log("onPageEnd " + page);
    }

    public static void openActivityDurationTrack(boolean open) {
        log("openActivityDurationTrack " + open);
    }

    public static void updateOnlineConfig(Context context) {
        log("updateOnlineConfig");
    }

    /** No online configuration is received, so every key is empty. */
    public static String getConfigParams(Context context, String key) {
        return "";
    }

    public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
        log("setOnlineConfigureListener");
    }

    public static void onEvent(Context context, String eventId) {
        log("onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        log("onEvent " + eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        log("onEventValue " + eventId + " " + map + " " + value);
    }

    public static void onKVEventBegin(Context context, String eventId, Map<String, String> map, String flag) {
        log("onKVEventBegin " + eventId + " " + flag);
    }

    public static void onKVEventEnd(Context context, String eventId, String flag) {
        log("onKVEventEnd " + eventId + " " + flag);
    }

    public static void reportError(Context context, String error) {
        log("reportError " + error);
    }

    public static void reportError(Context context, Throwable error) {
        log("reportError " + error);
    }

    public static void setCatchUncaughtExceptions(boolean catchExceptions) {
        log("setCatchUncaughtExceptions " + catchExceptions);
    }

    public static void onSocialEvent(Context context, UMPlatformData... data) {
        log("onSocialEvent " + (data == null ? 0 : data.length));
    }

    public static void setOpenGLContext(GL10 gl) {
        log("setOpenGLContext");
    }
}
