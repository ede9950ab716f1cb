/*
 * Builds request-failure records as maps and hands each one to the exception reporting library as
 * an error-level business exception. Every public sendErrorLog overload fills the same device and
 * app fields: time, host IP, model, app name and version, device identifier and network type. Each
 * then adds its own variant fields, such as a session, failover or retry counts, or storage token
 * details. It nests the url, headers and stringified body under "request" and finally passes the
 * map to doExceptionReporter. Three overloads stamp the time with LOG_SDF, while the two that take
 * header lists use DateUtil.NOW_TIME_SEC.
 */
package com.nd.smartcan.content.obj.log;

import com.nd.android.exception.BusinessException;
import com.nd.android.exception.ExcLevel;
import com.nd.android.exception.ExceptionReporter;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.Header;

/**
 * Log上传
 */
public class LogUtil {

    /**
     * Formats the "time" field to millisecond precision, with a comma before the milliseconds; it
     * is static, so every overload that uses it shares this one instance.
     */
    private static final SimpleDateFormat LOG_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");

    public LogUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //上传异常到服务器
    private static boolean doExceptionReporter(String traceId, Map<String, Object> log, String error) {
        // Module name and code are fixed, so every record from this class is reported under the
        // same identity; the error text becomes the exception message.
        BusinessException bue = new BusinessException("cs-object-sdk", "100001", error);
        bue.setLevel(ExcLevel.ERROR);
        // The whole log map travels as extras, so every key set by the callers reaches the report.
        bue.setExtras(log);
        // A null or empty trace id is skipped, so the trace id is set only when the caller
        // supplies a real one.
        if (traceId != null && !traceId.equals("")) {
            bue.setTraceId(traceId);//set traceId
        }
        // The reporter's result is returned, but every sendErrorLog overload discards it, so a
        // failed report is not visible to callers.
        boolean success = ExceptionReporter.reportException(bue);
        return success;
    }

    /**
     * 带 session 及 failover 信息的请求错误日志
     */
    public static void sendErrorLog(String traceId, String url, Object body,
                                    Map<String, Object> requestPropertyHashMap,
                                    Map<String, String> responseHashMap,
                                    int failover_times, List failover_hosts, String status, String error, UUID mSession) {
        // The map is a HashMap, so null arguments such as status or error are stored as null
        // values rather than rejected.
        Map<String, Object> log = new HashMap<>();
        log.put("time", DateUtil.getDateString(LOG_SDF));
        log.put("ip", Tools.getHostIp());
        // uid, service_name and elapsed_time are written as empty strings, so these keys are
        // present in every record.
        log.put("uid", "");
        log.put("platform", SystemInfoUtil.getModel());
        log.put("app_name", SystemInfoUtil.getAppName(AppContextUtils.getContext()));
        log.put("app_version", SystemInfoUtil.getVersionCode(AppContextUtils.getContext()));
        log.put("service_name", "");
        log.put("elapsed_time", "");
        log.put("deviceId", Tools.getPhoneIMEIorESN(AppContextUtils.getContext()));
        log.put("network", SystemInfoUtil.getNetworkTypeName(AppContextUtils.getContext()));
        // The session UUID is stored as an object; the no-session overload writes an empty string
        // under the same key instead.
        log.put("session", mSession);

        log.put("failover_times", failover_times);
        // failover_hosts and response are added only when non-null, so their absence from a record
        // means the caller passed null.
        if (failover_hosts != null) {
            log.put("failover_hosts", failover_hosts);
        }
        log.put("status", status);

        Map<String, Object> request = new HashMap<>();
        request.put("url", url);
        request.put("header", requestPropertyHashMap);
        // String.valueOf turns a null body into the text "null" and any other object into its
        // toString, so the record never holds the raw body object.
        request.put("body", String.valueOf(body));
        log.put("request", request);

        if (responseHashMap != null) {
            log.put("response", responseHashMap);
        }
        log.put("error", error);
        doExceptionReporter(traceId, log, error);
    }


    /**
     * 带 session 及重试次数的请求错误日志
     */
    public static void sendErrorLog(String traceId, String url, Object body,
                                    List<Header> requestPropertyHashMap,
                                    Map<String, String> responseHashMap,
                                    int retry_times, String status, String error, UUID mSession) {
        Map<String, Object> log = new HashMap<>();
        // This overload stamps the time with DateUtil.NOW_TIME_SEC instead of LOG_SDF, so its time
        // text can differ in format from the map-header overloads.
        log.put("time", DateUtil.getDateString(DateUtil.NOW_TIME_SEC));
        log.put("ip", Tools.getHostIp());
        log.put("uid", "");
        log.put("platform", SystemInfoUtil.getModel());
        log.put("app_name", SystemInfoUtil.getAppName(AppContextUtils.getContext()));
        log.put("app_version", SystemInfoUtil.getVersionCode(AppContextUtils.getContext()));
        log.put("service_name", "");
        log.put("elapsed_time", "");
        log.put("deviceId", Tools.getPhoneIMEIorESN(AppContextUtils.getContext()));
        log.put("network", SystemInfoUtil.getNetworkTypeName(AppContextUtils.getContext()));
        log.put("session", mSession);

        log.put("status", status);
        // Records retry_times instead of failover_times, and has no failover_hosts key.
        log.put("retry_times", retry_times);

        Map<String, Object> request = new HashMap<>();
        request.put("url", url);
        // The header list is stored as the List<Header> object itself, not as a map like the other
        // overloads.
        request.put("header", requestPropertyHashMap);
        request.put("body", String.valueOf(body));

        log.put("request", request);

        if (responseHashMap != null) {
            log.put("response", responseHashMap);
        }
        log.put("error", error);
        doExceptionReporter(traceId, log, error);
    }

