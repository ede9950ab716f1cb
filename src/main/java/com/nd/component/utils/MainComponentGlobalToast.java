/*
 * Shows one app-wide Toast and hides it on its own timer. mToast is reused, so a second call
 * replaces the text of the visible toast instead of stacking a new one. Every call first removes
 * the pending hideRunnable, so the most recent call's duration decides when the toast is
 * cancelled. isBackgroundRunning gates showing: nothing appears while the app's process is neither
 * foreground nor visible.
 */
package com.nd.component.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

public final class MainComponentGlobalToast {
    private final static String TAG = "MainComponentGlobalToast";
    private static Toast mToast;
    /**
     * Created at class load with the current thread's Looper, so this class must first be touched
     * on a thread that has one, such as the main thread.
     */
    private static Handler mHandler = new Handler();
    //Toast默认显示时长（单位：毫秒）
    private static final int DEFAULT_DURATION = 2000;
    private static Runnable hideRunnable = new Runnable() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            if (null != mToast) {
                mToast.cancel();
            }
        }
    };

    private MainComponentGlobalToast() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 显示Toast，如果toast正在显示，就会更新内容，如果没有显示就直接显示Toast
     * @param ctx
     * @param text 要显示的内容
     * @param duration 要显示的时间长度，单位毫秒；0表示使用默认值 2000ms
     */
    public static void showToast(Context ctx, final String text, int duration) {
        if (null != ctx) {
            ctx = ctx.getApplicationContext();
        }

        // Removing the pending hide first means a call one second into a 2000 ms toast restarts
        // the countdown from the new duration.
        mHandler.removeCallbacks(hideRunnable);

        if (!isBackgroundRunning(ctx)) {
            if (TextUtils.isEmpty(text)) {
                return;
            }

            if (mToast != null) {
                mToast.setText(text);
            } else {
                mToast = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
            }

            // A duration of 0 becomes 2000 ms, and 3500 stays 3500. The runnable can only cancel
            // the toast; the toast itself was created with LENGTH_SHORT.
            int mDuration = duration == 0 ? DEFAULT_DURATION : duration;
            mHandler.postDelayed(hideRunnable, mDuration);
            mToast.show();
        }
    }

    public static void showToast(Context ctx, int resId, int duration) {
        if (null != ctx) {
            ctx = ctx.getApplicationContext();
            // A non-positive resId or a null context shows nothing and leaves any pending hide in
            // place.
            if (resId > 0) {
                String message = ctx.getResources().getString(resId);
                showToast(ctx, message, duration);
            }
        }
    }

    /**
     * Returns true only when the first running process whose name starts with the package name (so
     * ":remote"-style subprocesses also match) has an importance other than FOREGROUND or VISIBLE.
     * A missing context or manager, or no matching process, returns false, so the toast is still
     * shown.
     */
    public static boolean isBackgroundRunning(Context context) {
        if (null == context || null == context.getApplicationContext()) {
            Logger.w(TAG, "null == context || null == context.getApplicationContext()");
            return false;
        }
        String processName = context.getPackageName();
        ActivityManager activityManager =
                (ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (null == activityManager) {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> processList =
                activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : processList) {
            if (process.processName.startsWith(processName)) {
                boolean isBackground = process.importance
                        != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.importance
                        != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                return isBackground;
            }
        }
        return false;
    }
}
