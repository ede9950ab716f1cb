package com.nd.smartcan.core.restful;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 日志控制类
 */
public final class LogHandler {

    /**
     * This field is static and shared by the whole process. While it is null, output goes to
     * Logger.
     */
    private static ILog mILog;

    private LogHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置日志接口
     * @param log 日志实现类
     */
    public static void setIlog(ILog log) {
        // Passing null restores the default Logger output.
        mILog = log;
    }

    /**
     * 输出错误级别日志
     * @param tag 日志标签
     * @param msg 日志信息
     */
    public static void e(String tag, String msg) {
        if (null != mILog) {
            mILog.e(tag, msg);
        } else {
            Logger.e(tag, msg);
        }
    }

    /**
     * 输出警告级别日志
     * @param tag 日志标签
     * @param msg 日志信息
     */
    public static void w(String tag, String msg) {
        if (null != mILog) {
            mILog.w(tag, msg);
        } else {
            Logger.w(tag, msg);
        }
    }

    /**
     * 输出调试级别日志
     * @param tag 日志标签
     * @param msg 日志信息
     */
    public static void d(String tag, String msg){
        if (null != mILog) {
            mILog.d(tag, msg);
        } else {
            Logger.d(tag, msg);
        }
    }

    /**
     * 输出信息级别日志
     * @param tag 日志标签
     * @param msg 日志信息
     */
    public static void i(String tag, String msg){
        if (null != mILog) {
            mILog.i(tag, msg);
        } else {
            Logger.i(tag, msg);
        }
    }
}
