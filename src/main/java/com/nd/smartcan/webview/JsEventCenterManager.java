/*
 * Relays framework events to the event centers of all open web pages, through a process-wide
 * instance that holds a list of those centers. Containers add their center and remove it on
 * destroy; triggerEvent serialises the parameters once and hands the same JSON text to each
 * registered center.
 */
package com.nd.smartcan.webview;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.event.IEventCenterManager;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The event center of the web pages: hands each framework event to the event center of every
 * open web view.
 */
public class JsEventCenterManager implements IEventCenterManager {

    private static final String TAG = "JsEventCenterManager";
    private static final JsEventCenterManager INSTANCE = new JsEventCenterManager();

    /**
     * A copy-on-write list lets triggerEvent iterate over a snapshot, so a center may register or
     * unregister during a dispatch or from another thread without breaking the loop.
     */
    private final List<JsEventCenter> mEventCenters = new CopyOnWriteArrayList<JsEventCenter>();

    private JsEventCenterManager() {
    }

    public static JsEventCenterManager getInstance() {
        return INSTANCE;
    }

    public void registerEventeCenter(JsEventCenter eventCenter) {
        // Null and an already registered center are ignored, so each center receives an event at
        // most once.
        if (eventCenter != null && !mEventCenters.contains(eventCenter)) {
            mEventCenters.add(eventCenter);
        }
    }

    public void unRegisterEventCenter(JsEventCenter eventCenter) {
        mEventCenters.remove(eventCenter);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void triggerEvent(IComponentContext componentContext, String eventName, Map params) {
        // An event without a name is logged and dropped; no center is called.
        if (eventName == null || eventName.length() == 0) {
            Logger.w(TAG, "triggerEvent: event name is empty");
            return;
        }
        // The map is turned into JSON once and shared by every center; null parameters become the
        // empty object "{}".
        String json = params == null ? "{}" : new JSONObject(params).toString();
        for (JsEventCenter center : mEventCenters) {
            center.triggerEvent(eventName, json);
        }
    }

    @Override
    public String getType() {
        return "http";
    }
}
