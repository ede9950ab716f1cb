package com.nd.smartcan.appfactory.utils;

import com.nd.android.exception.BusinessException;
import com.nd.android.exception.ExcLevel;
import com.nd.android.exception.ExceptionReporter;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.JsSdkError;

import java.util.Map;

/**
 * 错误工具类
 * <p>
 * 提供错误的输出和日志功能
 * </p>
 */
public final class ExceptionUtils {

    /** 日志Tag */
    private static final String TAG = "ExceptionUtils";

    /**
     * 私有构造函数
     */
    private ExceptionUtils() { }

    /**
     * Exception转日志输出
     *
     * @param ex exception类型
     * @deprecated 用 {@link #logException(Exception)} 代替
     */
    @Deprecated
    public static void LogException(Exception ex) {
        logException(ex);
    }

    /**
     * Exception转日志输出
     *
     * @param ex exception类型
     */
    public static void logException(Exception ex) {
        if (ex != null) {
            // Logs only the class and each stack frame, not the message or cause; a null exception
            // logs nothing.
            Logger.e(TAG, "Catch error:\n" + ex.getClass());
            StackTraceElement[] stackTraceElements = ex.getStackTrace();
            if (stackTraceElements != null) {
                for (StackTraceElement stackTraceElement : stackTraceElements) {
                    Logger.e(TAG, stackTraceElement.toString());
                }
            }
        }
    }

    /**
     * 异常信息上报(异常上报)
     *
     * <p>该方法用于异常信息的上报处理</p>
     *
     *<pre>
     *  ExceptionUtils.uploadException(
     *                      module,
     *                      statusCode,
     *                      exception,
     *                      ExcLevel.FATAL,                 //上报异常等级
     *                      traceId,
     *                      extras);
     *</pre>
     *
     * @param module      模块信息
     * @param statusCode  异常码
     * @param e           异常类型
     * @param level       上报异常等级
     * @param traceId     异常链路ID
     * @param extras      异常附加信息
     * @return 上报成功返回true
     */
    public static boolean uploadException(String module, int statusCode, Exception e, ExcLevel level, String traceId, Map<String, Object> extras) {
        // 上报结果
        boolean result = false;

        // 判断模块信息
        if (null == module) {
            // A null module, code or message returns false without reporting anything.
            Logger.w(TAG, "异常上报module为null");
            return result;
        }

        // 异常码
        String code = JsSdkError.getInstance().getCode(statusCode);
        if (null == code) {
            Logger.w(TAG, "异常上报code为null");
            return result;
        }

        // 异常信息
        String message = JsSdkError.getInstance().getMessage(statusCode);
        if (null == message) {
            Logger.w(TAG, "异常上报message为null");
            return result;
        }

        // 异常对象实例化
        BusinessException be = new BusinessException(module, code, message);

        // 异常等级
        if (null != level) {
            // Optional fields are set only when non-null, otherwise BusinessException keeps its
            // own values.
            be.setLevel(level);
        }

        // 异常的栈信息
        if (null != e) {
            be.setErrorStack(e);
        }

        // 异常的链路ID
        if (null != traceId) {
            be.setTraceId(traceId);
        }

        // 异常的额外信息
        if (null != extras) {
            be.setExtras(extras);
        }

        // 上报异常
        result = ExceptionReporter.reportException(be);
        if (result) {
            Logger.i(TAG, "异常储存成功");
        } else {
            Logger.i(TAG, "异常储存失败");
        }

        return result;
    }
}
