/*
 * Looks up the app's running processes through the system ActivityManager.
 */
package com.nd.sdp.module.improc;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * The processes of the app that run now.
 */
public final class ProcessManager {

    private ProcessManager() {
    }

    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfo(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns null when the activity service is unavailable, so callers must check before
        // iterating.
        return manager == null ? null : manager.getRunningAppProcesses();
    }
}
