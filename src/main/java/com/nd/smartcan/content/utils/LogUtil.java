/*
 * Builds an error-report map describing a failed request, together with device, network and app
 * details. It sends the map twice: as an event through EventUtil under the name "appfactoryfile",
 * and as a BusinessException through ExceptionReporter. The two sendErrorLog overloads differ in
 * three ways: whether request headers arrive as a map or as a list of HTTP headers, how the time
 * is formatted, and whether failover count and hosts or a retry count are recorded.
 */
package com.nd.smartcan.content.utils;

import com.nd.android.exception.BusinessException;
import com.nd.android.exception.ExcLevel;
import com.nd.android.exception.ExceptionReporter;
import com.nd.android.smartcan.datacollection.EventUtil;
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

public class LogUtil {
	
	/**
	 * Shared formatter for the first overload's time field, giving seconds followed by a comma and
	 * milliseconds.
	 */
	private static final SimpleDateFormat LOG_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
	
	/**
	 * Wraps the log map as the extras of an ERROR-level BusinessException with module "cs-sdk" and
	 * code "100000". The trace id is attached only when it is non-null and non-empty. Returns
	 * whether the reporter accepted the exception.
	 */
	private static boolean doExceptionReporter(String traceId, Map<String, Object> log, String error) {
		BusinessException bue = new BusinessException("cs-sdk", "100000", error);
		bue.setLevel(ExcLevel.ERROR);
		bue.setExtras(log);
		if(traceId != null && !traceId.equals("")){
			bue.setTraceId(traceId);
		}
		boolean success = ExceptionReporter.reportException(bue);
		return success;
	}
	
	public static void sendErrorLog(String traceId, String url, Object extra, Map<String, Object> requestPropertyHashMap, Map<String, String> responseHashMap,
            int failover_times, @SuppressWarnings("rawtypes") List failover_hosts, String status,String error,UUID mSession) {

        Map<String, Object> log = new HashMap<String, Object>();
        // 时间
        log.put("time", DateUtil.getDateString(LOG_SDF));
        log.put("ip",Tools.getHostIp());
        // 用户标识
        String uid = "";
        log.put("uid", uid);
        // 使用的客户端的平台信息
        log.put("platform",SystemInfoUtil.getModel());
        // 集成该活动组件的应用名字
        log.put("app_name", SystemInfoUtil.getAppName(AppContextUtils.getContext()));
        // 集成该活动组件的应用的版本号
        log.put("app_version", SystemInfoUtil.getVersionCode(AppContextUtils.getContext()));
        // 调用的文件服务
        log.put("service_name", "");
        // 该次请求耗时
        log.put("elapsed_time", "");
        log.put("deviceId",Tools.getPhoneIMEIorESN(AppContextUtils.getContext()));
        log.put("network",SystemInfoUtil.getNetworkTypeName(AppContextUtils.getContext()));
        log.put("session", mSession);
        log.put("failover_times", failover_times);
        // failover_hosts and response are added only when non-null, so consumers must treat those
        // keys as optional.
        if (failover_hosts != null)
            log.put("failover_hosts", failover_hosts);
        log.put("status", status);

        Map<String, Object> request = new HashMap<String, Object>();
        request.put("url", url);
        request.put("header", requestPropertyHashMap);
        // The body is String.valueOf(extra), so a null extra is logged as the text "null".
        request.put("body", String.valueOf(extra));
        log.put("request", request);

        if (responseHashMap != null)
            log.put("response", responseHashMap);

        log.put("error", error);

        EventUtil.e(AppContextUtils.getContext(), "appfactoryfile",
                LogUtil.class.getSimpleName(), log);
        // Reporting runs after the event is sent, and the reporter's success flag is discarded.
        doExceptionReporter(traceId, log, error);
    }
	
	public static void sendErrorLog(String traceId, String url, Object extra,
	        List<Header> requestPropertyHashMap,
	        Map<String, String> responseHashMap, int retry_times, String status,
	        String error,UUID mSession) {

	    Map<String, Object> log = new HashMap<String, Object>();
	    // 时间
	    log.put("time", DateUtil.getDateString(DateUtil.NOW_TIME_SEC));
	    log.put("ip",Tools.getHostIp());
	    // 用户标识
	    String uid = "";
	    
	    log.put("uid", uid);
	    // 使用的客户端的平台信息
	    log.put("platform",SystemInfoUtil.getModel());
	    // 集成该活动组件的应用名字
	    log.put("app_name", SystemInfoUtil.getAppName(AppContextUtils.getContext()));
	    // 集成该活动组件的应用的版本号
	    log.put("app_version", SystemInfoUtil.getVersionCode(AppContextUtils.getContext()));
	    // 调用的文件服务
	    log.put("service_name", "");
	    // 该次请求耗时
	    log.put("elapsed_time", "");
	    log.put("deviceId",Tools.getPhoneIMEIorESN(AppContextUtils.getContext()));
	    log.put("network",SystemInfoUtil.getNetworkTypeName(AppContextUtils.getContext()));
	    log.put("session", mSession);
	    log.put("status", status);
	    log.put("retry_times",retry_times);
	    Map<String, Object> request = new HashMap<String, Object>();
	    request.put("url", url);
	    // Here the header entry holds the given List of Header objects, not a map.
	    request.put("header", requestPropertyHashMap);
	    request.put("body", String.valueOf(extra));
	    log.put("request", request);

	    if (responseHashMap != null)
	        log.put("response", responseHashMap);

	    log.put("error", error);

	    EventUtil.e(AppContextUtils.getContext(), "appfactoryfile",
	            LogUtil.class.getSimpleName(), log);
	    doExceptionReporter(traceId, log, error);
	}

	
}
