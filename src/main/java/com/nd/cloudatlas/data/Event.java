/*
 * Holds one tracked event (id, value-map string, time, user id and app version) and converts it to
 * and from a JSONObject for CollectedData's event list. createFromJSONObject and
 * transformToJSONObject use the same five keys, and equals and hashCode cover all five fields.
 */
package com.nd.cloudatlas.data;

import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

public class Event implements JsonAble {
    public static final String KEY_EVENT_LABEL = "ca_label";
    public static final String KEY_EVENT_INT_VALUE = "ca_int_value";
    private String id;
    private static final String KEY_ID = "id";
    /** Valued key-map string. */
    private String valueMapStr;
    /**
     * Serialised under the key value, the same name Error uses for its value map.
     */
    private static final String KEY_VALUE_MAP_STR = "value";
    private long time;
    private static final String KEY_TIME = "time";
    private String userId;
    private static final String KEY_USER_ID = "userId";
    private String appVer;
    private static final String KEY_APP_VER = "app_ver";

    /**
     * A public no-argument constructor is required by CollectedData's reflective restore.
     */
    public Event() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValueMapStr() {
        return valueMapStr;
    }

    public void setValueMapStr(String valueMapStr) {
        this.valueMapStr = valueMapStr;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    @Override
    public Event createFromJSONObject(JSONObject jo) {
        // A null argument returns null; otherwise missing strings become null and a missing time
        // becomes 0.
        if(jo != null) {
            id = jo.optString(KEY_ID, null);
            valueMapStr = jo.optString(KEY_VALUE_MAP_STR, null);
            time = jo.optLong(KEY_TIME);
            userId = jo.optString(KEY_USER_ID, null);
            appVer = jo.optString(KEY_APP_VER, null);
            return this;
        }
        return null;
    }

    @Override
    public JSONObject transformToJSONObject() {
        // putOpt drops null strings, so an event with no userId encodes without that key and
        // restores with userId null.
        try {
            JSONObject object = new JSONObject();
            object.putOpt(KEY_ID, id);
            object.putOpt(KEY_VALUE_MAP_STR, valueMapStr);
            object.putOpt(KEY_TIME, time);
            object.putOpt(KEY_USER_ID, userId);
            object.putOpt(KEY_APP_VER, appVer);

            return object;
        } catch (JSONException e) {
            LogProxy.e("Encode event failed", e);
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Event event = (Event) o;

        // Every field must match, time included, so two firings of one event id at different times
        // are distinct.
        return time == event.time
                && (id != null ? id.equals(event.id) : (event.id == null))
                && (valueMapStr != null ? valueMapStr.equals(event.valueMapStr) : (event.valueMapStr == null))
                && (appVer != null ? appVer.equals(event.appVer) : (event.appVer == null))
                && (userId != null ? userId.equals(event.userId) : (event.userId == null));
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (valueMapStr != null ? valueMapStr.hashCode() : 0);
        result = 31 * result + (int) (time ^ (time >>> 32));
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (appVer != null ? appVer.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Event{" +
                "id='" + id + '\'' +
                ", valueMapStr='" + valueMapStr + '\'' +
                ", time=" + time +
                ", userId='" + userId + '\'' +
                ", appVer='" + appVer + '\'' +
                '}';
    }
}
