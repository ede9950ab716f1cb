/*
 * Builds diagnostic event payloads and hands them to DataCollection.methodTracing as JSON.
 * getSysInfo fills a shared static map with app and device details once, then refreshes the
 * language, IP and network fields on every call. The String and exception overloads of e wrap
 * their input into a map: either a plain message, or request, response and stack-trace details
 * taken from a ResourceException and a ClientResource. Every path ends in the Map overload, which
 * adds the sysInfo entry, serializes with the Json2Std mapper and traces the result.
 * getResponseFormException extracts header and body data the same way but returns it instead of
 * tracing.
 */
package com.nd.android.smartcan.datacollection;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * 事件上报工具类
 */
public class EventUtil {
    private static final String TAG = "EventUtil";
    public static final String TRACE_NAME = "appfactoryfile";
    /**
     * Shared by every caller; getSysInfo returns this same map object each time, so a later call
     * overwrites fields that an earlier caller still holds.
     */
    private static Map<String, Object> mSysInfo = null;

    public EventUtil(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * 获得系统信息
     */
    public static Map<String, Object> getSysInfo(Context context) {
        // The fixed fields are filled only on the first call. If that first call passes a null
        // context, the map is already non-null afterwards and never gets the app name, model,
        // deviceId or version fields.
        if (mSysInfo == null) {
            mSysInfo = new HashMap<String, Object>();
            if (context != null) {
                mSysInfo.put("appName", SystemInfoUtil.getAppName(context));
                mSysInfo.put("model", SystemInfoUtil.getModel());
                mSysInfo.put("deviceId", Tools.getPhoneIMEIorESN(context));
                mSysInfo.put("versionName", SystemInfoUtil.getVersionName(context));
                mSysInfo.put("versionCode", SystemInfoUtil.getVersionCode(context));
            }
        }
        // These fields are refreshed on each call, so the returned map shows the current language
        // and IP and, when a context is given, the current network state.
        mSysInfo.put("defaultLanguage", SystemInfoUtil.getDefaultLanguage());
        mSysInfo.put("ip", Tools.getHostIp());
        if(context != null) {
            mSysInfo.put("network", SystemInfoUtil.getNetworkTypeName(context));
            mSysInfo.put("isNetworkAvailable", Tools.isNetworkAvailable(context));
        }
        return mSysInfo;
    }

    /**
     * 从异常中得到响应头和内容
     */
    public static Map<String, Object> getResponseFormException(Exception e){
        Map<String, Object> info = new HashMap<String, Object>();
        // Only a ResourceException yields data; null or any other exception gives an empty map.
        // The header list comes from the HTTP response of a PerformException cause, and the body
        // from the JSON of the extra error info.
        if(e != null && e instanceof ResourceException){
            if(e.getCause() != null && e.getCause() instanceof PerformException) {
                PerformException pe = (PerformException) e.getCause();
                if(pe.getResponse() != null) {
                    info.put("header", Arrays.asList(pe.getResponse().getAllHeaders()));
                }
            }
            ExtraErrorInfo  ei = ((ResourceException)e).getExtraErrorInfo();
            if(ei != null) {
                String body = ei.getJson();
                info.put("body", body);
            }
        }
        return info;
    }

    /**
     * Does nothing when extendInfo is null. Otherwise the extendInfo entries are added after
     * sysInfo, so a caller key named sysInfo replaces the system info.
     */
    public static void e(Context context, String traceName, String eventName, Map<String, Object> extendInfo){
        if(extendInfo != null) {
            final Map<String, Object> info = new HashMap<String, Object>();
            info.put("sysInfo", getSysInfo(context));
            info.putAll(extendInfo);

            // If serialization fails, msgJson is an empty string and that empty string is still
            // traced.
            String msgJson = mapToJsonStr(info);
            DataCollection.methodTracing(context, traceName, eventName, msgJson);
            Log.e(eventName, "event traced: " + traceName);
        }
    }

    /**
     * Nests response data under response, the stack trace under error, and the request URL and
     * headers under request, then merges extendInfo last so its keys override those entries. The
     * map passed on is never null, so this overload traces even when e, cr and extendInfo are all
     * null.
     */
    public static void e(Context context, String traceName, String eventName, Map<String, Object> extendInfo,
                          Exception e, ClientResource cr){
        final Map<String, Object> info = new HashMap<String, Object>();
        if(e != null) {
            if(e instanceof ResourceException){
                Map<String, Object> responseInfo = new HashMap<String, Object>();
                if(e.getCause() != null && e.getCause() instanceof PerformException) {
                    PerformException pe = (PerformException) e.getCause();
                    HttpResponse response = pe.getResponse();
                    if(response != null) {
                        responseInfo.put("header", Arrays.asList(response.getAllHeaders()));
                        responseInfo.put("status", response.getStatusLine());
                    }
                }

                ExtraErrorInfo  ei = ((ResourceException)e).getExtraErrorInfo();
                if(ei != null) {
                    String body = ei.getJson();
                    responseInfo.put("body", body);
                }

                // The response map is added for any ResourceException and stays empty when there
                // is neither a PerformException cause with a response nor extra error info.
                info.put("response", responseInfo);
            }
            // The stack trace text is recorded for every non-null exception, not only for a
            // ResourceException.
            info.put("error", Log.getStackTraceString(e));
        }

        if(cr != null) {
            Map<String, Object> requestInfo = new HashMap<String, Object>();
            requestInfo.put("url", cr.getURI());
            requestInfo.put("headers", cr.getHeader());
            info.put("request", requestInfo);
        }

        if(extendInfo != null) {
            info.putAll(extendInfo);
        }

        EventUtil.e(context, traceName, eventName, info);
    }

    /**
     * A null string still produces a map, so the event is traced with msg set to null.
     */
    public static void e(Context context, String traceName, String eventName, String extendInfo){
        Map<String, Object> msg = new HashMap<String, Object>();
        msg.put("msg", extendInfo);
        e(context, traceName, eventName, msg);
    }

    /**
     * Logs the JsonProcessingException message and falls back to the initial value of json.
     */
    private static String mapToJsonStr(Map<String, Object> info){
        String json = "";
        try {
            json = Json2Std.getObectMapper().writeValueAsString(info);
        } catch (JsonProcessingException e) {
            Log.e(TAG, e.getMessage());
        }
        return json;
    }
}
