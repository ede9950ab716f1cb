/*
 * Flattens an old-format CollectedData batch into one JSON upload document of the form
 * {"data":[...]}, where each entry has a bussiness_type tag and a properties object. Sessions
 * become login records, plus a logout record once they have ended. Events become custom_event_log
 * records, errors become exception_log records and device snapshots become device records,
 * appended in that order. Every timestamp goes through one shared formatter, and each record that
 * carries a device id uses the one read once per call. A JSON failure anywhere discards the whole
 * batch rather than returning a partial document.
 */
package com.nd.cloudatlas.utils;

import com.nd.cloudatlas.data.CollectedData;
import com.nd.cloudatlas.data.DeviceInfo;
import com.nd.cloudatlas.data.Event;
import com.nd.cloudatlas.data.Session;
import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类用于临时辅助把老的结构转为新的结构，该类所有public方法均线程不安全
 */
public final class LegacyConvertor {

    public static final String CREATE_TIME = "create_time";
    public static final String DEVICE_ID = "device_id";
    public static final String USER_ID = "user_id";
    public static final String PROPERTIES = "properties";
    public static final String SESSION_IP = "session_ip";
    public static final String BUSINESS_TYPE = "bussiness_type";

    /**
     * Shared by every call, and SimpleDateFormat keeps mutable state between calls, which is why
     * conversions must not run concurrently. It uses the default time zone, so epoch 0 formats as
     * 1970-01-01T08:00:00.000+0800 on a UTC+8 device.
     */
    private static final DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);

    private LegacyConvertor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 把之前CollectedData的数据转为新的服务端格式
     * @param collectedData 老结构的数据
     * @return 成功且有数据时返回转换后的数据，否则返回null
     */
    public static String convert(CollectedData collectedData) {
        JSONObject root = new JSONObject();
        int dataCount;
        try {
            // Read once and reused by the session, event and device records, so all of them in a
            // batch carry the same id.
            String deviceId = DeviceInfoResolver.getDeviceId();
            JSONObject jo;
            JSONArray ja = new JSONArray();
            // The array is attached before it is filled, and it is the same object, so entries
            // appended below still end up in the output.
            root.put("data", ja);

            //session日志list
            for (Session session : collectedData.getSessionList()) {
                jo = new JSONObject();
                jo.put(BUSINESS_TYPE, "login");
                JSONObject epo = new JSONObject();
                // Marks the login record, while the logout record built below uses 22.
                epo.put("function_id", 21);
                epo.put(CREATE_TIME, format.format(new Date(session.getStart())));
                epo.put(USER_ID, session.getUserId());
                epo.put("app_ver", session.getAppVer());
                epo.put(DEVICE_ID, deviceId);
                epo.put("session_id", session.getId());
                if (session.getIp() != null) {
                    epo.put(SESSION_IP, session.getIp());
                }
                // putOpt skips null values, so these keys are simply absent when the session did
                // not record them.
                epo.putOpt("is_register", session.getIsRegister());
                epo.putOpt("gps", session.getGps());
                epo.putOpt("network_type", session.getNetworkType());
                jo.put(PROPERTIES, epo);
                ja.put(jo);

                //session 的end不为空，表示登出
                if (session.getEnd() > 0) {
                    // Copies only the tag, so the logout record gets its own properties object
                    // rather than sharing the login one.
                    jo = new JSONObject(jo, new String[]{BUSINESS_TYPE});
                    // The logout properties keep the identifying fields of the login record but
                    // not session_ip, and user_id is copied only when the session has one.
                    if (session.getUserId() != null) {
                        epo = new JSONObject(epo, new String[]{"user_id", "app_ver", DEVICE_ID, "session_id"});
                    } else {
                        epo = new JSONObject(epo, new String[]{"app_ver", DEVICE_ID, "session_id"});
                    }
                    epo.put("function_id", 22);
                    epo.put(CREATE_TIME, format.format(new Date(session.getEnd())));

                    epo.putOpt("is_register", session.getIsRegister());
                    epo.putOpt("gps", session.getGps());
                    epo.putOpt("network_type", session.getNetworkType());

                    jo.put(PROPERTIES, epo);
                    ja.put(jo);
                }
            }

            //event日志list
            for (Event event : collectedData.getEventList()) {
                jo = new JSONObject();
                jo.put(BUSINESS_TYPE, "custom_event_log");
                JSONObject epo = new JSONObject();
                epo.put("event_tag", event.getId());
                epo.put("event_time", format.format(new Date(event.getTime())));
                epo.put(USER_ID, event.getUserId());
                epo.put(DEVICE_ID, deviceId);
                if (event.getAppVer() != null) {
                    epo.put("app_ver", event.getAppVer());
                }

                // Reserved keys in the value map are lifted into properties and removed, and
                // whatever remains goes to ext_properties on the outer record. For
                // {"ca_label":"a","ca_int_value":3,"k":"v"} this gives event_label a, event_value
                // 3 and ext_properties {"k":"v"}. A map holding only the two reserved keys adds no
                // ext_properties.
                if (event.getValueMapStr() != null) {
                    // A value map that is not valid JSON throws here and abandons the whole
                    // conversion.
                    JSONObject eventValueJo = new JSONObject(event.getValueMapStr());
                    String label = eventValueJo.optString("ca_label", null);
                    if (label != null) {
                        epo.put("event_label", label);
                        eventValueJo.remove("ca_label");
                    }
                    if (eventValueJo.has("ca_int_value")) {
                        // optInt gives 0 when the stored value cannot be read as a number.
                        int value = eventValueJo.optInt("ca_int_value");
                        epo.put("event_value", value);
                        eventValueJo.remove("ca_int_value");
                    }
                    if (eventValueJo.length() > 0) {
                        jo.put("ext_properties", eventValueJo);
                    }
                }
                jo.put(PROPERTIES, epo);
                ja.put(jo);
            }

            //错误日志list
            for (com.nd.cloudatlas.data.Error error : collectedData.getErrorList()) {
                jo = new JSONObject();
                jo.put(BUSINESS_TYPE, "exception_log");
                // Unlike events, the error's value map is forwarded whole, with no reserved keys
                // pulled out, and no user or device id is added.
                if (error.getValueMapStr() != null) {
                    JSONObject eventValueJo = new JSONObject(error.getValueMapStr());
                    if (eventValueJo.length() > 0) {
                        jo.put("ext_properties", eventValueJo);
                    }
                }
                JSONObject epo = new JSONObject();
                epo.put("ex_type", error.getType());
                epo.put("ex_time", format.format(new Date(error.getTime())));
                epo.put("ex_msg", error.getMsg());
                if (error.getAppVer() != null) {
                    epo.put("app_ver", error.getAppVer());
                }
                jo.put(PROPERTIES, epo);
                ja.put(jo);
            }


            // 设备信息
            for (DeviceInfo deviceInfo : collectedData.getDeviceList()) {
                jo = new JSONObject();
                jo.put(BUSINESS_TYPE, "device");
                JSONObject epo = new JSONObject();
                // The device id comes from the resolver rather than from the DeviceInfo entry, and
                // the OS name is fixed.
                epo.put(DEVICE_ID, deviceId);
                epo.put("model", deviceInfo.getModel());
                epo.put("os_system", "android");
                epo.put("system_version", deviceInfo.getSystemVersion());
                epo.put("screen_height", deviceInfo.getScreenHeight());
                epo.put("screen_width", deviceInfo.getScreenWidth());
                epo.put("brand", deviceInfo.getBrand());
                epo.put("manufacturer", deviceInfo.getManufacturer());
                epo.put(CREATE_TIME, format.format(new Date(deviceInfo.getValidSince())));
                epo.put("channel_id", deviceInfo.getChannelId());
                epo.put("carrier", deviceInfo.getCarrier());
                jo.put(PROPERTIES, epo);
                ja.put(jo);
            }

            dataCount = ja.length();
        } catch (JSONException e) {
            // Any JSONException drops the entire batch, and nothing built so far is returned.
            ExceptionReporter.onSdkException(1);
            LogProxy.e("Convert local data to upload failed, abandon data", e);
            return null;
        }
        // An empty batch also returns null, so a null result means either nothing to send or a
        // failed conversion.
        return dataCount == 0 ? null : root.toString();
    }

}
