/*
 * Loads optional debug settings once, on first use of the class, from a JSON file named
 * mix-gateway.config in the external storage root. The settings are exposed through static
 * getters. The file's lines are joined before parsing, and each key is applied only if it is
 * present. Without the file, the status stays UNDEFINED and the other fields keep their defaults:
 * null host, zero numbers and false flags. If parsing fails partway, fields read before the
 * failure keep their values.
 */
package com.nd.sdp.android.mixgateway.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility for getting debug information
 */
public class DebugUtils {

    /**
     * debug 开关
     */
    private static final String ENABLE = "enable";
    /**
     * 替换的域名
     */
    private static final String HOST = "host";
    /**
     * 转换 RequestX 的时间间隔
     */
    private static final String PERIOD = "period";
    /**
     * Buffer 最大的缓存数
     */
    private static final String MAX_SIZE = "maxSize";
    /**
     * 网关唤醒时间
     */
    private static final String GATEWAY_AWAKE = "gateway-awake";
    /**
     * 打开日志
     */
    private static final String LOGGABLE = "loggable";
    /**
     * 打开数据分析
     */
    private static final String STATISTICS = "statistics";
    /**
     * 业务请求失败重试
     */
    private static final String BIZ_ERROR_RETRY = "biz-error-retry";

    /**
     * debug 总开关
     */
    public enum Status {
        /**
         * UNDEFINED means no enable key was read, which is distinct from an explicit false.
         */
        ENABLED, DISABLED, UNDEFINED
    }

    /**
     * debug 状态指示器
     */
    private static Status sEnabled;
    /**
     * 替换默认的地址
     */
    private static String sHost;
    // 转换 RequestX 的时间间隔和最大值，时间间隔单位为毫秒
    private static int sPeriod;
    /**
     * Zero means unset; DefaultOperatorStrategy then falls back to its own value.
     */
    private static int sMaxSize;
    /**
     * 唤醒网关的间隔时间
     */
    private static long sGatewayAwake;

    /**
     * These flags default to false when their keys are absent.
     */
    private static boolean sLoggable;
    private static boolean sStatistics;
    private static boolean sBizErrorRetry;

    static {
        /*
         * 从根目录下的文件中加载配置
         * 如果没有配置文件那么正常运行
         */
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;

        try {
            // Assigned before anything that can throw, so the status is never null even when the
            // file is missing.
            sEnabled = Status.UNDEFINED;
            fileReader = new FileReader(
                    Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + "mix-gateway.config");
            bufferedReader = new BufferedReader(fileReader);
            StringBuilder sb = new StringBuilder();
            String data = null;

            // Line breaks are dropped in the join. JSON allows tokens to touch, so a valid file
            // spread over several lines still parses.
            while ((data = bufferedReader.readLine()) != null) {
                sb.append(data);
            }

            JSONObject jsonObject = new JSONObject(sb.toString());

            StringBuilder log = new StringBuilder();
            log.append("DebugUtils").append(":");

            // A wrongly typed value makes getBoolean, getInt or getLong throw JSONException. That
            // jumps to the catch and skips all later keys while keeping earlier ones.
            if (jsonObject.has(ENABLE)) {
                sEnabled = jsonObject.getBoolean(ENABLE) ? Status.ENABLED : Status.DISABLED;
                log.append(ENABLE).append(": ").append(sEnabled).append("\n");
            }
            if (jsonObject.has(HOST)) {
                sHost = jsonObject.getString(HOST);
                log.append(HOST).append(": ").append(sHost).append("\n");
            }
            if (jsonObject.has(PERIOD)) {
                sPeriod = jsonObject.getInt(PERIOD);
                log.append(PERIOD).append(": ").append(sPeriod).append("\n");
            }
            if (jsonObject.has(MAX_SIZE)) {
                sMaxSize = jsonObject.getInt(MAX_SIZE);
                log.append(MAX_SIZE).append(": ").append(sMaxSize).append("\n");
            }
            if (jsonObject.has(GATEWAY_AWAKE)) {
                sGatewayAwake = jsonObject.getLong(GATEWAY_AWAKE);
                log.append(GATEWAY_AWAKE).append(": ").append(sGatewayAwake).append("\n");
            }
            if (jsonObject.has(LOGGABLE)) {
                sLoggable = jsonObject.getBoolean(LOGGABLE);
                log.append(LOGGABLE).append(": ").append(sLoggable).append("\n");
            }
            if (jsonObject.has(STATISTICS)) {
                sStatistics = jsonObject.getBoolean(STATISTICS);
                log.append(STATISTICS).append(": ").append(sStatistics).append("\n");
            }
            if (jsonObject.has(BIZ_ERROR_RETRY)) {
                sBizErrorRetry = jsonObject.getBoolean(BIZ_ERROR_RETRY);
                log.append(BIZ_ERROR_RETRY).append(": ").append(sBizErrorRetry).append("\n");
            }

            Log.i("MixGateway", log.toString());
        } catch (IOException | JSONException e) {
            // Reached for a missing or unreadable file and also for malformed or mistyped JSON.
            // Loading continues with whatever values were set.
            Log.i("MIX", "Cannot find debug config file, " + e.getMessage());
        } finally {
            // Either reader can be null here if opening the file failed, hence the separate null
            // checks.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * debug 总开关是否打开， 由于变量会在类加载阶段赋值，所以变量没有谁先谁后的问题
     *
     * @return 是否打开
     */
    public static Status isEnabled() {
        // Returns ENABLED, DISABLED or UNDEFINED; it is never null once the class has loaded.
        return sEnabled;
    }

    public static String getHost() {
        return sHost;
    }

    public static int getPeriod() {
        return sPeriod;
    }

    public static int getMaxSize() {
        return sMaxSize;
    }

    public static long getGatewayAwake() {
        return sGatewayAwake;
    }

    public static boolean isLoggable() {
        return sLoggable;
    }

    public static boolean isStatistics() {
        return sStatistics;
    }

    public static boolean isBizErrorRetry() {
        return sBizErrorRetry;
    }
}
