/*
 * Determines the name of the running process and whether it is one of the IM SDK's secondary
 * processes. getCurrentProcessName first reads the first line of /proc/<pid>/cmdline. If that is
 * missing or blank, it falls back to scanning the running app processes for the matching pid.
 * checkCurProcName then tests the name's suffix, and isCurProcBelongToIMSecondProc chains the two.
 */
package com.nd.sdp.module.improc;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * 进程的工具类
 */

public class ImProcUtils {
    private static final String TAG = "ImProcUtils";

    public static final String CORE_SERVICE = ":coreService";
    public static final String START_ALONE = "_startalone";

    /**
     * 根据IMSDK指定的进程规则去 check 当前进程是否是IMsdk指定的进程， 否则会检测失败返回false
     *
     * @param context context
     * @return true or false
     */
    public static boolean isCurProcBelongToIMSecondProc(@NonNull Context context) {
        String curProcName = getCurrentProcessName(context.getApplicationContext());
        return checkCurProcName(curProcName);
    }

    public static boolean checkCurProcName(@NonNull String curProcName){
        // Null or blank names, as returned when both lookups fail, count as not matching.
        if (curProcName == null || curProcName.trim().length() == 0) {
            return false;
        }
        // Only the suffix matters: "com.app:coreService" and "com.app_startalone" match, while
        // "com.app" and "com.app:coreService2" do not.
        boolean isCoreService = curProcName.endsWith(CORE_SERVICE);
        boolean isstartAlone = curProcName.endsWith(START_ALONE);
        if (isCoreService || isstartAlone) {
            return true;
        }
        return false;
    }


    /**
     * 获得当前进程名字
     */
    public static String getCurrentProcessName(@NonNull Context context) {
        if (context == null) {
            return null;
        }
        // The pid comes from the calling process, so the result always names the process this code
        // runs in.
        int pid = android.os.Process.myPid();
        String processName = null;

        //read the name from /proc/pid/cmdline
        File file = new File("/proc/" + pid + "/" + "cmdline");
        // If the file is absent, processName stays null and the fallback below runs.
        if (file.exists()) {
            processName = getProcessName(file);
        }

        //if step 1 fails, then look it up in the running app processes
        if (processName == null || processName.trim().length() == 0) {
            processName = getProcessName(context.getApplicationContext(), pid);
        }

        Logger.w(TAG, "current process name is " + processName);
        return processName;
    }

    public static String getProcessName(File file) {
        String processName = null;
        try {
            // A read failure leaves processName null and is only logged, so callers get null
            // rather than an exception.
            BufferedReader br = new BufferedReader(new FileReader(file));
            // readLine returns null on an empty file, and processName then stays null. cmdline
            // separates fields with NUL characters, which trim removes from the end.
            String line = br.readLine();
            processName = line == null ? null : line.trim();
            br.close();
            Logger.w(TAG, "/proc/pid/cmdline -> process name:" + processName);
        } catch (IOException e) {
            Logger.e(TAG, "读取 /proc/pid/cmdline 获取进程名出错：" + e.getMessage());
        }

        return processName;
    }

    @Nullable
    public static String getProcessName(Context context, int pid) {
        List<ActivityManager.RunningAppProcessInfo> runningServices = ProcessManager.getRunningAppProcessInfo(context);
        // A null or empty list from ProcessManager means no match.
        if (runningServices != null && !runningServices.isEmpty()) {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningServices.iterator();

            ActivityManager.RunningAppProcessInfo procInfo;
            // Each entry is logged until one with the requested pid is found; running out of
            // entries returns null.
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                procInfo = iterator.next();
                Logger.w(TAG, "process name:" + procInfo.processName);
            } while (procInfo.pid != pid);

            return procInfo.processName;
        } else {
            return null;
        }
    }

}