    /**
     * Request error record that carries failover data plus storage token, policy and expiry; no
     * "session" key is set at all.
     */
    public static void sendErrorLog(String traceId, String url, Object body,
                                    Map<String, Object> requestPropertyHashMap,
                                    Map<String, String> responseHashMap,
                                    int failover_times, List failover_hosts, String status, String error,
                                    String storToken, String filePolicy, String storExpireAt) {
        Map<String, Object> log = new HashMap<>();
        log.put("time", DateUtil.getDateString(LOG_SDF));
        log.put("ip", Tools.getHostIp());
        log.put("uid", "");
        log.put("platform", SystemInfoUtil.getModel());
        log.put("app_name", SystemInfoUtil.getAppName(AppContextUtils.getContext()));
        log.put("app_version", SystemInfoUtil.getVersionCode(AppContextUtils.getContext()));
        log.put("service_name", "");
        log.put("elapsed_time", "");
        log.put("deviceId", Tools.getPhoneIMEIorESN(AppContextUtils.getContext()));
        log.put("network", SystemInfoUtil.getNetworkTypeName(AppContextUtils.getContext()));
        // token, policy and expire_at are each added only when non-null, unlike the last overload,
        // which always writes its token, policy and date.
        if (storToken != null) {
            log.put("token", storToken);
        }

        if (filePolicy != null) {
            log.put("policy", filePolicy);
        }

        if (storExpireAt != null) {
            log.put("expire_at", storExpireAt);
        }
        log.put("failover_times", failover_times);
        if (failover_hosts != null) {
            log.put("failover_hosts", failover_hosts);
        }
        log.put("status", status);

        Map<String, Object> request = new HashMap<>();
        request.put("url", url);
        request.put("header", requestPropertyHashMap);
        request.put("body", String.valueOf(body));
        log.put("request", request);

        if (responseHashMap != null) {
            log.put("response", responseHashMap);
        }
        log.put("error", error);
        doExceptionReporter(traceId, log, error);
    }

    //无session 的错误日志
    public static void sendErrorLog(String traceId, String url, Object body,
                                    Map<String, Object> requestPropertyHashMap,
                                    Map<String, String> responseHashMap,
                                    int failover_times, List failover_hosts,
                                    String status, String error) {
        Map<String, Object> log = new HashMap<>();
        log.put("time", DateUtil.getDateString(LOG_SDF));
        log.put("ip", Tools.getHostIp());
        log.put("uid", "");
        log.put("platform", SystemInfoUtil.getModel());
        log.put("app_name", SystemInfoUtil.getAppName(AppContextUtils.getContext()));
        log.put("app_version", SystemInfoUtil.getVersionCode(AppContextUtils.getContext()));
        log.put("service_name", "");
        log.put("elapsed_time", "");
        log.put("deviceId", Tools.getPhoneIMEIorESN(AppContextUtils.getContext()));
        log.put("network", SystemInfoUtil.getNetworkTypeName(AppContextUtils.getContext()));

        // No session is passed here, so the key is still present but holds an empty string.
        log.put("session", "");

        log.put("failover_times", failover_times);
        if (failover_hosts != null) {
            log.put("failover_hosts", failover_hosts);
        }
        log.put("status", status);

        Map<String, Object> request = new HashMap<>();
        request.put("url", url);
        request.put("header", requestPropertyHashMap);
        request.put("body", String.valueOf(body));
        log.put("request", request);

        if (responseHashMap != null) {
            log.put("response", responseHashMap);
        }
        log.put("error", error);
        doExceptionReporter(traceId, log, error);
    }


    /**
     * 无 session 的请求错误上报，附带 token、policy 和 date
     */
    public static void sendErrorLog(String traceId, String url, Object body,
                                    List<Header> requestPropertyHeader,
                                    Map<String, String> responseHashMap,
                                    int retry_times, String status, String error, String token, String policy, String date) {
        Map<String, Object> log = new HashMap<>();
        log.put("time", DateUtil.getDateString(DateUtil.NOW_TIME_SEC));
        log.put("ip", Tools.getHostIp());
        log.put("uid", "");
        log.put("platform", SystemInfoUtil.getModel());
        log.put("app_name", SystemInfoUtil.getAppName(AppContextUtils.getContext()));
        log.put("app_version", SystemInfoUtil.getVersionCode(AppContextUtils.getContext()));
        log.put("service_name", "");
        log.put("elapsed_time", "");
        log.put("deviceId", Tools.getPhoneIMEIorESN(AppContextUtils.getContext()));
        log.put("network", SystemInfoUtil.getNetworkTypeName(AppContextUtils.getContext()));
        // token, policy and date are put unconditionally, so null arguments appear as null values
        // under these keys.
        log.put("token", token);
        log.put("policy", policy);
        log.put("date", date);
        log.put("status", status);
        log.put("retry_times", retry_times);

        Map<String, Object> request = new HashMap<>();
        request.put("url", url);
        request.put("header", requestPropertyHeader);
        request.put("body", String.valueOf(body));

        log.put("request", request);

        if (responseHashMap != null) {
            log.put("response", responseHashMap);
        }
        log.put("error", error);

        doExceptionReporter(traceId, log, error);
    }
}
