/*
 * Shared constants for exception reporting: storage and request limits, preference and upload file
 * names, environment hosts and string keys. The last group names the columns of the table
 * DatabaseHelper creates under TABLE_NAME, and LEVEL holds the ExcLevel labels that hasFatal
 * compares. HOUR is one hour in milliseconds, 1000 * 60 * 60 = 3,600,000, which fits in an int.
 * DB_LIMIT_COUNT, STORE_LIMIT_COUNT and the update limits are plain caps, with no logic attached
 * here.
 */
package com.nd.android.exception;

import com.nd.sdp.imapp.fix.Hack;

public class Constant {

    /** 数据库一共能存储的数据条数*/
    public static final int DB_LIMIT_COUNT = 10000;
    public static final String KEY_DEVICE_TYPE = "device_type";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_OS_VERSION = "os_version";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_UPLOAD_TIME = "upload_time";
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_APP_NAME = "app_name";
    public static final String KEY_ENTRIES = "entries";
    public static final String KEY_ENTRIES_ENCODING = "entries_encoding";
    //http不同的环境
    public static final String HOST_DEBUG = "http://logger-debug.example";
    public static final String HOST_DEV = "http://logger-dev.example";
    public static final String HOST_QA = "http://logger-qa.example";
    public static final String HOST_BETA = "http://logger-beta.example";
    public static final String HOST_PRODUCT = "http://logger-product.example";
    //小时
    public static final int HOUR = 1000*60*60;
    /**初始化限制*/
    public static final int INIT_LIMIT = 30;
    /**请求限制*/
    public static final String REQUEST_LIMIT_KEY = "request_limit";
    public static final int REQUEST_LIMIT_VAR = 300;
    /**存储的限制*/
    public static final int STORE_LIMIT_COUNT = 5;
    /**日志上报的业务id*/
    public static final String EXCEPTION_KEY = "maincomponentgradle";
    /**日志上报sp文件名*/
    public static final String SHARED_PREFERENCES_FILE_NAME = "sp_report_exception";
    /**日志上报的host的键*/
    public static final String EXCEPTION_HOST = "exception_collection_host";
    /**日志上传的文件名*/
    public static final String UPLOAD_FILE_NAME = "upload_exception.gz";

    public static final int UPDATE_LIMIT_SIZE = 80000;

    public static final int UPDATE_LIMIT_COUNT = 100;

    public static final String MAINCOM_ID = "com.nd.smartcan.appfactory.main_component";
    //表名
    public static final String TABLE_NAME = "table_report_exception";
    //trace_id
    public static final String TRACE_ID = "trace_id";
    //错误码
    public static final String ERROR_CODE = "error_code";
    //错误堆栈
    public static final String ERROR_STACK = "error_stack";
    //其他信息
    public static final String EXTRAS = "extras";
    //等级
    public static final String LEVEL = "level";
    //模块标识
    public static final String LOGGER = "logger";
    //提示信息
    public static final String MESSAGE = "message";
    //时间戳
    public static final String TIMESTAMP = "timestamp";

    /**
     * Instances carry no state; every member is static.
     */
    public Constant() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
