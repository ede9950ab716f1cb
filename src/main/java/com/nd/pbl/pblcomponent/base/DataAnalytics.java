/*
 * Sends analytics events tagged with a page name by triggering the app factory event
 * "appfactory_data_analytics_event" with operate_name "onEventValue". The page name is either
 * given or derived from an activity's class name. An activity is held weakly, so once it is
 * collected its events are silently dropped; name-only instances use the application context. Page
 * events add the suffixes _TIME, _LINK and _BUTTON to the page name.
 */
package com.nd.pbl.pblcomponent.base;

import android.app.Activity;
import android.content.Context;

import com.nd.sdp.star.starmodule.dao.StarParam;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DataAnalytics {
    private final WeakReference<Activity> reference;
    private final String pageName;

    /**
     * Events of a page that is no activity (such as a provider's buttons): they go through the
     * application context.
     */
    public DataAnalytics(String pageName) {
        this.reference = null;
        this.pageName = pageName;
    }

    public DataAnalytics(Activity activity) {
        this.reference = new WeakReference<>(activity);
        // Every "Activity" is removed, an underscore goes before each capital that follows a
        // non-capital, and the result is uppercased: "SignHistoryActivity" becomes "SIGN_HISTORY",
        // while "URLDetailActivity" becomes "URLDETAIL".
        this.pageName = activity.getClass().getSimpleName()
                .replace("Activity", "")
                .replaceAll("([^A-Z])([A-Z])","$1_$2")
                .toUpperCase(Locale.ENGLISH);
    }

    /**
     * @param time        单位：毫秒
     */
    private void sendEvent(String event, Map<String, ?> param, Integer time) {
        // A collected activity yields null here and the event is skipped.
        Context ac = reference == null ? AppContextUtils.getContext() : reference.get();
        if (ac != null) {
            MapScriptable map = new MapScriptable();
            map.put("operate_name", "onEventValue");
            map.put("operate_param", event);
            if (param != null){
                map.put("operate_param_map", param);
            }else {
                // An empty map is sent rather than none, so operate_param_map is always present.
                map.put("operate_param_map", new HashMap<>());
            }
            if (time != null){
                map.put("operate_param_value", time);
            }
            AppFactory.instance().triggerEvent(ac, "appfactory_data_analytics_event", map);
        }
    }

    public void sendSimpleEvent(String event) {
        sendEvent(event, null, null);
    }

    public void sendEventWithParam(String event, String key, String value) {
        sendEvent(event, new StarParam(key, value), null);
    }

    public void sendPageOpenEvent() {
        sendEvent(pageName, null, null);
    }

    public void sendPageTimeEvent(int time) {
        // Only durations strictly between 0 and 3,600,000 ms are sent; 0 or an hour or more is
        // dropped.
        if (time > 0 && time < 3600 * 1000) {
            sendEvent(pageName + "_TIME", null, time);
        }
    }

    public void sendLinkOpenEvent(String name, String link) {
        // StarParam serves as the param map carrying the name and link.
        sendEvent(pageName + "_LINK", new StarParam("name", name, "link", link), null);
    }

    public void sendButtonClickEvent(String name, String link) {
        sendEvent(pageName + "_BUTTON", new StarParam("name", name, "link", link), null);
    }

}
