package com.nd.smartcan.accountclient.utils;

import android.text.TextUtils;

import com.nd.android.exception.BusinessException;
import com.nd.android.exception.ExcLevel;
import com.nd.android.exception.ExceptionReporter;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

public class UcExceptionReporterHelper {

    private static final String TAG = "UcExceptionReporterHelper";

    private static final String UC_SDK_LOGGER_NAME = "uc-sdk";

    private UcExceptionReporterHelper() {
        super();
    }

    /**
     * 提交WARN级异常
     *
     * @param traceId 日志跟踪ID
     * @param e       异常
     */
    public static boolean reportException(String traceId, DaoException e) {
        // With no extra error info, the code is empty, and reportException then uses the
        // exception's class name instead.
        return reportWarnException(traceId,
                e.getExtraErrorInfo() == null ? "" : e.getExtraErrorInfo().getCode(), e);
    }

    /**
     * 提交WARN级异常
     *
     * @param traceId 日志跟踪ID
     * @param e       异常
     */
    public static boolean reportException(String traceId, ResourceException e) {
        return reportWarnException(traceId,
                e.getExtraErrorInfo() == null ? "" : e.getExtraErrorInfo().getCode(), e);
    }

    /**
     * 提交WARN级异常
     *
     * @param traceId 日志跟踪ID
     * @param e       异常
     */
    public static boolean reportException(String traceId, AccountException e) {
        return reportWarnException(traceId,
                e.getErrorInfo() == null ? "" : e.getErrorInfo().getCode(), e);
    }

    /**
     * 提交异常
     *
     * @param traceId 日志跟踪ID
     * @param level   异常级别
     * @param errCode 异常代码
     * @param t       异常
     * @return 是否提交成功
     */
    private static boolean reportException(String traceId, ExcLevel level, String errCode, Throwable t) {

        // Both code and message fall back to the simple class name, so the report never has an
        // empty code or message.
        String code = errCode;
        if (TextUtils.isEmpty(code)) {
            code = t.getClass().getSimpleName();
        }

        String msg = t.getMessage();
        if (TextUtils.isEmpty(msg)) {
            msg = t.getClass().getSimpleName();
        }

        // Every report goes under the "uc-sdk" logger name. Only the level differs between the
        // WARN and ERROR entry points.
        BusinessException businessException = new BusinessException(UC_SDK_LOGGER_NAME, code, msg);
        businessException.setLevel(level);
        businessException.setErrorStack(t);
        businessException.setTraceId(traceId);

        // The return value only says whether ExceptionReporter accepted the report. It is also
        // logged.
        boolean result = ExceptionReporter.reportException(businessException);

        Logger.i(TAG, "提交异常，result=" + result);

        return result;
    }

    /**
     * 提交WARN级异常
     *
     * @param traceId 日志跟踪ID
     * @param errCode 异常代码
     * @param t       异常
     * @return 是否提交成功
     */
    public static boolean reportWarnException(String traceId, String errCode, Throwable t) {
        return reportException(traceId, ExcLevel.WARN, errCode, t);
    }

    /**
     * 提交ERROR级异常
     *
     * @param traceId 日志跟踪ID
     * @param errCode 异常代码
     * @param t       异常
     * @return 是否提交成功
     */
    public static boolean reportErrorException(String traceId, String errCode, Throwable t) {
        return reportException(traceId, ExcLevel.ERROR, errCode, t);
    }
}
