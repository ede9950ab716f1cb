package com.nd.smartcan.appfactory.utils.logUIMonitor;

import android.os.Looper;

import com.nd.android.exception.ExcLevel;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ExceptionUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the UI monitor: the main thread's stack, the report of a slow message, the signed-in
 * user it is reported for, and its log files.
 */
public final class LogUIMonitorUtils {

    private static final String TAG = "LogUIMonitorUtils";
    private static MapScriptable sUcLoginData;

    private LogUIMonitorUtils() {
    }

    public static String getMainStackTrace() {
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
            builder.append(element).append('\n');
        }
        return builder.toString();
    }

    /** Reports a main-thread message that took cost ms, with the stack it ran, as a warning. */
    public static void uploaderException(long cost, String stackTrace, String message) {
        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("module", "appfactory");
        extras.put("cost", cost);
        extras.put("message", message);
        extras.put("stack", stackTrace);
        if (sUcLoginData != null) {
            extras.put("uid", sUcLoginData.get("uid"));
        }
        Exception slow = new Exception("main thread message took " + cost + " ms");
        slow.setStackTrace(new StackTraceElement[0]);
        Logger.w(TAG, slow.getMessage() + "\n" + stackTrace);
        ExceptionUtils.uploadException("appfactory_ui_monitor", 1007, slow, ExcLevel.WARN, null, extras);
    }

    /** The signed-in user's data, for the reports. */
    public static void setUcLoginData(MapScriptable data) {
        sUcLoginData = data;
    }

    /** The log files under the app's files folder, newest first; null when there are none. */
    public static List<String> getLogFile(String dir) {
        File folder = new File(AppFactory.instance().getApplicationContext().getFilesDir(), dir);
        File[] files = folder.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        List<File> sorted = new ArrayList<File>(Arrays.asList(files));
        Collections.sort(sorted, Collections.reverseOrder());
        List<String> paths = new ArrayList<String>();
        for (File file : sorted) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /** Hands a log file to the IM component, which sends it to the user's own chat. */
    public static void sendFile2IM(File file) {
        MapScriptable param = new MapScriptable();
        param.put("file_path", file.getAbsolutePath());
        AppFactory.instance().triggerEvent(AppFactory.instance().getApplicationContext(), "im_send_file_to_self", param);
    }
}
