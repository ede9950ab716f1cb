package com.nd.ent;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

/**
 * Same behaviour as EntMobClickAgentUtil except that warnings go to android.util.Log under the tag
 * "MobclickAgentUtil".
 */
@Deprecated
public class EntMobclickAgentUtil {
    private static final String TAG = "MobclickAgentUtil";

    public EntMobclickAgentUtil() {
        // Boolean.FALSE unboxes to false, so this never prints; it only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The context is forwarded unchanged and is not null-checked, unlike triggerEvent.
     */
    public static void sentDataAnalyticsEvent(Context ctx, String operateName, Object operateParam) {
        try {
            MapScriptable scriptable = new MapScriptable();
            scriptable.put("operate_name", operateName);
            scriptable.put("operate_param", operateParam);
            AppFactory.instance().triggerEvent(ctx, "appfactory_data_analytics_event", scriptable);
        } catch (Exception err) {
            Log.w(TAG, err.getMessage());
        }
    }

    public static void triggerEvent(Context context, String eventId, String subEventId) {
        triggerEvent(context, "onEvent", eventId, subEventId);
    }

    @SuppressWarnings("unchecked")
    private static void triggerEvent(Context context, String onEventName, String eventId, String subEventId) {
        // A null context makes the call a silent no-op.
        if (context == null) {
            return;
        }

        try {
            MapScriptable scriptable = new MapScriptable();
            scriptable.put("operate_name", onEventName);
            scriptable.put("operate_param", eventId);

            // Null or empty subEventId omits the key.
            if (!TextUtils.isEmpty(subEventId)) {
                scriptable.put("operate_param_map_value", subEventId);
            }

            // Uses the application context so no activity reference is held.
            AppFactory.instance().triggerEvent(context.getApplicationContext(), "appfactory_data_analytics_event", scriptable);
        } catch (Exception err) {
            Log.w(TAG, err.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    public static void triggerEventValue(Context pContext, String pEventId, Map<String, String> pParamMap) {
        triggerEventValue(pContext, pEventId, pParamMap, null);
    }

    @SuppressWarnings("unchecked")
    public static void triggerEventValue(Context pContext, String pEventId, Map<String, String> pParamMap, String pParamValue) {
        if (pContext == null) {
            return;
        }

        try {
            MapScriptable scriptable = new MapScriptable();
            scriptable.put("operate_name", "onEventValue");
            scriptable.put("operate_param", pEventId);
            // The map key is added only when non-null; an empty map is still forwarded.
            if (pParamMap != null) {
                scriptable.put("operate_param_map", pParamMap);
            }
            // Null and "" both leave out operate_param_value.
            if (!TextUtils.isEmpty(pParamValue)) {
                scriptable.put("operate_param_value", pParamValue);
            }

            AppFactory.instance().triggerEvent(pContext.getApplicationContext(), "appfactory_data_analytics_event", scriptable);

        } catch (Exception err) {
            Log.w(TAG, err.getMessage());
        }
    }
}
