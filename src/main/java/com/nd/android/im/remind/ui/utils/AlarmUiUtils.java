/*
 * Static helpers for the alarm UI: device state checks (keyguard locked, waking the screen,
 * whether another package's activity is on top), a repeat-type label from an alarm's first
 * strategy, and reading the MIUI version property through getprop. It also holds the overlay
 * permission check that AlarmEventFactory.registerAlarm relies on. That check picks its method by
 * API level: Settings.canDrawOverlays from M, a reflective AppOpsManager.checkOp call from KitKat,
 * and a plain grant below that.
 */
package com.nd.android.im.remind.ui.utils;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.nd.android.im.remind.R;
import com.nd.android.im.remind.sdk.basicService.IBaseAlarmInfo;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.android.im.remind.sdk.basicService.data.strategy.RemindStrategyTime;
import com.nd.android.im.remind.sdk.basicService.utils.TmCronExUtil;
import com.nd.android.im.remind.sdk.basicService.utils.TmCronType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

public final class AlarmUiUtils {
    private static final String TAG = "AlarmUiUtils";

    public static boolean isScreenLock(Context context) {
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isScreenLock = mKeyguardManager.inKeyguardRestrictedInputMode();
        Log.d(TAG, "isScreenLock : " + isScreenLock);
        return isScreenLock;
    }

    public static void wakeScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The wake lock wakes the screen and is released at once; the screen then stays on for
        // the normal user activity timeout.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "bright");
        wl.acquire();
        wl.release();
    }

    public static boolean isAppBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is fetched; an empty task list counts as not in background.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            // Only the package name is compared, so any activity of this package on top counts as
            // foreground.
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                Log.d(TAG, "isAppBroughtToBackground : true");
                return true;
            }
        }
        Log.d(TAG, "isAppBroughtToBackground : false");
        return false;
    }

    public static String getCronTypeFrom(Context pContext, IBaseAlarmInfo pAlarmInfo) {
        List<BaseRemindStrategy> list = pAlarmInfo.getStrategies();

        // A null or empty strategy list, a first strategy that is not a RemindStrategyTime, or a
        // cron type other than EVERY_DAY or EVERY_WEEK all yield the none label; strategies after
        // the first are never read.
        if (list == null || list.size() <= 0) {
            return pContext.getString(R.string.alarm_repeat_type_none);
        }

        BaseRemindStrategy strategy = list.get(0);

        if (!(strategy instanceof RemindStrategyTime)) {
            return pContext.getString(R.string.alarm_repeat_type_none);
        }

        TmCronType type = TmCronExUtil.parseCronType(((RemindStrategyTime) strategy).getCronExpression());

        if (type == TmCronType.EVERY_DAY) {
            return pContext.getString(R.string.alarm_repeat_type_every_day);
        } else if (type == TmCronType.EVERY_WEEK) {
            return pContext.getString(R.string.alarm_repeat_type_every_week);
        } else {
            return pContext.getString(R.string.alarm_repeat_type_none);
        }
    }


    public static String getMiuiSystemProperty() {
        Process process = null;
        BufferedReader r = null;
        String version = "";
        try {
            // Runs getprop as a child process and reads its first output line. An IOException
            // leaves the empty string, and readLine gives null when the process prints nothing, so
            // callers can receive either value.
            process = Runtime.getRuntime().exec("getprop " + "ro.miui.ui.version.name");
            r = new BufferedReader(
                    new InputStreamReader(process.getInputStream()), 1024);
            version = r.readLine();
        } catch (IOException e) {

        } finally {
            if (null != r) {
                try {
                    r.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return version;
    }


    public static boolean checkFloatWindowPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkOps(context);
        } else {
            return true;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static boolean checkOps(Context context) {
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                return false;
            }
            Class appOpsClass = object.getClass();
            Class[] parameterTypes = new Class[3];
            parameterTypes[0] = Integer.TYPE;
            parameterTypes[1] = Integer.TYPE;
            parameterTypes[2] = String.class;
            Method method = appOpsClass.getMethod("checkOp", parameterTypes);
            if (method == null) {
                return false;
            }
            // 24: 悬浮窗权限对应的op
            Object[] arguments = new Object[3];
            arguments[0] = 24;
            // Outside an incoming binder call this is the app's own uid.
            arguments[1] = Binder.getCallingUid();
            arguments[2] = context.getPackageName();
            int mode = (Integer) method.invoke(object, arguments);
            // Returns true when the op is allowed, and also for any mode when
            // RomUtils.isDomesticSpecialRom returns false. So a non-allowed mode yields false only
            // on ROMs that method flags.
            return mode == AppOpsManager.MODE_ALLOWED || !RomUtils.isDomesticSpecialRom(context);
        } catch (Exception ex) {

            // Any reflection or invocation failure, including checkOp not being found, reports the
            // permission as absent.
            return false;
        }
    }

}
