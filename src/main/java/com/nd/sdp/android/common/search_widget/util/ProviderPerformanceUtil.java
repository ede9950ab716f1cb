/*
 * Times search providers by class name. registerProvider stores a start time in a static map
 * shared by every caller, and a later printProviderExecutedTime call measures wall-clock time
 * since that stamp. When the time is over a threshold, it logs it and reports a
 * SearchStuckException through CustomerLogReportUtils. Registering the same name again overwrites
 * its start time.
 */
package com.nd.sdp.android.common.search_widget.util;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.android.common.search_widget.exception.SearchStuckException;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Provider性能优化辅助类
 */

public class ProviderPerformanceUtil {

    /**
     * Default threshold in milliseconds, used by the two-argument overload.
     */
    private static final long                     DEFAULT_FILTER_TIME = 3000;
    private static final Map<String, Long> TIME_MAP            = new HashMap<>();

    private ProviderPerformanceUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void registerProvider(String className) {
        if (!TextUtils.isEmpty(className)) {
            TIME_MAP.put(className, System.currentTimeMillis());
        }
    }

    public static void printProviderExecutedTime(String className, String filter, long timeFilter) {
        long endTime = System.currentTimeMillis();
        // A name that was never registered, or was registered empty, is ignored. The entry stays
        // after timing, so a second call measures from the same start.
        if (TIME_MAP.get(className) != null) {
            long startTime = TIME_MAP.get(className);
            long consumedTime = endTime - startTime;
            // The test is strictly greater: with start 1000 and end 4000, the 3000 ms elapsed
            // equals the default threshold and is not reported.
            if (consumedTime > timeFilter) {
                String reportMsg = String.format(Locale.CHINA, "\"%s\" provider search keyword \"%s\" consumed time %d[ms]",
                        className, filter, consumedTime);
                Log.d("Performance", "exception " + reportMsg + " reported.");
                //上报该服务异常
                CustomerLogReportUtils.reportException(new SearchStuckException(reportMsg));
            }
        }
    }

    /**
     * 打印执行消耗的时间
     *
     * @param className 需要记录的类名
     */
    public static void printProviderExecutedTime(String className, String filter) {
        printProviderExecutedTime(className, filter, DEFAULT_FILTER_TIME);
    }
}
