package com.nd.pbl.pblcomponent.base;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.JsonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A growth message that came through IM (such as event_pblcomponent_levelup): the JSON text of its
 * "content" and the body parsed from it.
 */
public class LifeImEventInfo implements Serializable {

    private String jsonString;
    private HashMap<String, Object> body;

    /**
     * @return the message of the event, or null when it has no content or the content is no JSON
     * object
     */
    public static LifeImEventInfo parseFromEvent(MapScriptable data) {
        Object content = data == null ? null : data.get("content");
        if (content == null) {
            return null;
        }
        try {
            Map map = JsonUtils.json2map(content.toString());
            if (map == null) {
                return null;
            }
            LifeImEventInfo info = new LifeImEventInfo();
            info.jsonString = content.toString();
            info.body = new HashMap<String, Object>(map);
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public String getJsonString() {
        return jsonString;
    }

    public Map<String, Object> getBody() {
        return body;
    }
}
