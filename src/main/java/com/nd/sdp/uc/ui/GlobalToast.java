/*
 * Shows text toasts through one shared Toast instance, reusing it so a new message replaces the
 * visible one instead of queuing. Each show posts a cancel task on a static Handler that hides the
 * toast after the requested time. Nothing is shown while the app's process is judged to be in the
 * background.
 */
package com.nd.sdp.uc.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

final public class GlobalToast {
    private GlobalToast() {

    }

    private static Toast mToast = null;
    private static Handler mHandler = new Handler();
    private static final int DEFAULT_DURATION = 2000;

    private static Runnable cancelToastTask = new Runnable() {
        public void run() {
            if (mToast != null) {
                mToast.cancel();
            }
        }
    };

    public static void showToast(final Context ctx, final String text, final int duration) {
        if (ctx == null) {
            return;
        }

        final Context appContext = ctx.getApplicationContext();
        // Any pending cancel is dropped before the checks below, so a new message gets a fresh
        // timer. If a check returns early, the toast already on screen keeps only its own system
        // timeout.
        mHandler.removeCallbacks(cancelToastTask);

        if (isBackgroundRunning(appContext)) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (mToast != null) {
            mToast.setText(text);
        } else {
            mToast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
        }

        // Zero means the 2000 ms default: duration 0 cancels after 2000 ms, while 3500 cancels
        // after 3500 ms, though the toast itself was made with LENGTH_SHORT.
        int realDuration = duration;
        if (realDuration == 0) {
            realDuration = DEFAULT_DURATION;
        }

        mHandler.postDelayed(cancelToastTask, realDuration);
        mToast.show();
    }

    public static void showToast(Context ctx, int resId, int duration) {
        if (ctx == null) {
            return;
        }

        Context appContext = ctx.getApplicationContext();
        // Ids of zero or below are skipped without showing anything.
        if (resId > 0) {
            String text = appContext.getResources().getString(resId);
            showToast(appContext, text, duration);
        }
    }

    public static boolean isBackgroundRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
        if (processList == null || processList.isEmpty()) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo process : processList) {
            // The first process whose name begins with the package name decides the answer, and
            // only FOREGROUND or VISIBLE importance counts as not in the background. With no
            // match, no process list or no ActivityManager, the result is false.
            if (process.processName.startsWith(context.getPackageName())) {
                boolean isBackgroundRunning = process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;

                if (isBackgroundRunning) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
}
