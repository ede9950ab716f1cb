/*
 * Shared constants for the async cycle framework: log level names, directory and default file
 * names, the two Message.what codes that AsyCycleHandler dispatches on, and the defaults that the
 * config builder substitutes for a non-positive file size, file count or batch size. The fields
 * from NAME_LOG_PRINT_THREAD down are public static but not final, so they can be reassigned at
 * runtime.
 */
package com.nd.smartcan.commons.util.looperThread;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 异步循环任务框架的常量
 */
public final class AsyCycleConstant {
    /** 日志级别 **/
    public static final String LOG_ALL = "ALL";
    public static final String LOG_DEBUG = "DEBUG";
    public static final String LOG_WARN = "WARN";
    public static final String LOG_ERROR = "ERROR";
    public static final String LOG_INFO = "INFO";

    public static final String LOG_TRACE = "TRACE";
    public static final String LOG_VERBOSE = "VERBOSE";
    public static final String LOG_ASSERT = "ASSERT";
    public static final String LOG_FATAL = "FATAL";
    public static final String LOG_OFF = "OFF";

    /** logOutputter目录 **/
    public static final String NAME_LOG_DIR = "logs";
    public static final String NAME_SMARTCAN_DIR = "smartcan";

    /** 本地日志默认名称 **/
    public static String NAME_LOG_PRINT_THREAD = "log_printer_thread";
    public static String NAME_DEFAULT_LOG_FILE = "smartcan.log";


    /** 有日志打印并存储的消息 **/
    public static int MESSAGE_HAVE_LOG = 1111;
    /** 刷新缓存内容的消息 **/
    public static int MESSAGE_REFRESH_BUFFER = 1112;

    /** 某平台单个文件的最大容量字节数 **/
    public static int DEFAULT_STORAGE_SIZE = 512*1024;

    /** 某平台单个文件的最大数量 **/
    public static int DEFAULT_STORAGE_NUMBER = 5;

    /** 最大缓存数量，大于这个数量才会进行写文件 **/
    public static int DEFAULT_CACHE_SIZE = 50;

    private AsyCycleConstant() {
        // Boolean.FALSE unboxes to false, so the print never runs; the block only references
        // Hack.class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
