/*
 * Decides whether the calling process is the app's main one. It finds its own pid among the
 * running processes and compares that process's name with the package name.
 */
package com.torsavio.smartbaseutils.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public final class AppHelper {
    private AppHelper() {
    }

    /** Whether this is the app's main process, the one named after the package. */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            // When the process list is unavailable, or the pid is not in it, the answer is true.
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.pid == pid) {
                // Any process whose name differs from the package name gives false.
                return context.getPackageName().equals(process.processName);
            }
        }
        return true;
    }
}
