/*
 * Stand-in for the Tencent X5 (TBS) web engine, which is not served: no X5 core is ever loaded,
 * so the app takes the platform android.webkit path. Only the members the app calls.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    /** No X5 core is present. */
    public static boolean isTbsCoreInited() {
        return false;
    }

    /** The X5 core cannot be loaded: the views stay on the platform engine. */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onViewInitFinished(false);
        }
    }
}
