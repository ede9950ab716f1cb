/*
 * Builds the JSON body for a custom user-attribute event; the @JsonProperty names fix the wire
 * keys for Jackson. The constructor fills every field from the current session: event_source from
 * URLParam.getOrgName, uid from URLParam.getUserId, a unique_no built from the local time, the
 * event name and the uid, and an empty params map. Callers then add event values with addParam
 * before the object is serialized.
 */
package com.nd.pbl.pblcomponent.command;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 用户属性-自定义事件参数
 * <ul>
 * <li>event_source, 事件源</li>
 * <li>uid, pbl组件使用个人ID，所以这里的uid即为个人ID</li>
 * <li>unique_no, 唯一项</li>
 * <li>params, 参数值</li>
 * </ul>
 */
@SuppressWarnings("unused")
public class URLEventParam {

    /**
     * Event name constants with values of the kind the constructor takes as eventName.
     */
    public static final String EVENT_SIGN = "doSign";
    public static final String EVENT_RESIGN = "doSignFill";
    public static final String EVENT_DAILY_COMPLETION = "addDailyCompletion";

    @JsonProperty("event_source")
    private String event_source;

    @JsonProperty("uid")
    private String uid;

    @JsonProperty("unique_no")
    private String unique_no;

    @JsonProperty("params")
    private Map<String, Object> params;


    /**
     * Order matters: setUid runs before unique_no is built because unique_no reads the uid field;
     * for event doSign and user 42 it is the formatted local time followed by "-doSign-42".
     */
    public URLEventParam(String eventName) {
        setEvent_source(URLParam.getOrgName());
        setUid(String.valueOf(URLParam.getUserId()));
        // Millisecond resolution: two objects for the same event and user made within one
        // millisecond get the same unique_no.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
        setUnique_no(time + "-" + eventName + "-" + uid);
        // A fresh mutable HashMap is required for addParam; replacing it through setParams(null)
        // makes addParam throw NullPointerException.
        setParams(new HashMap<>());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * HashMap.put replaces any earlier value stored under the same key.
     */
    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    public String getEvent_source() {
        return event_source;
    }

    public void setEvent_source(String event_source) {
        this.event_source = event_source;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUnique_no() {
        return unique_no;
    }

    public void setUnique_no(String unique_no) {
        this.unique_no = unique_no;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
