/*
 * Builds analytics payloads as a MapScriptable with "operate_name" and "operate_param" keys and
 * passes them to AppFactory under the event name "appfactory_data_analytics_event". The methods
 * differ in which operation name they set and which optional keys they add. The shorter
 * triggerEvent and triggerEventValue overloads delegate to fuller ones. Every method catches any
 * Exception and logs only its message at warn level, so a failed send never reaches the caller.
 */
package com.nd.ent;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

public class EntMobClickAgentUtil {
    private static final String TAG = "EntMobClickAgentUtil";

    public EntMobClickAgentUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Sends the caller's operation name and parameter exactly as given. It passes ctx itself
     * rather than its application context, and unlike the other methods it has no early return for
     * a null context.
     */
    public static void sentDataAnalyticsEvent(Context ctx, String operateName, Object operateParam) {
        try {
            MapScriptable scriptable = new MapScriptable();
            scriptable.put("operate_name", operateName);
            scriptable.put("operate_param", operateParam);
            AppFactory.instance().triggerEvent(ctx, "appfactory_data_analytics_event", scriptable);
        } catch (Exception err) {
            Logger.w(TAG, err.getMessage());
        }
    }

    /**
     * Fixes the operation name to "onEvent"; subEventId may be null or empty.
     */
    public static void triggerEvent(Context context, String eventId, String subEventId) {
        triggerEvent(context, "onEvent", eventId, subEventId);
    }

    @SuppressWarnings("unchecked")
    private static void triggerEvent(Context context, String onEventName, String eventId, String subEventId) {
        // A null context returns silently, sending nothing and logging nothing.
        if (context == null) {
            return;
        }

        try {
            MapScriptable scriptable = new MapScriptable();
            scriptable.put("operate_name", onEventName);
            scriptable.put("operate_param", eventId);

            // A null or empty subEventId leaves the "operate_param_map_value" key out entirely
            // instead of sending an empty value.
            if (!TextUtils.isEmpty(subEventId)) {
                scriptable.put("operate_param_map_value", subEventId);
            }

            AppFactory.instance().triggerEvent(context.getApplicationContext(), "appfactory_data_analytics_event",
                    scriptable);
        } catch (Exception err) {
            Logger.w(TAG, err.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    public static void triggerEventValue(Context pContext, String pEventId, Map<String, String> pParamMap) {
        triggerEventValue(pContext, pEventId, pParamMap, null);
    }

    @SuppressWarnings("unchecked")
    public static void triggerEventValue(Context pContext, String pEventId, Map<String, String> pParamMap,
                                         String pParamValue) {
        if (pContext == null) {
            return;
        }

        try {
            MapScriptable scriptable = new MapScriptable();
            scriptable.put("operate_name", "onEventValue");
            scriptable.put("operate_param", pEventId);
            if (pParamMap != null) {
                scriptable.put("operate_param_map", pParamMap);
            }
            if (!TextUtils.isEmpty(pParamValue)) {
                scriptable.put("operate_param_value", pParamValue);
            }

            AppFactory.instance().triggerEvent(pContext.getApplicationContext(), "appfactory_data_analytics_event",
                    scriptable);

        } catch (Exception err) {
            Logger.w(TAG, err.getMessage());
        }
    }
}
