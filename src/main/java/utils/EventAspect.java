package utils;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

/**
 * Reports an analytics event through the app factory's data analytics event: its id, and its
 * parameters when there are any.
 */
public class EventAspect {

    @SuppressWarnings("unchecked")
    public static void statisticsEvent(Context context, String eventId, Map map) {
        if (context == null) {
            return;
        }
        MapScriptable param = new MapScriptable();
        param.put("operate_name", map == null ? "onEvent" : "onEventValue");
        param.put("operate_param", eventId);
        if (map != null) {
            param.put("operate_param_map", map);
        }
        AppFactory.instance().triggerEvent(context.getApplicationContext(), "appfactory_data_analytics_event", param);
    }
}
