/*
 * Describes one tracked UI event as an activity name, event name, code and type, plus a path of
 * PathElement entries, and maps it to and from JSON. When written, the path is a nested array of
 * PathElement objects. When read, the path value is taken as text and parsed again as an array,
 * and getPathString produces that same array as a string. isLegal checks the fields a usable
 * binding needs, and jsonArray2BindingEventList turns a whole array of binding objects into a
 * list.
 */
package com.nd.cloudatlas.data.vtrack;

import android.text.TextUtils;

import com.nd.cloudatlas.data.JsonAble;
import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件描述
 */
public class BindingEvent implements JsonAble<BindingEvent> {

    public static final String K_ACTIVITY_NAME = "activity_name";
    public static final String K_EVENT_NAME = "event_name";
    public static final String K_EVENT_CODE = "event_code";
    public static final String K_EVENT_TYPE = "event_type";
    public static final String K_PATH = "path";

    private String activityName;
    private String eventName;
    private String eventCode;
    private String eventType;
    /**
     * A null path means no path was given; an empty list still counts as present for isLegal.
     */
    private List<PathElement> path;

    public BindingEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setPath(List<PathElement> path) {
        this.path = path;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventCode() {
        return eventCode;
    }

    public String getEventType() {
        return eventType;
    }

    public List<PathElement> getPath() {
        return path;
    }

    /**
     * Serializes each element with PathElement.transformToJSONObject into a JSONArray and returns
     * its text, or null when path is null. For example, one element with index 0 and nothing else
     * set gives [{"index":0}].
     */
    public String getPathString() {
        if (this.path != null) {
            JSONArray pathJa = new JSONArray();
            for (PathElement pathElement : path) {
                pathJa.put(pathElement.transformToJSONObject());
            }
            return pathJa.toString();
        }
        return null;
    }

    @Override
    public BindingEvent createFromJSONObject(JSONObject jo) {
        if (null != jo) {
            activityName = jo.optString(BindingEvent.K_ACTIVITY_NAME, null);
            eventName = jo.optString(BindingEvent.K_EVENT_NAME, null);
            eventCode = jo.optString(BindingEvent.K_EVENT_CODE, null);
            eventType = jo.optString(BindingEvent.K_EVENT_TYPE, null);
            // If the path text is absent or empty, path keeps whatever value it had before this
            // call rather than being reset.
            String pathJsonStr = jo.optString(BindingEvent.K_PATH, null);
            if (!TextUtils.isEmpty(pathJsonStr)) {
                try {
                    JSONArray pathJa = new JSONArray(pathJsonStr);
                    path = new ArrayList<>();
                    for (int i = 0; i < pathJa.length(); i++) {
                        JSONObject pathJo = pathJa.optJSONObject(i);
                        // Array entries that are not JSON objects are skipped, so the resulting
                        // list can be shorter than the array.
                        if (null != pathJo) {
                            PathElement pathElement = new PathElement();
                            pathElement = pathElement.createFromJSONObject(pathJo);
                            if (pathElement != null) {
                                this.path.add(pathElement);
                            }
                        }
                    }
                } catch (JSONException e) {
                    LogProxy.e(e.getMessage(), e);
                    // Text that is not a valid array is logged and path becomes null, while the
                    // other fields already read are kept.
                    path = null;
                }
            }
        } else {
            return null;
        }
        return this;
    }

    @Override
    public JSONObject transformToJSONObject() {
        try {
            JSONObject jo = new JSONObject();
            if (activityName != null) {
                jo.put(BindingEvent.K_ACTIVITY_NAME, activityName);
            }
            if (eventName != null) {
                jo.put(BindingEvent.K_EVENT_NAME, eventName);
            }
            if (eventCode != null) {
                jo.put(BindingEvent.K_EVENT_CODE, eventCode);
            }
            if (eventType != null) {
                jo.put(BindingEvent.K_EVENT_TYPE, eventType);
            }
            if (path != null) {
                // the path array is built and written into the result
                JSONArray pathJa = new JSONArray();
                for (PathElement pathElement : path) {
                    pathJa.put(pathElement.transformToJSONObject());
                }
                jo.put(BindingEvent.K_PATH, pathJa);
            }
            return jo;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * eventCode is not required, and an empty path list passes because only null is checked.
     */
    public boolean isLegal() {
        if (activityName != null && eventName != null && eventType != null && path != null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BindingEvent)) return false;

        BindingEvent that = (BindingEvent) o;

        if (activityName != null ? !activityName.equals(that.activityName) : that.activityName != null)
            return false;
        if (eventName != null ? !eventName.equals(that.eventName) : that.eventName != null)
            return false;
        if (eventCode != null ? !eventCode.equals(that.eventCode) : that.eventCode != null)
            return false;
        if (eventType != null ? !eventType.equals(that.eventType) : that.eventType != null)
            return false;
        return path != null ? path.equals(that.path) : that.path == null;

    }

    @Override
    public int hashCode() {
        int result = activityName != null ? activityName.hashCode() : 0;
        result = 31 * result + (eventName != null ? eventName.hashCode() : 0);
        result = 31 * result + (eventCode != null ? eventCode.hashCode() : 0);
        result = 31 * result + (eventType != null ? eventType.hashCode() : 0);
        result = 31 * result + (path != null ? path.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BindingEvent{" +
                "activityName='" + activityName + '\'' +
                ", eventName='" + eventName + '\'' +
                ", eventCode='" + eventCode + '\'' +
                '}';
    }

    /**
     * Returns null for a null array and an empty list for an empty one. getJSONObject throws
     * JSONException for an entry that is not an object, which stops the whole conversion and
     * passes the exception to the caller.
     */
    public static List<BindingEvent> jsonArray2BindingEventList(JSONArray bindingsJa) throws JSONException {
        if (null != bindingsJa) {
            List<BindingEvent> bindingEvents = new ArrayList<>();
            for (int i = 0; i < bindingsJa.length(); i++) {
                BindingEvent bindingEvent = new BindingEvent();
                bindingEvent = bindingEvent.createFromJSONObject(bindingsJa.getJSONObject(i));
                if (null != bindingEvent) {
                    bindingEvents.add(bindingEvent);
                }
            }
            return bindingEvents;
        }
        return null;
    }
}
