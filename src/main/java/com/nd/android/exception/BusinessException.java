/*
 * A serializable record of a business error, not a Throwable. The constructor requires a non-empty
 * module logger, error code and message. Setters then add a stack trace, trace id, level and
 * extras as the error passes between layers. Its fields mirror the columns that DatabaseHelper
 * creates.
 */
package com.nd.android.exception;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * 记录业务异常，捕获异常时使用，可在不同层级递进保存异常信息
 */
public class BusinessException implements Serializable{

    private static final long serialVersionUID = -6142530919446548614L;
    /** 业务异常定义的代码 */
    private String mErrorCode;
    /** 包含异常堆栈信息 */
    private String mErrorStack;
    /** 一些附加信息（备用属性） */
    private Map<String, Object> mExtras;
    /** 异常级别 */
    private ExcLevel mLevel = ExcLevel.WARN;
    /**当前模块的标识符*/
    private String mLogger;
    /** 异常消息 */
    private String mMessage;

    private String mTraceId;
    /**
     *  构造方法
     * @param logger 能识别该logger的说明
     * @param errorCode 业务定义的异常代码
     * @param message 日志输出的消息内容
     */
    public BusinessException(@NonNull String logger,
                             @NonNull String errorCode, @NonNull String message) {
        // ExceptionReporterUtils.isEmpty decides what counts as empty; one failing argument
        // rejects the whole object before any field is set.
        if (ExceptionReporterUtils.isEmpty(logger)
                || ExceptionReporterUtils.isEmpty(errorCode)
                || ExceptionReporterUtils.isEmpty(message)) {
            throw new IllegalArgumentException("logger,errorCode,message不能为空");
        }
        mLogger = logger;
        mErrorCode = errorCode;
        mMessage = message;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }





    public String getErrorCode() {
        return this.mErrorCode;
    }

    public void setErrorCode(String errorCode) {
        this.mErrorCode = errorCode;
    }

    public String getErrorStack() {
        return this.mErrorStack;
    }

    public void setErrorStack(Throwable t) {
        this.mErrorStack = getStackTrace(t);
    }

    public Map<String, Object> getExtras() {
        return this.mExtras;
    }

    public void setExtras(Map<String, Object> extras) {
        // When no extras exist yet, the caller's map itself is stored, so later additions write
        // into that map; otherwise its entries are merged in, and new values replace equal keys.
        if (mExtras == null || mExtras.size() == 0) {
            mExtras = extras;
        } else {
            mExtras.putAll(extras);
        }

    }

    public void setExtras(String key, String value) {
        // Starts a fresh HashMap whenever nothing is stored yet, including after an empty map was
        // set.
        if (mExtras == null || mExtras.size() == 0) {
            Map<String, Object> map = new HashMap<>();
            map.put(key, value);
            mExtras = map;
        } else {
            mExtras.put(key, value);
        }

    }

    /**
     * Returns the lowercase label from ExcLevel, which is warn by default.
     */
    public String getLevel() {
        return mLevel.toString();
    }

    public void setLevel(ExcLevel level) {
        mLevel = level;
    }

    public String getLogger() {
        return this.mLogger;
    }

    public void setLogger(String logger) {
        this.mLogger = logger;
    }

    public String getMessage() {
        return this.mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public String getTraceId() {
        return this.mTraceId;
    }

    public void setTraceId(String traceId) {
        this.mTraceId = traceId;
    }

    /**
     * Renders the full trace into a string; the finally block closes the writer even if printing
     * fails.
     */
    private String getStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        try {
            t.printStackTrace(pw);
            String stackTrace = sw.toString();
            return stackTrace;
        } finally {
            pw.close();
        }
    }
}
