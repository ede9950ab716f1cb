/*
 * Holds one reported error (a type code, message, time, app version and value-map string) and
 * converts it to and from a JSONObject for CollectedData's error list. encodeMsg and
 * encodeThrowable turn a message or a Throwable into the text stored in msg. createFromJSONObject
 * and transformToJSONObject use the same five keys, so a record survives a round trip.
 */
package com.nd.cloudatlas.data;

import android.text.TextUtils;
import android.util.Log;

import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

public class Error implements JsonAble {
    /** User submitted message type. */
    public static final int TYPE_USER_SUBMIT_MSG = 0;
    /** User custom Throwable type */
    public static final int TYPE_USER_SUBMIT_THROWABLE = 1;
    /** App crash error type. */
    public static final int TYPE_APP_CRASH = 2;
    /** SDK error type. */
    public static final int TYPE_SDK_ERROR = 3;
    /**
     * Holds one of the TYPE_ constants; a JSON record without a type key restores as 0, which is
     * TYPE_USER_SUBMIT_MSG.
     */
    private int type;
    private static final String KEY_TYPE = "type";

    private String msg;
    private static final String KEY_MSG = "msg";
    /** Max msg length. */
    public static final int MSG_MAX_LENGTH = 255;
    private long time;
    private static final String KEY_TIME = "time";
    private String appVer;
    private static final String KEY_APP_VER = "app_ver";
    /** Valued key-map string. */
    private String valueMapStr;
    /**
     * Stored under the JSON key value, not under the field's own name.
     */
    private static final String KEY_VALUE_MAP_STR = "value";

    /**
     * A public no-argument constructor is required by CollectedData's reflective restore.
     */
    public Error() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getValueMapStr() {
        return valueMapStr;
    }

    public void setValueMapStr(String valueMapStr) {
        this.valueMapStr = valueMapStr;
    }

    public static String encodeMsg(String errorMsg) {
        return errorMsg == null ? null : errorMsg;
    }

    /**
     * Returns the full stack trace text produced by android.util.Log, or null for a null
     * throwable.
     */
    public static String encodeThrowable(Throwable throwable) {
        return throwable == null ? null : Log.getStackTraceString(throwable);
    }

    @Override
    public Error createFromJSONObject(JSONObject jo) {
        if(jo != null) {
            type = jo.optInt(KEY_TYPE);
            // Absent string keys stay null and absent numbers become 0; transformToJSONObject
            // drops null strings, so a round trip restores the same values.
            msg = jo.optString(KEY_MSG, null);
            time = jo.optLong(KEY_TIME);
            appVer = jo.optString(KEY_APP_VER, null);
            valueMapStr = jo.optString(KEY_VALUE_MAP_STR, null);
            return this;
        }
        return null;
    }

    @Override
    public JSONObject transformToJSONObject() {
        try {
            JSONObject object = new JSONObject();
            object.putOpt(KEY_TYPE, type);
            object.putOpt(KEY_MSG, msg);
            object.putOpt(KEY_TIME, time);
            object.putOpt(KEY_APP_VER, appVer);
            object.putOpt(KEY_VALUE_MAP_STR, valueMapStr);

            return object;
        } catch (JSONException e) {
            LogProxy.e("Encode error failed", e);
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so a subclass instance never equals an Error, and all
        // five fields must match.
        if (o == null || getClass() != o.getClass()) return false;

        Error error = (Error) o;

        return type == error.type
                && time == error.time
                && (appVer != null ? appVer.equals(error.appVer) : (error.appVer == null))
                && TextUtils.equals(valueMapStr, error.valueMapStr)
                && (msg != null ? msg.equals(error.msg) : (error.msg == null));
    }

    @Override
    public int hashCode() {
        int result = type;
        result = 31 * result + (msg != null ? msg.hashCode() : 0);
        result = 31 * result + (int) (time ^ (time >>> 32));
        result = 31 * result + (appVer != null ? appVer.hashCode() : 0);
        result = 31 * result + (valueMapStr != null ? valueMapStr.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Error{" +
                "type=" + type +
                ", msg='" + msg + '\'' +
                ", time=" + time +
                ", appVer='" + appVer + '\'' +
                ", valueMapStr='" + valueMapStr + '\'' +
                '}';
    }
}
