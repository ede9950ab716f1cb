/*
 * Sends an analytics event through AppFactory, with the event id and an optional sub-event id in a
 * string map; nothing is sent when the context is null.
 */
package com.nd.android.mycontact.common.event;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class EventAspect {

    public static void triggerEvent(Context context, String eventId,String subEventId) {
        if (null != context){
            MapScriptable<String, String> map = new MapScriptable<String, String>();

            map.put("operate_name", "onEvent");
            map.put("operate_param", eventId);
            // The sub-event key is added only for a non-empty subEventId, so a null or "" value
            // leaves it out of the map.
            if (!TextUtils.isEmpty(subEventId)) {
                map.put("operate_param_map_value", subEventId);
            }

            AppFactory.instance().triggerEvent(context,"appfactory_data_analytics_event" , map);
        }
    }

}
