/*
 * Brings the app to the front when a broadcast arrives while the app is not in the foreground.
 * onReceive starts an AsyncTask whose background step asks ActivityManager for the running
 * processes and checks whether the process named after the app's package has foreground
 * importance. The result step runs on the main thread and starts the package's launch intent when
 * that check is false. The incoming intent's contents are never read, so any broadcast delivered
 * here has the same effect.
 */
package com.nd.smartcan.appfactory.js;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

/**
 * 收到广播时，若应用不在前台则启动应用.
 */
public class AppFactoryJsNotificationBroadcastReceiver extends BroadcastReceiver {

    public AppFactoryJsNotificationBroadcastReceiver() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The process check runs off the main thread through AsyncTask. The Context and Intent are
     * final so that the anonymous task can capture them.
     */
    @Override
    public void onReceive(final Context context, final Intent messageIntent) {
        new AsyncTask<Void, Void, Boolean>(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return isAppOnForeground(context);
            }

            @Override
            protected void onPostExecute(Boolean isForeground) {
                // false also covers a null process list from ActivityManager, so that case also
                // leads to a launch.
                if (!isForeground) {
                    PackageManager packageManager = context.getPackageManager();
                    Intent intent = packageManager.getLaunchIntentForPackage(context.getApplicationContext().getPackageName());
                    // FLAG_ACTIVITY_NEW_TASK is required because the receiver's Context is not an
                    // Activity, and Android demands a new task when an activity is started from
                    // such a context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }.execute();
    }

    /**
     * 判断当前应用程序处于前台还是后台
     */
    private boolean isAppOnForeground(Context context) {
        // With no context or application context, the method logs a warning and returns false, and
        // the caller then treats the app as not in the foreground.
        if (null == context || null == context.getApplicationContext()) {
            Logger.w("AppFactoryJsNotificationBroadcastReceiver","null == context || null == context.getApplicationContext()");
            return false;
        }

        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        // Only a process whose name equals the package name exactly counts, so processes with a
        // suffixed name such as a.b:remote are skipped. For example, for package a.b, a process
        // a.b at foreground importance returns true, while the same process at a lower importance
        // falls through to false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (!appProcess.processName.equals(packageName)) {
                continue;
            }

            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }
}
