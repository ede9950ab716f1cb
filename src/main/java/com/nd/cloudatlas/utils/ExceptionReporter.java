package com.nd.cloudatlas.utils;

import com.nd.cloudatlas.CloudAtlasErrorCallback;
import com.nd.cloudatlas.log.LogProxy;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells the app's error callback of failures inside the SDK, each code once per init, so a
 * failure that repeats on every event is not reported every time.
 */
public final class ExceptionReporter {
    private static CloudAtlasErrorCallback sCallback;
    private static final Set<Integer> sReported = new HashSet<>();

    private ExceptionReporter() {
    }

    public static synchronized void init() {
        sReported.clear();
    }

    public static synchronized void setCallback(CloudAtlasErrorCallback callback) {
        sCallback = callback;
    }

    public static synchronized void onSdkException(int code) {
        LogProxy.w("CloudAtlas sdk exception, code " + code);
        if (sCallback != null && sReported.add(code)) {
            sCallback.reportInnerError("CloudAtlas sdk exception, code " + code);
        }
    }
}
