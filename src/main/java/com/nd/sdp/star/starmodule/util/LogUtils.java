/*
 * Wraps android.util.Log so each message is prefixed with the calling class, method and line. The
 * level methods pass a per-level switch to showLog: v and d pass false and are dropped, while i, w
 * and e pass true. showLog checks the tag and text, picks the caller's frame from the current
 * stack trace and hands it to doLog. doLog formats that frame with getLogInfo and writes it at the
 * matching level.
 */
package com.nd.sdp.star.starmodule.util;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 日志打印工具类
 */
public class LogUtils {

    private final static String SEPARATOR = ",";

    private static final boolean LOG_STATUS = NDConstants.LOG_STATUS;

    enum LOG_LEVEL {
        V, D, I, W, E;

        LOG_LEVEL() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public LogUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * v and d pass false here, so they never produce output.
     */
    public static void v(String tag, String log) { showLog(LOG_LEVEL.V, tag, log,false); }

    public static void d(String tag, String log) { showLog(LOG_LEVEL.D, tag, log,false); }

    public static void i(String tag, String log) { showLog(LOG_LEVEL.I, tag, log,true);    }

    public static void w(String tag, String log) { showLog(LOG_LEVEL.W, tag, log,true);    }

    public static void e(String tag, String log){showLog(LOG_LEVEL.E, tag, log,true);     }


    /**
     * 打印json格式数据(当前为空实现)
     * @param msg
     */
    public static void printJson(Object msg){

    }
    /**
     * 显示日志信息
     *
     * @param level        日志级别
     * @param tag          日志标签
     * @param log          打印的文本信息
     * @param logStatus    当前log的打印状态
     */
    private static void showLog(LOG_LEVEL level, String tag, String log,boolean logStatus) {

        // Returns before the stack walk, so suppressed levels cost almost nothing.
        if (!logStatus)
            return;
        try {


            // A null or empty tag or message is not logged; a warning under TAG_PARAM_ERROR is
            // written instead.
            if(paramsIsValid(tag,log)) {
                StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();

                // Index 4 skips the stack-walk frames, showLog itself and the public level method,
                // landing on the code that called i, w or e. Calling showLog through a deeper or
                // shallower wrapper would report the wrong caller.
                StackTraceElement stackTraceElement = stackTraceElements[4];

                doLog(level, tag, log, stackTraceElement);

            }  else {
                Log.w(NDConstants.LOG_TAG.TAG_PARAM_ERROR,"log parameters is error!");
            }

        } catch (Exception e) {
            // Catches failures while logging, such as a stack too short for index 4, and reports
            // them under TAG_ERROR instead of passing them to the caller.
            Log.e(NDConstants.LOG_TAG.TAG_ERROR, e.getMessage());
        }

        return;
    }


    /**
     * 打印日志
     *
     * @param level                日志级别
     * @param tag
     * @param log
     * @param stackTraceElement    调用位置
     */
    private static void doLog(LOG_LEVEL level, String tag, String log, StackTraceElement stackTraceElement) {
        switch (level) {
            case V: Log.v(tag, getLogInfo(stackTraceElement) + log); break;
            case D: Log.d(tag, getLogInfo(stackTraceElement) + log); break;
            case I: Log.i(tag, getLogInfo(stackTraceElement) + log); break;
            case W: Log.w(tag, getLogInfo(stackTraceElement) + log); break;
            case E: Log.e(tag, getLogInfo(stackTraceElement) + log); break;
        }
    }

    private static boolean paramsIsValid(String tag, String log){

        return IsNotNullOrEmpty(tag) && IsNotNullOrEmpty(log);
    }

    private static boolean IsNotNullOrEmpty(String str) {
        return (str != null && !str.isEmpty());
    }

    /**
     * 获取调用位置信息
     *
     * @param stackTraceElement
     * @return
     */
    private static String getLogInfo(StackTraceElement stackTraceElement)
    {
        StringBuilder logInfoStringBuilder = new StringBuilder();

        String fileName = stackTraceElement.getFileName();
        String className = stackTraceElement.getClassName();
        String methodName = stackTraceElement.getMethodName();
        int lineNumber = stackTraceElement.getLineNumber();

        // 日志信息
        logInfoStringBuilder.append("[ ");
        // The prefix looks like "[ class=a.b.Foo,method=bar,line=42 ] " and is placed directly
        // before the message text.
        logInfoStringBuilder.append("class=").append(className).append(SEPARATOR);
        logInfoStringBuilder.append("method=").append(methodName).append(SEPARATOR);
        logInfoStringBuilder.append("line=").append(lineNumber);
        logInfoStringBuilder.append(" ] ");
        return logInfoStringBuilder.toString();
    }
}
