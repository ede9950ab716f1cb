/*
 * Turns a thread-count snapshot into one business exception and reports it. postEx attaches every
 * thread's count as an extra and names the busiest thread in the message. It picks a level from
 * the build type and the total count, then stores the exception through ReportUtil and starts an
 * upload right away.
 */
package com.velsavan.android.executor.pool.monitor;

import android.support.annotation.NonNull;

import com.nd.android.exception.BusinessException;
import com.nd.android.exception.ExcLevel;
import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.executor.pool.util.Logger;

import java.util.Collection;
import java.util.Map;

public class SdpUploadUtils {

    /** 本地测试 使用 */
    private static final String ERROR_CODE = Logger.isDebug() ? "_TMT" : "TMT";

    private static final String BUSINESS_NAME = "executor-pool";

    /**
     * Totals above this value are reported as FATAL in release builds.
     */
    private static final int FATAL_COUNT = 400;


    public SdpUploadUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void postEx(final Collection<ReportThreadCountError> errors, int totalCount, long costTime, long useTime) {

        // The message "none" is replaced with the busiest thread's name and count whenever there
        // is at least one entry.
        BusinessException be = new BusinessException(BUSINESS_NAME, ERROR_CODE, "none");

        StringBuilder sb = new StringBuilder();
        ReportThreadCountError errorTmp = null;
        for (ReportThreadCountError error : errors) {
            be.setExtras(error.getThreadName(), String.valueOf(error.getCount()));

            if (Logger.isDebug()) {
                sb.append("Thread ").append(error.getThreadName()).append(" x").append(error.getCount()).append("\n");
            }

            // The strict comparison keeps the first thread met among those tied for the highest
            // count.
            if (errorTmp == null || error.getCount() > errorTmp.getCount()) {
                errorTmp = error;
            }
        }

        if (sb.length() > 0) {
            Logger.d(sb.toString());
        }

        // An empty collection leaves errorTmp null, so nothing is stored or uploaded.
        if (errorTmp == null) {
            Logger.d("Not errors for post.");

        } else {

            be.setExtras(ReportThreadCountError.KEY_COST_TIME, String.valueOf(costTime));
            be.setExtras(ReportThreadCountError.KEY_USE_TIME, String.valueOf(useTime));
            be.setExtras(ReportThreadCountError.KEY_TOTAL_COUNT, String.valueOf(totalCount));

            // For example, a thread "io" with count 52 gives the message "io x52".
            be.setMessage(errorTmp.getThreadName() + " x" + errorTmp.getCount());

            // Debug builds always report WARN; in release builds a total of 401 is FATAL and a
            // total of 400 is ERROR.
            if (Logger.isDebug()) {
                be.setLevel(ExcLevel.WARN);
            } else if (totalCount > FATAL_COUNT) {
                be.setLevel(ExcLevel.FATAL);
            } else {
                be.setLevel(ExcLevel.ERROR);
            }

            ReportUtil.postBe(be);

            // The upload is started even if postBe declined to store this exception, so any
            // earlier stored rows are still sent.
            ReportUtil.tryUpload();
        }
    }

    private static void writeLocal(@NonNull BusinessException be) {
        StringBuilder builder = new StringBuilder();
        builder.append(be.getErrorCode()).append(be.getMessage()).append("\r\n\r\n");
        for (Map.Entry<String, ?> entry : be.getExtras().entrySet()) {
            builder.append(entry.getKey()).append("=").append(entry.getValue()).append("\r\n");
        }

        Logger.d(builder.toString());
    }
}
